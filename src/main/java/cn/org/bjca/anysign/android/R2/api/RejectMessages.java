/*
 * Fixed user-facing labels and messages kept as constants. defaultRejectInform is the same string
 * as DEFAULT_REJECT_INFORM under a second name, and the class cannot be instantiated.
 */
package cn.org.bjca.anysign.android.R2.api;

/**
 * Texts shown by the camera screen.
 */
public final class RejectMessages {
	public static final String DEFAULT_REJECT_INFORM = "未检测到人脸，请重新拍照";
	public static final String defaultRejectInform = DEFAULT_REJECT_INFORM;
	public static final String LABEL_PHOTO = "拍照";
	public static final String LABEL_SWITCH = "切换";
	public static final String PROCESSING_MESSAGE = "处理中…";
	public static final String confirmButtonText = "确定";

	private RejectMessages() {
	}
}
