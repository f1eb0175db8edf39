/*
 * Setter-only holder for one share request; every field stays null until set, and the user widget
 * receives the whole object as filled from the share JSON.
 */
package com.belsatec.tpsdktools.impl;

/**
 * Share request from the game's share JSON (UnityActionHelp.share), handed to the platform's user
 * widget.
 */
public class ShareData {
    /**
     * imagePath and imageUrl are separate fields, so one request can carry either, both or
     * neither.
     */
    private String extension;
    private String imagePath;
    private String type;
    private String desc;
    private String shareUrl;
    private String imageUrl;
    private String title;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
