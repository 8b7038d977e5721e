package com.drarilor.server.constant;

/**
 * 校准协议
 * 
 */
public class CalibrationProtocol {
    /** CAN2.0B 标准帧，波特率500K **/
    public static final byte PROTOCOL_STD_500K = 0x1;
    /** CAN2.0B 扩展帧，波特率500K **/
    public static final byte PROTOCOL_EXT_500K = 0x2;
    /** CAN2.0B 标准帧，波特率250K **/
    public static final byte PROTOCOL_STD_250K = 0x3;
    /** CAN2.0B 扩展帧，波特率250K **/
    public static final byte PROTOCOL_EXT_250K = 0x4;
    /** ISO14230 快速初始化协议 **/
    public static final byte PROTOCOL_ISO14230_FAST = 0x5;
    /** ISO9141 5波特率初始化协议 **/
    public static final byte PROTOCOL_ISO9141_5_BAUD = 0x6;
    /** ISO14230 5波特率初始化协议 **/
    public static final byte PROTOCOL_ISO14230_5_BAUD = 0x7;
}
