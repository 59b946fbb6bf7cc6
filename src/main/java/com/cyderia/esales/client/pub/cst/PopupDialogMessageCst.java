/*
 * Fixed Chinese texts for popup dialogs: titles such as deleting a customer or a payment result,
 * confirmation questions, and error and result messages. The first eight fields are declared as
 * CharSequence and the rest as String. So the first group needs toString() where a String
 * parameter is required, while the String fields fit either kind of parameter. Several titles have
 * a matching question field with the same prefix. Examples are DELETE_CUSTOMER_TITLE with
 * DELETE_CUSTOMER_CONTENT, and likewise for beneficiary, insurance, policy and schedule.
 */
package com.cyderia.esales.client.pub.cst;

/**
 * Pick a text by its value, not by its field name. For example, DELETE_ANALYSIS_TITLE02 holds
 * "新增子女", and ADD_TO_TABLE holds "添加失败". Several texts end in full-width punctuation, such as "！"
 * in LOGIN_FAIL and "？" in the delete questions. Comparing a shown message against text typed with
 * ASCII "!" or "?" will therefore not match. NET_EXCEPTION, CONNECT_EXCEPTION,
 * SOCKETTIMEOUTEXCEPTION and NET_EXCEPTION_ELSE are four distinct texts.
 */
public class PopupDialogMessageCst {
    
    
    /**
     * 清空已读短消息(String)
     */
    public static final CharSequence CLEAR_MESSAGE_HASREAD = "清空已读短消息";
    
    /**
     * 删除短消息(String)
     */
    public static final CharSequence DELETE_MESSAGE = "删除短消息";
    
    /**
     * 删除建议书(String)
     */
    public static final CharSequence DELETE_PROPOSAL = "删除建议书";
    
    /**
     * 更新提示(String)
     */
    public static final CharSequence FORCE_UPDATE = "更新提示";
    
    /**
     * 删除工具(string)
     */
    public static final CharSequence DELETE_TOOL = "删除工具";
    
    /**
     * 退出系统(String)
     */
    public static final CharSequence QUIT_APPLICATION = "退出系统";
    
    /**
     * 登录失败(String)
     */
    public static final CharSequence LOGIN_FAIL = "登录失败！";
    
    /**
     * 生成建议书(String)
     */
    public static final CharSequence CREATE_PROPOSAL = "生成建议书";
    
    /**
     * 网络异常(String)
     */
    public static final String NET_EXCEPTION = "网络异常";
    
    /**
     * 系统异常(String)
     */
    public static final String SYSTEM_EXCEPTION = "系统异常";
    
    /**
     * socket链接超时(String)
     */
    public static final String SOCKETTIMEOUTEXCEPTION = "连接超时";
    
    /**
     * 更新投保单状态(String)
     */
    public static final String UPDATE_POLICY_STATE = "更新投保单状态";
    
    /**
     * 删除需求分析(String)
     */
    public static final String DELETE_ANALYSIS_TITLE = "删除需求分析";
    
    /**
     * 确定删除客户么?(String)
     */
    public static final String DELETE_CUSTOMER_CONTENT = "确定删除此客户吗？";
    
    /**
     * 删除客户(String)
     */
    public static final String DELETE_CUSTOMER_TITLE = "删除客户";
    
    /**
     * 添加失败(String)
     */
    public static final String ADD_TO_TABLE = "添加失败";
    
    /**
     * 删除受益人(String)
     */
    public static final String DELETE_BENEFIT_TITLE = "删除受益人";
    
    /**
     * 确定删除此受益人吗？(String)
     */
    public static final String DELETE_BENEFIT_CONTENT = "确定删除此受益人吗？";
    
    /**
     * 删除贷款(String)
     */
    public static final String DELETE_LOAN_TITLE = "删除贷款";
    
    /**
     * 删除其他费用(String)
     */
    public static final String DELETE_OTHERFEE_TITLE = "删除其他费用";
    
    /**
     * 删除险种(String)
     */
    public static final String DELETE_INSURANCE_TITLE = "删除险种";
    
    /**
     * 确定删除此险种吗？(String)
     */
    public static final String DELETE_INSURANCE_CONTENT = "确定删除此险种吗？";
    
    /**
     * 新增子女(String)
     */
    public static final String DELETE_ANALYSIS_TITLE02 = "新增子女";
    
    /**
     * 其他异常(String)
     */
    public static final String NET_EXCEPTION_ELSE = "其他异常";
    
    /**
     * 返回建议书(String)
     */
    public static final String BACK_PROPOSAL = "返回建议书";
    
    /**
     * 找回密码失败！(String)
     */
    public static final String GETBACK_PASSWORD_FAIL = "找回密码失败！";
    
    /**
     * 选择的为电子签名，请您根据系统提示在电子单据上签名后进行投保单提交。(String)
     */
    public static final String ELECTSIGN = "您本次投保选择的为电子签名，请您根据系统提示在电子单据上签名后进行投保单提交。";
    
    /**
     * 密码修改成功(String)
     */
    public static final String MODIFY_PASSWORD_SUCCESS = "密码修改成功";
    
    /**
     * 找回密码成功！(String)
     */
    public static final String GETBACK_PASSWORD_SUCCESS = "找回密码成功！";
    
    /**
     * 投保结论(String)
     */
    public static final String SUBMIT_POLICY_RESULT = "投保结论";
    
    /**
     * 修改密码失败！(String)
     */
    public static final String MODIFY_PASSWORD_FAIL = "修改密码失败！";
    
    /**
     * 删除投保单(String)
     */
    public static final String DELETE_POLICY_TITLE = "删除投保单";
    
    /**
     * 确定删除选中投保单吗？(String)
     */
    public static final String DELETE_POLICY_CONTENT = "确定删除选中投保单吗？";
    
    /**
     * 删除活动(String)
     */
    public static final String DELETE_SCHEDULE_TITLE = "删除活动";
    
    /**
     * 确定删除活动吗？(String)
     */
    public static final String DELETE_SCHEDULE_CONTENT = "确定删除活动吗？";
    
    /**
     * 投保单提交失败(String)
     */
    public static final String SUBMIITPOLICY_FAIL = "投保单提交失败";
    
    /**
     * 确认支付(String)
     */
    public static final String PAYMENT = "确认支付";
    
    /**
     * 支付结果(String)
     */
    public static final String PAYMENT_RESULT = "支付结果";
    
    /**
     * 请调整pad时间(String)
     */
    public static final String SWITCH_PAD_DATE_TIME = "请调整pad时间";
    
    /**
     * 收费状态(String)
     */
    public static final String PAYMENT_STATE = "收费状态";
    
    /**
     * 确认提交投保单(String)
     */
    public static final String ENSURE_SUBMITPOLICY = "确认提交投保单";
    
    /**
     * 确认撤单(String)
     */
    public static final String DRAWBACK = "确认撤单";
    
    /**
     * 撤单结果(String)
     */
    public static final String DRAWBACK_RESULT = "撤单结果";
    
    /**
     * 用户名错误(String)
     */
    public static final String CUTOMER_NAME_WRONG = "用户名错误";
    
    /**
     * 连接异常(String)
     */
    public static final String CONNECT_EXCEPTION = "连接异常";
}
