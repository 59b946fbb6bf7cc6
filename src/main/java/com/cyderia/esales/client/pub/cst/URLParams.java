package com.cyderia.esales.client.pub.cst;

/**
 * URL的参数
 *
 */
public class URLParams {

    /** 传递过来的参数名字：method **/
    public static final String METHOD = "method";

    /** 传递过来的url地址的参数：clientType **/
    public static final String CLIENT_TYPE = "clientType";
    /** 传递过来的url地址的参数：groupType **/
    public static final String GROUP_TYPE = "groupType";
    /** 传递过来的url地址的参数：verifyCode **/
    public static final String INSURENUM = "verifyCode";
    /** 印刷号 */
    public static final String PRINT_NO = "printNo";
    /** 投保单号或保单号 */
    public static final String APPLYNUM = "applyNo";
    /** 录单员代码 */
    public static final String AGENT_CODE = "agentCode";
    /** 录单员组别 */
    public static final String AGENT_GROUP = "agentGroup";
    /** 佣金查询参数：indexCalNo */
    public static final String COMMISSION_INDEX_CALNO = "indexCalNo";
    /** 后台json数据：applyNo */
    public static final String APPLY_NO = "applyNo";
    /** 后台json数据：ErrorMsgList */
    public static final String ERROR_MSG_CONTENT = "ErrorMsgList";
    /** 后台json数据：proposalInfo */
    public static final String PROPOSAL_INFO = "proposalInfo";
    /** 后台json数据：applicantList */
    public static final String APPLICANTLIST = "applicantList";
    /** 后台json数据：customerList */
    public static final String CUSTOMERLIST = "customerList";
    /** 后台json数据：customerBankList */
    public static final String CUSTOMERBANKLIST = "customerBankList";
    /** 后台json数据：customerFamilyList */
    public static final String CUSTOMERFAMILYLIST = "customerFamilyList";
    /** 后台json数据：proposalList */
    public static final String PROPOSALLIST = "proposalList";
    /** 后台json数据：insuranceList */
    public static final String INSURANCELIST = "insuranceList";
    /** 后台json数据：insurantList */
    public static final String INSURANTLIST = "insurantList";
    /** 后台json数据：jobRecord */
    public static final String JOBRECOED = "jobRecord";
    /** 后台json数据：jobRecordList */
    public static final String JOBRECOEDLIST = "jobRecordList";
    /** 后台json数据：approveOpinion */
    public static final String APPROVE_OPINION = "approveOpinion";
    /** 后台json数据：answers */
    public static final String ANSWERS = "answers";
    /** 后台json数据：customerName */
    public static final String CUSTOMER_NAME = "customerName";
    /** 后台json数据：customerNo */
    public static final String CUSTOMERNO = "customerNo";
    /** 后台json数据：version 后台版本号*/
    public static final String VERSION = "version";
    /** 后台json数据： Apply start date*/
    public static final String APPLY_START_DATE = "applyStartDate";
    /** 后台json数据：  Apply end date*/
    public static final String APPLY_END_DATE = "applyEndDate";
    /** 后台json数据：customer family list */
    public static final String CUSTOMER_FAMILY_LIST = "customerFamilyList";
    /** 后台json数据：customer list */
    public static final String CUSTOMER_LIST = "customerList";
    /** 后台json数据：Apply info */
    public static final String APPLY_INFO = "applyInfo";
    /** map key： page no */
    public static final String PAGE_NO = "pageNo";
    /** 传递过来的url地址的参数：Yearly Start date*/
    public static final String YEAR_START = "yearStart";
    /** 传递过来的url地址的参数：Yearly End date*/
    public static final String YEAR_END = "yearEnd";
    /** 传递过来的url地址的参数：Job record id*/
    public static final String JOB_RECORD_ID = "jobRecordId";
    /*传递过来的url地址的参数：部门*/
    public static final String DEPARTMENT = "department";
    /*传递过来的url地址的参数：起始日期*/
    public static final String START_DATE = "startDate";
    /*传递过来的url地址的参数：截止日期*/
    public static final String END_DATE = "endDate";
    /*传递过来的url地址的参数：查询类型*/
    public static final String QUERY_TYPE = "queryType";
    /*传递过来的url地址的参数：审核员代码*/
    public static final String REVIEW_AGENT_CODE = "reviewAgentCode";
    /*传递过来的url地址的参数：审核员姓名*/
    public static final String REVIEW_AGENT_NAME = "reviewAgentName";
    /*map key：状态*/
    public static final String STATE = "state";
    /*map key：审批类型*/
    public static final String REVIEW_TYPE = "reviewType";

    /*传递过来的url地址的参数：银行代码*/
    public static final String BANK_CODE = "bankCode";
    /*传递过来的url地址的参数：顾客账号*/
    public static final String BANK_ACC_NO = "bankAccNo";
    /*传递过来的url地址的参数：新密码*/
    public static final String NEWPWD = "newPwd";
    /*传递过来的url地址的参数：老密码*/
    public static final String OLDPWD = "oldPwd";
    /*传递过来的url地址的参数：密码*/
    public static final String PWD = "pwd";
    /** 传递过来的url地址的参数：性别*/
    public static final String SEX = "sex";
    /** 传递过来的url地址的参数：证件号码*/
    public static final String IDNO = "idNo";
    /** 传递过来的url地址的参数：手机号*/
    public static final String MOBILE = "mobile";
    /*传递过来的url地址的参数：新闻类型*/
    public static final String NEWS_TYPE = "newsType";
    /*传递过来的url地址的参数：info id*/
    public static final String NEWS_ID = "newsId";
    /*传递过来的url地址的参数：代理人等级*/
    public static final String AGENT_GRADE = "agentGrade";
    /*代理人名字*/
    public static final String AGENT_NAME = "agentName";
}
