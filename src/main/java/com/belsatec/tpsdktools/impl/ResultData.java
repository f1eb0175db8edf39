/*
 * Result passed from a platform through TpSdkTools to the game; it has no setters, so its values
 * are fixed at construction, and toJsonStr renders it as the message Unity receives.
 */
package com.belsatec.tpsdktools.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SDK result: a BelsatecCode value, the platform it comes from and a code-specific expansion
 * string (for a login, the LoginResult JSON).
 */
public class ResultData {
    private int code;
    private String platform;
    private String expansion;

    public ResultData(int code, String platform, String expansion) {
        this.code = code;
        this.platform = platform;
        this.expansion = expansion;
    }

    /**
     * True when this result carries the given code.
     */
    public boolean equals(int code) {
        return this.code == code;
    }

    public String getExpansion() {
        return expansion;
    }

    /**
     * The message Unity's OnResult receives, e.g. {"code":4,"platform":"Youxun","expansion":"…"}.
     * A null platform or expansion leaves its key out.
     */
    public String toJsonStr() {
        JSONObject json = new JSONObject();
        try {
            // code is always written, so the message never lacks it.
            json.put("code", code);
            json.put("platform", platform);
            json.put("expansion", expansion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
