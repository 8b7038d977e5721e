/*
 * Holds the shared integer codes of the HTTP layer: request type ids, result codes and system
 * message ids. The request type ids are what OnHttpResult passes through as each response's flag,
 * so listeners tell requests apart by them. Nothing here is computed, so changing a value changes
 * how results are labeled for every listener.
 */
package com.http;

public class Consts {
	
	
	/**
	 * AddHttpListener and RemoveHttpListener ignore this handle, so a request whose native call
	 * returns 0 never gets a listener and any callback for it is dropped.
	 */
	public final static int HTTP_HANDLE_INVALID = 0;
	/**
	 * Equal to -1, the initializer of HttpResponseInner.http_code.
	 */
	public final static int HTTP_CODE_UNKNOWN   = -1;
	
	/**
	 * Account request ids 0 to 10 and avatar ids 11 to 15 follow one after another without gaps.
	 */
	public final static int REQ_INIT     		= 0; 	//请求初始化服务信息
	public final static int REQ_SEND_SMS 		= 1; 	//发送短信
	public final static int REQ_REGISTER 		= 2; 	//请求注册
	public final static int REQ_LOGIN    		= 3; 	//请求登录
	public final static int REQ_LOGIN_OUT 		= 4; 	//请求注销
	public final static int REQ_RESET_PWD 		= 5;    //重设密码
	public final static int REQ_UPDATE_PWD		= 6;    //更新密码
	public final static int REQ_USER_INFO 		= 7;		//获取用户信息
	public final static int REQ_UPDATE_USER_INFO = 8;   //更新用户信息
	public final static int REQ_MODIFY_BIND_MODILE = 9; //修改绑定手机
	
	public final static int REQ_LOGIN_SEND_SMS	=  10; 	//请求重连的短信
	

    public final static int REQ_AVTAR_INIT 		= 11;	//请求初始化成员头像库信息
    public final static int REQ_UPLOAD_AVATAR 	= 12;   //请求上传头像
    public final static int REQ_CHECK_AVATAR_STU = 13; //确认头像库存在
    public final static int REQ_DOWNLOAD_AVATAR = 14;  //请求下载头像库文件
    public final static int REQ_UPLOAD_ALL_AVATAR = 15; //请求一次性上传全头像
    
    //--------------------乐拍与公共类的请求id------------
	public final static int LP_REQ_IMG_UPLOAD     = 1000;	//图片上传
	/**
	 * OnHttpResult rewrites incoming types 1001 and 1002 to 1000 and type 1004 to 1003, so upload
	 * listeners only ever see these two ids as the flag.
	 */
	public final static int LP_REQ_VEDIO_UPLOAD	  = 1003;	//一次上传视频  
	public final static int LP_REQ_CHECK_VERSION    = 1005;	  //检测直播吧的版本
	
	
	public final static int LP_REQ_REQ_GET_NEWS   			= 1006;	//获取新闻资料
	public final static int LP_REQ_GET_OPERATION_MANUAL 	= 1007;	//获取操作说明
	
	/**
	 * Live channel ids 2000 to 2009 run in the same order as the native methods declared in
	 * HttpLiveBrd.
	 */
	public final static int LIVE_REQ_GET_CHANNEL_LIST		= 2000;
	public final static int LIVE_REQ_GET_AUDIENCES			= 2001;
	public final static int LIVE_REQ_CREATE_CHANNEL			= 2002;
	public final static int LIVE_REQ_GET_CHANNEL_INFO		= 2003;
	public final static int LIVE_REQ_GET_USER_CHANNEL_INFO	= 2004;
	public final static int LIVE_REQ_UPDATE_CHANNEL_INFO	= 2005;
	public final static int LIVE_REQ_REPORT_CHANNEL			= 2006;
	public final static int LIVE_REQ_GET_CHANNEL_STATUS		= 2007;
	public final static int LIVE_REQ_SEARCH_CHANNEL			= 2008;
	public final static int LIVE_REQ_DELETE_CHANNEL			= 2009;
	
	
	/**
	 * Zero means success; each numbered failure code below is the negative of the number in its
	 * name, e.g. RES_CODE_1125 is -1125.
	 */
	public static final int RES_CODE_SUCCESS = 0;       // 操作成功
	/**
	 * System message base; SYS_MSG_RELOGIN sits at this value plus 5 (1280 + 5 = 1285).
	 */
	public static final int SYS_MSG_BASE = 1280;
	public static final int RES_CODE_500 = -500;
	public static final int RES_CODE_501 = -501;
	public static final int RES_CODE_502 = -502;
	public static final int RES_CODE_503 = -503;
	public static final int RES_CODE_504 = -504;
	public static final int RES_CODE_505 = -505;
	public static final int RES_CODE_506 = -506;
	public static final int RES_CODE_507 = -507;
	public static final int RES_CODE_508 = -508;
	public static final int RES_CODE_509 = -509;
	public static final int RES_CODE_510 = -510;
	public static final int RES_CODE_512 = -512;
	public static final int RES_CODE_600 = -600;
	public static final int RES_CODE_601 = -601;
	public static final int RES_CODE_602 = -602;
	public static final int RES_CODE_620 = -620;
	public static final int RES_CODE_621 = -621;
	public static final int RES_CODE_622 = -622;
	public static final int RES_CODE_633 = -633;
	public static final int RES_CODE_650 = -650;
	public static final int RES_CODE_651 = -651;
	public static final int RES_CODE_652 = -652;
	public static final int RES_CODE_653 = -653;
	public static final int RES_CODE_654 = -654;
	public static final int RES_CODE_655 = -655;
	public static final int RES_CODE_656 = -656;
	public static final int RES_CODE_1101 = -1101; // 手机号无效（非数字或不是11位）
	public static final int RES_CODE_1102 = -1102; // 短信生成失败（随机数生成失败）
	public static final int RES_CODE_1103 = -1103; // 短信模板无效
	public static final int RES_CODE_1104 = -1104; // 发法短信请求时发生异常
	public static final int RES_CODE_1105 = -1105; // 发送短信失败（无法与短信服务器建连）
	public static final int RES_CODE_1106 = -1106; // 发送短信失败（短信服务器响应错误/短信服务器屏蔽短信）
	public static final int RES_CODE_1108 = -1108; // 发送短信失败（短信服务器返回错误码）
	public static final int RES_CODE_1109 = -1109; // 校验短信请求时发生异常
	public static final int RES_CODE_1111 = -1111; // 校验短信失败（短信服务器返回错误码）
	public static final int RES_CODE_1113 = -1113; // 用户注册时检查账号唯一用的唯一值非法（非手机号、第三方唯一值时）
	public static final int RES_CODE_1116 = -1116; // 用户重设密码时（非短信和旧密码重设，都不知道）
	public static final int RES_CODE_1118 = -1118; // 帐号重复注册（检查之前应该做此校验）
	public static final int RES_CODE_1120 = -1120; // 上传头像失败（图片过大/变形失败（裁头像时））
	public static final int RES_CODE_1125 = -1125; // 短信验证码错误
	/**
	 * Positive, unlike the other failure codes, so a test for code < 0 alone does not catch it.
	 */
	public static final int RES_CODE_UNNETWORK = 4096;
	public static final int SYS_MSG_RELOGIN = 1285; //通知上层，用户长时间未登录，需要重新登录。
	
}
