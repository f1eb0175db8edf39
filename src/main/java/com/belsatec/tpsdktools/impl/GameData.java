/*
 * Carries one snapshot of a player's role (id, name, server, level, balance, VIP level, party name
 * and free-form expansion) with a dataType tag, and converts it to and from a JSON object string.
 * toJsonString and loadJsonData use the same keys, including serverID for the serverId field, so a
 * snapshot with every string field set survives a round trip.
 */
package com.belsatec.tpsdktools.impl;

import org.json.JSONException;
import org.json.JSONObject;

public class GameData {
    /**
     * Candidate dataType values; loadJsonData stores whatever string arrives without comparing it
     * to these.
     */
    public static String TYPE_ENTER_GAME = "enter_game";
    public static String TYPE_SELECT_SERVER = "select_server";
    public static String TYPE_CREATE_ROLE = "create_role";
    public static String TYPE_ENTER_SERVER = "enter_server";
    public static String TYPE_LEVEL_UP = "level_up";
    public static String TYPE_EXIT_GAME = "exit_game";
    public static String TYPE_SESSION = "session";
    public static String TYPE_PAY = "pay";
    /** 角色id */
    private String roleID;
    /** 角色名称 */
    private String roleName;
    /** 角色指定区服下唯一id */
    private int   serverId;
    /** 区服名称 */
    private String serverName;
    /** 角色等级 */
    private int    level;
    /** 数据类型 */
    private String dataType;
    /** 扩展信息 */
    private String expansion;

    /** 余额 */
    private String roleBalance;
    /** vip等级 */
    private String vipLevel;
    /** 帮派名称 */
    private String partyName;

    public String getDataType() {
        return dataType;
    }

    public String getExpansion() {
        return expansion;
    }

    public int getLevel() {
        return level;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * Reads the keys in the order below with getString and getInt, which throw when a key is
     * missing. The exception is printed and swallowed, so fields set before the failing key keep
     * their new values and the rest keep their old ones: JSON lacking roleName updates only
     * dataType, level and roleID. getInt also accepts a numeric string, so "level":"12" yields 12.
     */
    public void loadJsonData(String json) {
        try {
            // Malformed JSON fails here, before any setter runs, leaving every field unchanged.
            JSONObject item = new JSONObject(json);
            setDataType(item.getString("dataType"));
            setLevel(item.getInt("level"));
            setRoleID(item.getString("roleID"));
            setRoleName(item.getString("roleName"));
            setServerId(item.getInt("serverID"));
            setServerName(item.getString("serverName"));
            setExpansion(item.getString("expansion"));
            setRoleBalance(item.getString("roleBalance"));
            setVipLevel(item.getString("vipLevel"));
            setPartyName(item.getString("partyName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setExpansion(String expansion) {
        this.expansion = expansion;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();

        try {
            // JSONObject.put with a null value removes the key, so unset string fields are left
            // out, and loadJsonData on that output stops at the first missing key.
            json.put("dataType", getDataType());
            json.put("level", getLevel());
            json.put("roleID", getRoleID());
            json.put("roleName", getRoleName());
            json.put("serverID", getServerId());
            json.put("serverName", getServerName());
            json.put("expansion", getExpansion());
            json.put("roleBalance", getRoleBalance());
            json.put("vipLevel", getVipLevel());
            json.put("partyName", getPartyName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
