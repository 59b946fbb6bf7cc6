/*
 * Gathers fixed codes, limits and texts used while filling in and submitting an insurance
 * application. They are shared as static values with no behaviour of their own.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 投保
 * 
 */
public class ApplyCst {
	public final static String HK_STATE = "2";

	public final static int CARD_NO_LENGTH = 19; // 卡号长度

	public final static String APP_ID_CARD = "01"; // 投保人证件类型属于"身份证/军人证"

	public final static String INS_ID_CARD = "02"; // 被保人证件类型属于"身份证/军人证"

	public final static String BNF_ID_CARD = "03"; // 受益人证件类型属于"身份证/军人证"

	public static final String INSURE = "05"; // 账户的交易码的前两位,05表示投保时提交

	public final static String OTHER_INCOME = "7";// 现金收入方式

	public final static String BANK_TRANSFER_TAG = "0";

	/**
	 * YES and NO hold the same values as RENEW_REMIND and UNRENEW_REMIND, so a value alone does
	 * not tell which field it came from.
	 */
	public final static String YES = "1";

	public final static String NO = "0";

	public final static String RENEW_REMIND = "1"; // 选择续保提醒

	public final static String UNRENEW_REMIND = "0"; // 不选择续保提醒

	public static final String RECEIPT = "10"; // 自动核保状态码,10表示表示人工核保

	public static final String REQUEST_START_NUM = "116";

	/**
	 * Both application request codes share the prefix 115 and differ only in their last digits,
	 * while REQUEST_START_NUM is a separate three-character value.
	 */
	public static final String REQUEST_START_NUM_APPLY = "115002"; // 投保申请

	public static final String REQUEST_START_NUM_APPLY_ELECT = "115001"; // 投保电子化

	/**
	 * PAYMENT_LIMIT is an int while AML_CASH and AML_BANK are long, so arithmetic that mixes them
	 * widens to long.
	 */
	public static final int PAYMENT_LIMIT = 10000; // 需现金扫描的交费限额

	public static final long AML_CASH = 20000L; // 现金交易反洗钱限额

	public static final long AML_BANK = 200000L; // 转账交易反洗钱限额

	public static final String PROMPT = "04";

	public static final String ACCEPT_INSURANCE = "1";// 是/否承保

	public static final String PAY_INTV = "0"; // 趸交交费频次

	public static final int CARD_STATE = 1; // 卡类型,1表示信用卡，2表示借记卡

	public static final String BOC_BANK = "中国银行";

	public static final String ABC_BANK = "农业银行";

	/**
	 * ZXX_STATE is a String while ZZ_STATE and CARD_STATE are ints, so each must be compared in
	 * its own type.
	 */
	public static final String ZXX_STATE = "1"; // 1:手持人像,

	public static final int ZZ_STATE = 2; // 2:二代证人像面

	public static final int PRINT_NO_LENGTH = 14; // 打印编号的长度

	public static final String ELECTRONIC_TITLE = "电子保单提示"; // 电子保单对话框标题

	/**
	 * The leading spaces are part of the string and appear wherever it is shown.
	 */
	public static final String ELECTRONIC_MESSAGE = "        若勾选此项，我公司将不再为您递送纸质保险合同。"; // 电子保单对话框内容

	public static final String CLIENT_IMPART_CODE_VER = "A04";

	public static final String CLIENT_IMPART_CODE04 = "04";

	public static final String AGENT_IMPART_VER = "A03";

	public static final String AGENT_IMPART_A0151 = "A0151";

	public static final String AGENT_IMPART_SELF = "本人";

	public static final String IMPART_CODE_VER = "A05";

	public static final String IMPART_CODE = "A0523";

	/**
	 * Holds the same text as RequiredImpartCode.A0501, and changing one does not change the other.
	 */
	public static final String IMPART_CODE_FIRST = "A0501";

	public static final String ZIPFILE_UNSUCCESS = "206";

	public static final String ZIPFILE_UNSUCCESS_MSG = "影像资料上传失败，请重新点击提交投保单按钮";

	public static final String COMMITTED = "1"; // 表示已提交

	public static final String IMPART_CODE_CHONGQING = "A0527";

	public static final int INTERVAL = 7; // 判断是否过期的时间间隔

	public static final String SPLIT = "/";

	public static final String NOT_INSURED = "0"; // 不被保人投保告知

	public static final String IS_ELECTRONIC_CONT = "Y"; // 生成电子保单

	public static final String NOT_ELECTRONIC_CONT = "N"; // 不生成电子保单

	/**
	 * These four result codes run from "1" to "4". The first one matches YES and other flag values
	 * in this class, so compare them only within this group.
	 */
	public static final String APPLY_UPDADE_SUCCESS = "1";

	public static final String APPLY_UPDADE_FAIL = "2";

	public static final String APPLY_INSERT_SUCCESS = "3";

	public static final String APPLY_INSERT_FAIL = "4";
}
