/*
 * Holds one widget element read from config.xml: the class to build, its platform and its numeric
 * type, which WidgetRegistry matches when creating widgets.
 */
package com.belsatec.tpsdktools.impl;

public class WidgetInfo
{
    private String className;
    /**
     * Stays 0 when the element has no type attribute.
     */
    private int type;
    private String platform;
    public String getClassName()
    {
        return this.className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getPlatform()
    {
        return this.platform;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public int getType()
    {
        return this.type;
    }
}
