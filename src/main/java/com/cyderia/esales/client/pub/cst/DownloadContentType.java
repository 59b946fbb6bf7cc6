/*
 * Codes for each kind of downloadable content, "00" through "12", plus getTypeName, which turns a
 * code into a Chinese display name. The codes are two-digit strings and must be compared with
 * equals.
 */
package com.cyderia.esales.client.pub.cst;

public class DownloadContentType {
    
    /** 主数据库 **/
    public static final String MAIN_DB = "00";
    
    /** 问侯语 **/
    public static final String GREETING = "01";
    
    /** 建议书封面 **/
    public static final String COVER = "02";
    
    /** 代码表 **/
    public static final String CODE_TABLE = "03";
    
    /** 内容配置 **/
    public static final String CONTENT_CONFIG = "04";
    
    /** 模板 **/
    public static final String TEMPLATE = "05";
    
    /** 知识库 **/
    public static final String KNOWLEDGE = "06";
    
    /** 产品 **/
    public static final String PRODUCT = "07";
    
    /** 工具 **/
    public static final String TOOLS = "08";
    
    /** 安卓软件（APK） **/
    public static final String APK = "09";
    
    /** 客户 **/
    public static final String CUSTOMERS = "10";
    
    /** 工作日志 **/
    public static final String JOBRECORD = "11";
    
    /** 建议书 **/
    public static final String PROPOSAL = "12";
    
    /**
     * Walks a chain of equals calls on type, so a null type throws NullPointerException instead of
     * reaching the fallback.
     */
    public static String getTypeName(String type) {
        String result = null;
        if (type.equals(MAIN_DB)) {
            result = "主数据库";
        } else if (type.equals(GREETING)) {
            result = "问侯语";
        } else if (type.equals(COVER)) {
            result = "建议书封面";
        } else if (type.equals(CODE_TABLE)) {
            result = "代码表";
        } else if (type.equals(CONTENT_CONFIG)) {
            result = "内容配置";
        } else if (type.equals(TEMPLATE)) {
            result = "模板";
        } else if (type.equals(KNOWLEDGE)) {
            result = "知识库";
        } else if (type.equals(PRODUCT)) {
            // The label here is "产品定义", longer than the "产品" in the PRODUCT constant's comment.
            result = "产品定义";
        } else if (type.equals(TOOLS)) {
            result = "工具";
        } else if (type.equals(CUSTOMERS)) {
            result = "客户";
        } else if (type.equals(JOBRECORD)) {
            result = "工作日志";
        } else if (type.equals(PROPOSAL)) {
            result = "建议书";
        } else {
            // Every unmatched code lands here, including APK "09"; e.g. both "09" and "99" yield
            // "软件".
            result = "软件";
        }
        return result;
    }
}
