/*
 * Holds one configured platform's name and three switches, which callers read to decide which
 * platform logs in, which needs real-name checks and which is the default.
 */
package com.belsatec.tpsdktools.impl;

/**
 * One "platform" entry from config.xml, filled by WidgetRegistry.loadConfig. The flags stay false
 * when their attribute is missing.
 */
public class PlatformInfo {
    private String name;
    private boolean login;
    private boolean realName;
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * Reads the realName field that setRealName writes.
     */
    public boolean isRealNameRequired() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
