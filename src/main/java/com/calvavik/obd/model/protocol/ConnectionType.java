/*
 * Integer codes naming the client's socket channels; ObdClient maps the first three to ports.
 */
package com.calvavik.obd.model.protocol;

/** 通讯方式类, 用于获取通讯方式对应端口对应的通讯 */

public class ConnectionType {

    public static final int INTERACTIONS = 1;

    public static final int EVENT = 2;

    public static final int FILE = 3;

    public static final int THUMNAIL = 4;

}
