package com.drarilor.server.constant;

/**
 * Command codes are 16-bit values from 0x1082 to 0x1090 and are not listed in numeric order (VIN
 * 0x1088 comes after 0x1089), so check by value before adding one.
 */
public class CmdType {
	/* ******************************* request */
	/** 校准协议 **/
	public static final short REQUEST_CALIBRATE_PROTOCOL = 0x1082;
	/** 校准车型 **/
	public static final short REQUEST_CALIBRATE_MODEL = 0x1083;
	/** 校准里程 **/
	public static final short REQUEST_CALIBRATE_MILEAGE = 0x1084;
	/** 校准排量 **/
	public static final short REQUEST_CALIBRATE_DISPLACEMENT = 0x1085;
	/** 清除故障码 **/
	public static final short REQUEST_CLEAR_ERRCODE = 0x1086;
	/** reset **/
	public static final short REQUEST_RESET = 0x1087;
	/** 查询故障码 **/
	public static final short REQUEST_QUERY_ERRCODE = 0x1089;
	/** 查询VIN码 **/
	public static final short REQUEST_VIN = 0x1088;
	/** 获取MCU版本号 **/
	public static final short REQUEST_MCU_VERSION = 0x108D;
	/** 获取MCU电压 **/
	public static final short REQUEST_MCU_VOLTAGE = 0x108E;
	/** 设置低电压报警阈值 **/
	public static final short REQUEST_VOL_THRESHOLD = 0x108F;
	/** 升级MCU **/
	public static final short REQUEST_UPDATE_MCU = 0x1090;
}
