/*
 * Carries the five login fields as strings and turns them into and out of one flat JSON object
 * with the keys channel, platform, sid, token and expansion. toJsonString builds the text sent
 * with a login result and loadJsonString parses it back, so a round trip restores every field that
 * was non-null.
 */
package com.belsatec.tpsdktools.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login details a platform reports with CODE_LOGIN_SUCCESS, carried as the result's
 * expansion JSON.
 */
public class LoginResult {
    private String channel;
    private String platform;
    private String sid;
    private String token;
    private String expansion;

    public String getPlatform() {
        return platform;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Reads what toJsonString writes. A key left out (a null field) reads back as null.
     */
    public void loadJsonString(String json) {
        // Only the JSONObject constructor can throw here, so malformed text prints a trace and
        // leaves every field as it was rather than half-updated.
        try {
            JSONObject item = new JSONObject(json);
            setChannel(item.optString("channel", null));
            setPlatform(item.optString("platform", null));
            setSid(item.optString("sid", null));
            setToken(item.optString("token", null));
            setExpansion(item.optString("expansion", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExpansion(String expansion) {
        this.expansion = expansion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * put with a null value removes the key, so null fields are left out.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("platform", platform);
            json.put("sid", sid);
            json.put("token", token);
            json.put("expansion", expansion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With every field null the result is an empty object, {}.
        return json.toString();
    }
}
