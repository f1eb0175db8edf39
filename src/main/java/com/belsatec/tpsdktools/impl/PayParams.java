/*
 * Mutable holder for one purchase order: the pay JSON is copied in through the setters, and the
 * pay widget reads product, order, role, server and extension values back through the getters.
 * Nothing is checked or converted here, so whatever a setter receives is what the widget gets.
 */
package com.belsatec.tpsdktools.impl;

/**
 * Order details from the game's pay JSON (UnityActionHelp.pay), handed to the platform's pay
 * widget.
 */
public class PayParams {
    /**
     * Counts stay 0 when their setter is never called.
     */
    private int buyNum;
    private int coinNum;
    /**
     * Kept as a String, so the amount is passed on as text with no numeric rounding here.
     */
    private String price;
    /**
     * Text fields stay null until their setter runs, so any getter may return null.
     */
    private String productID;
    private String productName;
    private String productDesc;
    private String orderId;
    private String userId;
    private String roleId;
    /**
     * Like the counts, roleLevel stays 0 when unset.
     */
    private int roleLevel;
    private String roleName;
    private String currency;
    private String serverName;
    private String serverId;
    private String extension;
    private String vip;

    public String getExtension() {
        return extension;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
