/*
 * Gathers the app's shared constants in one static holder: network timeouts, layout and paging
 * values, data keys for passing objects between screens, request codes, status strings,
 * user-facing update messages and province codes. Final primitives and strings are compile-time
 * constants, so their values are copied into the code that uses them. The few non-final statics
 * can be reassigned by any code. Several int codes share a value, so code that tests the number
 * cannot tell those names apart.
 */
package com.cyderia.esales.client.pub;

/**
 * 常量池
 */
public class Cst {
	// 网络访问常量
	public static final long FLAG = -1L; // 逻辑结束标志
	/**
	 * Read as milliseconds, 10000 is ten seconds, a tenth of the 100000 used by the two
	 * multithread-download timeouts below.
	 */
	public static final int NETTIMEOUT = 10000; // 网络超时时间
	public static final int MULTITHREADDOWNLOAD_NETTIMEOUT = 100000; // 网络超时时间
	public static final int MULTITHREADDOWNLOAD_READTIMEOUT = 100000; // 读取超时时间
	public static final int CLOSE_WAIT = 88; // 网络socket close_wait过多

	// 分页
	public static final int WIDTH = 80; // 屏幕宽高
	public static final String S_HEIGHT = "height";
	public static final String S_WIDTH = "width";
	public static final float RIGHT_RATE = 0.20f; // 右侧留白
	public static final int SIZE = 10; // 起始条数

	public static final String INSURANCEBO = "insuranceBO";
	public static final String ID = "id";
	/**
	 * These status codes are Strings, so compare them with equals; == against a string built at
	 * runtime, such as one parsed from a reply, is false even when the text matches.
	 */
	public static final String FAIL = "404";
	public static final String SUCCESS = "200";
	public static final String EXCE = "201";
	public static final String AUTOLOGIN = "autoLogin";
	public static final String FORGOT_PASSWORD = "Forgot Password"; // 保留字段

	/**
	 * pdf+报文
	 */
	public static final int APPLY = 5;
	public static final int APPEND = 4;
	/**
	 * REPHOTOGRAPH and PAYMENT are both 2, and DRAWBACK and PREVIEW are both 3, so one switch
	 * cannot list both names of a pair as cases, and a stored 2 or 3 does not show which name was
	 * meant.
	 */
	public static final int REPHOTOGRAPH = 2;
	public static final int MODIFY = 0;
	public static final int DRAWBACK = 3;
	public static final int DELETE = 1;
	public static final int PAYMENT = 2;
	public static final int PREVIEW = 3;
	public static final int PDF = 10;
	public static final String FILE_PATH = "filePath";
	public static final String PDF_TEMPLATE_NAME = "template.xml";
	// 投保录入前客户查询
	public static final int CUSTOMER_REQUEST = 100;
	/**
	 * CUSTOMER_REQUEST and CUSTOMER_RESULT are both 100, so a test against 100 matches either
	 * name.
	 */
	public static final int CUSTOMER_RESULT = 100;
	/**
	 * 更新提示
	 */
	public static final String UPDATE_DATA_SUCCESS = "您好，恭喜您数据更新成功，您还有一步就完成了，请手动点击下方红色按钮后，在弹出窗口中选择\"软件下载\"更新程序，谢谢";
	public static final String UPDATE_DATA_SUCCESS_NO_APK = "您好，恭喜您已经完全更新成功，可以正常使用";
	public static final String UPDATE_FAIL = "您好，您的资料更新不成功，请重新进行以上操作，若连续3次以上更新不成功请联系管理员";
	public static final String UPDATE_SUCCESS = "更新成功";
	public static final String UPDATE_MESSAGE = "您有重要资料需要更新，系统菜单锁定，更新后才能使用。请手动点击下方红色按钮后，在弹出的窗口中选择\"数据下载\"，开始更新，谢谢";
	public static final int UPDATE_STATE = 1;
	public static final String COMMA = ",";
	public static final String COLON = ":";
	/**
	 * Plan amounts are digit strings, and String.compareTo orders "160000" before "30000", so
	 * numeric comparisons need Integer.parseInt first.
	 */
	public static final String FLAG_PLAN_ONE = "30000";
	public static final String FLAG_PLAN_TWO = "75000";
	public static final String FLAG_PLAN_THREE = "160000";
	/**
	 * The dot is escaped for regular expressions such as String.split: "12.5".split(DOT) gives
	 * ["12", "5"], whereas an unescaped "." matches every character and yields an empty array.
	 */
	public static final String DOT = "\\.";
	public static final String RMB = "元";
	public static final String RMB_PERDAY = "元/天";
	public static final String MULTI = "份";
	public static final String LOADING = "请稍候";
	public static final String NOSELECT = "请选择...";
	/**
	 * PDF附带信息
	 */
	public final static String BRAND = "BRAND";

	public final static String COUNTRY = "空白";

	public final static String CONTRACT_RESULT = "回执单结论";
	public final static String CONTRACTRECEIPE = "contractReceipt";
	public final static String CUSTOMER_CONT = "customerCont";// 1st step data key

	public final static String CUSTOMER = "customer"; // 1st step data key
	public final static String OCCUPATIONVO = "occupationVO";
	public final static String FROM_CUSTOMER = "fromCustomer";
	public final static String APPLY_OBJ = "apply";
	public final static String APPLY_DETAIL = "applyDetail";
	public final static String BENEFICIARY = "beneficiary";
	public final static String EXEMPT = "exempt";

	/**
	 * This field is not final, so any code may reassign it and every later reader sees the new
	 * value. It is also not a compile-time constant and cannot be a switch case label. The same
	 * holds for OCCUPATION, ID_END_DATE_INTERVAL, TYPE_REQUEST, TYPE_ENSURE and
	 * APPLY_UPLOAD_PHOTO_PATH.
	 */
	public static String CHARSET = "gbk";
	public static String OCCUPATION = "occupation";
	public static int ID_END_DATE_INTERVAL = 100;

	public static String TYPE_REQUEST = "login";
	public static String TYPE_ENSURE = "ensure";
	public final static String APPLY_ID = "applyId";
	public final static String CUSTOMER_ID = "customerId";
	public static final String IS_MODIF_BENEFICIARY = "is_modif_beneficiary";

	public final static String TITLE = "title";

	public static String APPLY_UPLOAD_PHOTO_PATH = "path";

	public static final String APPNT_NAME = "appnt_name";
	public static final String APPNT_AGE = "appnt_age";
	public static final String INSURANT_NAME = "insurant_name";
	public static final String INSURANT_AGE = "insurant_age";
	/**
	 * These are kept as strings so leading zeros survive; parsing "002" as an int would give 2.
	 */
	public static final String OCCUPATION_VER = "002";
	public static final String OCCUPATION_CODE = "1010101";
	public static final int CUSTOMER_APPNT_MODFIY = 102;

	// 省市常量
	public final static String BEIJING = "8611"; // 北京
	public final static String TIANJIN = "8612"; // 天津
	public final static String HEBEI = "8613"; // 河北
	public final static String SHANXI = "8614"; // 山西
	public final static String NEIMENGGU = "8615"; // 内蒙古
	public final static String LIAONING = "8621"; // 辽宁
	public final static String HEILONGJIANG = "8623"; // 黑龙江
	public final static String SHANGHAI = "8631"; // 上海
	public final static String JIANGSU = "8632"; // 江苏
	public final static String ZHEJIANG = "8633"; // 浙江
	public final static String FUJIAN = "8635"; // 福建
	public final static String SHANDONG = "8637"; // 山东
	public final static String HENAN = "8641"; // 河南
	public final static String HUBEI = "8642"; // 湖北
	public final static String HUNAN = "8643"; // 湖南
	public final static String GUANGDONG = "8644"; // 广东
	public final static String GUANGXI = "8645"; // 广西
	public final static String SICHUAN = "8651"; // 四川
	public final static String CHONGQING = "8650"; // 重庆
	public final static String SHAN_XI = "8661"; // 陕西
	public final static String XIAMEN = "8690"; // 厦门
	public final static String DALIAN = "8691"; // 大连
	public final static String NINGBO = "3302"; // 宁波

	/**
	 * SH, TJ, BJ and CQ form a second, shorter code set for cities that also have 86xx codes
	 * above, for example BEIJING "8611" against BJ "1". A value from one set never equals its
	 * counterpart in the other. SHNAME to CQNAME give the matching names.
	 */
	public final static String SH = "9";// 上海

	public final static String TJ = "2"; // 天津

	public final static String BJ = "1"; // 北京

	public final static String CQ = "22"; // 重庆

	public final static String SHNAME = "上海";
	public final static String TJNAME = "天津";
	public final static String BJNAME = "北京";
	public final static String CQNAME = "重庆";

	public final static String ANHUI = "8634"; // 安徽
	public final static String JIANGXI = "8636"; // 江西

	/**ProposalDesignFragment**/
	public static final String PROPOSALDESIGNFRAGMENT_INDEX = "PROPOSALDESIGNFRAGMENT_INDEX";
	public static final String PROPOSAL_INSURANT_SEQ = "1";
	/**
	 * The print flags are the one-letter strings "N" and "Y"; compare them with equals.
	 */
	public static final String PROPOSAL_IS_PRINT_N = "N";
	public static final String PROPOSAL_IS_PRINT_Y = "Y";
	
	public static final String FROM_PROPOSAL = "fromProposal";
	
	/**
	 * ANALYSIS_INSUA equals OCCUPATION_INSURANT_PART_TIME_JOB (115), and ANALYSIS_GOTO_PROPOSAL
	 * equals FAMILY_OCCUPATION_REQUEST (116), so code testing the number cannot tell these apart.
	 */
	public static final int ANALYSIS_INSUA  =115;
	public static final int ANALYSIS_GOTO_PROPOSAL = 116;
	public static final String ANALTSIS_FLAG = "analysisFlag";
	
	
	/**
	 * These hex literals equal 1, 4, 6, 7 and 8, and QUERY_RECORD goes on in decimal with 9.
	 * PDFSEVICE shares 6 with PREVIEW_POLIAY.
	 */
	public static final int REQUESTCODE = 0x01;
	public static final int SIGN_APPLY = 0x04;
	public static final int PDFSEVICE = 0x06;
	public static final int TO_PROPOSAL = 0x07;
	public static final int TO_SCHEDULE = 0x08;
	public static final int QUERY_RECORD = 9;

	public static final int INSURANCEDIALOGMSG_OK = 2;
	public static final int INSURANCEDIALOGMSG_CANCEL = 3;

	/**
	 * 约定字符 1:上传过 0:没有上传过/删除过
	 */
	public static final char UPLOAD_MSG = '1';
	/**
	 * These are char values, so compare them with == against a char such as s.charAt(i), not with
	 * equals against a String.
	 */
	public static final char UNUPLOAD_MSG = '0';

	/**
	 * 基本变量
	 */
	public static final String INSURANCE_MULTI = "multi";
	public static final String INSURANCE_PAYINTV = "payIntv";
	
	
	/****AlarmManager*****/
	public static final String  MESSAGE_ACTION="com.cyderia.esales.client.updateMessage";
	public static final String  SCHEDULE_JOBACTIVITY="jobActivity";
	/**
	 * 3*1000 folds to the constant 3000, which is three seconds when read as milliseconds.
	 */
	public static final int  MILLSECOND=3*1000;


	/** Main Key **/
	public static final String BENEFICIARY_FLAG = "same2Application";
	/**
	 * Request codes from 101 to 118 are spread over this block and the ones above, so check them
	 * all for clashes before adding one.
	 */
	public static final int CUSTOMER_INSURANT_REQUEST = 101;
	public static final int CUSTOMER_INSURANT_MODFIY = 104;
	public static final int CUSTOMER_APPNT_ADD = 103;
	public static final int CUSTOMER_INSURANT_ADD = 105;
	public static final int OCCUPATION_APPNT_REQUEST = 107;
	public static final int OCCUPATION_INSURANT_REQUEST = 108;
	public static final int OCCUPATION_APPNT_PART_TIME_JOB = 114;
	public static final int OCCUPATION_INSURANT_PART_TIME_JOB = 115;
	public static final int OCCUPATION_REQUEST = 106;
	public static final int APPLY_TAKE_PHOTO = 112;
	public static final int APPLY_UPLOAD_PHOTO = 113;
	public static final int REQUESTCODE_SCHEDULE = 109;
	public static final int CUSTOMER_PREVIEW = 118;
	public static final String CREAT_TIME = "create_time";
	public static final String UPDATE_TIME = "update_time";

	/**
	 * 险种信息传递
	 */
	public static final String INSURANCE_CODE = "product_code";
	public static final String INSURANCE_AMOUNT = "amount";
	public static final String INSURANCE_PREM = "prem";
	public static final String INSURANCE_ADD_PREM = "add_prem";
	public static final String INSURANCE_JOB_ADD_FEE = "jobAddFee";
	/**
	 * This is the same string as INSURANCE_JOB_ADD_FEE, so both names read and write the same
	 * entry in a keyed store such as a Map.
	 */
	public static final String INSURANCE_JOBADDFEE = "jobAddFee";
	public static final String INSURANCE_INSUYEARS = "insuYears";
	public static final String INSURANCE_PAYENDYEAR = "payEndYear";
	/**
	 * SURVIVE_BENEFICIAEY_REQUEST and FLAG_CONTRACT are both 111.
	 */
	public static final int SURVIVE_BENEFICIAEY_REQUEST = 111;
	public static final int DIE_BENEFICIAEY_REQUEST = 110;
	public static final int FAMILY_OCCUPATION_REQUEST = 116;
	public static final int FLAG_CONTRACT = 111;

	public static final int PREVIEW_POLIAY = 6;
	/**
	 * QUERY_FEE_INFO and APPLY are both 5.
	 */
	public static final int QUERY_FEE_INFO = 5;
	public static final int SHOW_PDF = 11;
			
}
