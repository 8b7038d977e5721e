/*
 * Describes one settings menu entry by a fixed id constant, a display name, an optional value and
 * a new-version flag; hasValue reports whether a value is set.
 */
package com.calvavik.commonality.adas.pojo;

public class SettingMenu {

    /**
     * Ids 1 through 10 in hex, 0x0a being 10; none uses 0.
     */
    public static final int ABOUT_US                = 0x01;
    public static final int QA                      = 0x02;
    public static final int UPDATE                  = 0x03;
    public static final int CLEAN_STORAGE           = 0x04;
    public static final int MODE                    = 0x05;
    public static final int SETTINGS                = 0x06;
    public static final int DEVICE_MODE             = 0x07;
    public static final int DEVICE_SETTINGS         = 0x08;
    public static final int UPDATE_FIRMWARE         = 0x09;
    public static final int UPDATE_MAINFRAME        = 0x0a;

    /**
     * Final, so an entry keeps its menu id, while name stays public and mutable.
     */
    public final int id;
    public String name;
    /**
     * Null means no value: the two-argument constructor leaves it null and hasValue then returns
     * false; an empty string still counts as a value.
     */
    private String value;
    /**
     * False unless the four-argument constructor or setNewVersion sets it.
     */
    private boolean newVersion;

    public SettingMenu(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public SettingMenu(String name, int id, String value) {
        this.name = name;
        this.id = id;
        this.value = value;
    }

    public SettingMenu(String name, int id, String value, boolean newVesion) {
        this.name = name;
        this.id = id;
        this.value = value;
        this.newVersion = newVesion;
    }

    public boolean hasValue(){
        return value != null;
    }

    public String getValue() {
        return value;
    }

    public boolean isNewVersion(){
        return newVersion;
    }

    public void setNewVersion(boolean isNewVersion){
        this.newVersion = isNewVersion;
    }

    @Override
    public String toString() {
        return "SettingMenu{" +
                "id=" + id +
                ", newVersion=" + newVersion +
                ", value='" + value + '\'' +
                ", name='" + name + '\'' +
                '}';
    }


    public void setValue(String value) {
        this.value = value;
    }
}
