/*
 * Sorts integer context ids into ranges and tests which group an id falls in. The ranges are: 10
 * to 19 templates; 20 to 29 and 200 to 299 single inputs; 30 to 39 and 300 to 399 mass inputs; 50
 * to 59 and 500 to 599 data inputs; 60 to 69 and 600 to 699 public evidence; 70 to 79 and 700 to
 * 799 private evidence.
 */
package cn.org.bjca.anysign.android.R2.api;

public class ContextID {
	/**
	 * 分组信息起止值
	 */
	public static final int FORMDATA_PRESERVED = 19;
	public static final int SIGNATURE_SINGLE_ = 20;
	public static final int SIGNATURE_MASS_ = 30;
	public static final int ATTACHMENT_ = 50;
	/**
	 * 表单ID
	 */
	public static final int FORMDATA_XML = 10;
	public static final int FORMDATA_HTML = 11;
	public static final int FORMDATA_PDF = 12;
	public static final int FORMDATA_JSON = 13;
	
	/**
	 * 只关心contextid 是否在 public text type的范围内
	 * @param contextid
	 * @return
	 */
	public static final boolean isTemplateTypeID(int contextid) {
		return FORMDATA_XML <= contextid && FORMDATA_PRESERVED >= contextid;
	}
	/**
	 * Attachments also take in public evidence, so 55 and 65 both count, while private evidence
	 * such as 75 does not.
	 */
	public static final boolean isAttachment(int contextid) {
		return (contextid > ATTACHMENT_ - 1 && contextid <= ATTACHMENT_ + 9)
				||(contextid >= 500 && contextid <= 599)
				|| isPubEvidence(contextid);
	}
	public static final boolean isEvidence(int contextid) {
		return isPriEvidence(contextid) || isPubEvidence(contextid);
	}
	/**
	 * 公有凭证范围
	 * @param contextid
	 * @return
	 */
	public static final boolean isPubEvidence(int contextid){
		return (contextid >= 60 && contextid < 70) || (contextid >= 600 && contextid < 700);
	}
	
	public static final int PRIVATE_ATTACHMENT_START = 70;
	public static final int PRIVATE_ATTACHMENT_END = 79;
	/**
	 * 私有凭证范围
	 * @param contextid
	 * @return
	 */
	public static final boolean isPriEvidence(int contextid) {
		return (contextid >= PRIVATE_ATTACHMENT_START && contextid < PRIVATE_ATTACHMENT_END + 1)
				||(contextid >= 700 && contextid < 800);
	}

	public static boolean isSingleInput(int contextid) {
		return (contextid >= SIGNATURE_SINGLE_ && contextid <= SIGNATURE_SINGLE_ + 9) || (contextid >= 200 && contextid <= 299);
	}
	public static boolean isMassInput(int contextid) {
		return (contextid >= SIGNATURE_MASS_ && contextid <= SIGNATURE_MASS_ + 9) || (contextid >= 300 && contextid <= 399);
	}
	
	/**
	 * Uses the same ranges as isAttachment without the public evidence part, so 65 is an
	 * attachment but not a data input.
	 */
	public static boolean isDataInput(int contextid) {
		return (contextid > ATTACHMENT_ - 1 && contextid < ATTACHMENT_ + 10) || (contextid >= 500 && contextid <= 599);
	}
	
}
