/*
 * Pairs a protocol id with a display name, with constants 0 to 9 and a name table indexed by those
 * constants; toString returns only the name.
 */
package com.calvavik.commonality.adas.pojo;

public class ObdAdjustProtocol {

    public static final int PROTO_NOT_ADJUSTED = 0;
    public static final int PROTO_DEFAULT = 1;
    public static final int PROTO_STD_500K = 2;
    public static final int PROTO_EXT_500K = 3;
    public static final int PROTO_STD_250K = 4;
    public static final int PROTO_EXT_250K = 5;
    public static final int PROTO_ISO14230_FAST = 6;
    public static final int PROTO_ISO9141_5_BAUD = 7;
    public static final int PROTO_ISO14230_5_BAUD = 8;
    public static final int PROTO_PRIVATE = 9;

    /**
     * Index equals the constant value, ten names for ids 0 to 9; for example PROTO_STD_250K is 4
     * and protocolNames[4] holds the STD_250K label.
     */
    public static String[] protocolNames = new String[]{
        "未指定",
        "标定协议(默认)",
        "标定协议(STD_500K)",
        "标定协议(EXT_500K)",
        "标定协议(STD_250K)",
        "标定协议(EXT_250K)",
        "标定协议(ISO14230_FAST)",
        "标定协议(ISO9141_5_BAUD)",
        "标定协议(ISO14230_5_BAUD)",
        "标定协议(PRIVATE)"
    };

    int id;
    /**
     * 协议名称
     * */
    String name;

    public ObdAdjustProtocol(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
