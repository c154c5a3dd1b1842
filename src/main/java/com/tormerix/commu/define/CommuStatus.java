/*
 * Integer codes for the stages of one communication run, with a lookup that turns a code into its
 * display message.
 */
package com.tormerix.commu.define;

public class CommuStatus {
	/**初始化通讯*/
	public static final int INIT_COMMU = 0;
	/**正在连接服务器*/
	public static final int CONNECTING = 1;
	/**正在发送*/
	public static final int SENDING = 2;
	/**正在接收数据*/
	public static final int RECVING = 3;
	/**通讯完成*/
	public static final int FINISH = 4;
	
	/**
	 * Any code outside 0 to 4 falls through to the default message.
	 */
	public static String getStatusMsg(int status) {
		switch (status) {
		case INIT_COMMU:
			return "初始化通讯";
		case CONNECTING:
			return "正在连接服务器";
		case SENDING:
			return "正在发送数据";
		case RECVING:
			return "正在接收数据";
		case FINISH:
			return "通讯完成";
		default:
			return "未知状态";
		}
	}
}
