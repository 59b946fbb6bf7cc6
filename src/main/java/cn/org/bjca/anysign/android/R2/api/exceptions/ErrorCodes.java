/*
 * Maps numeric error codes to user-facing Chinese messages.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public final class ErrorCodes {

	private static int ERROR_CODE_1 = 301000101;
	private static int ERROR_CODE_2 = 301000102;
	private static int ERROR_CODE_3 = 301000103;
	private static int ERROR_CODE_4 = 301000104;
	private static int ERROR_CODE_5 = 301000105;
	private static int ERROR_CODE_6 = 301000106;
	private static int ERROR_CODE_7 = 301000107;
	private static int ERROR_CODE_8 = 301000108;

	public ErrorCodes() {

	}

	private static String getErrorMessage(int code) {

		String msg = "未知错误，请联系示例科技。";
		// Only 301000105 to 301000108 get specific messages about template data or template type;
		// every other code, including 301000101 to 301000104, returns the default unknown-error
		// text.
		switch (code) {
		case 301000108:
			msg = "模板类型未知";
			break;
		case 301000105:
			msg = "启动Intent没有配置模板数据";
			break;
		case 301000106:
			msg = "模板数据解析失败";
			break;
		case 301000107:
			msg = "启动Intent没有配置模板类型";
			break;
		}
		return msg;
	}
}
