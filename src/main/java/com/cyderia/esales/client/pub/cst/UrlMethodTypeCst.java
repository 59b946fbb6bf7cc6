package com.cyderia.esales.client.pub.cst;

/**
 * URL方法名称
 *
 */
public class UrlMethodTypeCst {

    //METHOD URL
    //提交作业记录
    public static final String METHOD_SUBMIT_JOBRECORD = "submitJobRecord";
    //更新代码表
    public static final String METHOD_UPDATECODETABLE = "updateCodeTable";
    //查询工具
    public static final String METHOD_QUERY_TOOLS = "queryTools";
    //检查版本号
    public static final String METHOD_UPDATE_CHECKVERSION = "checkVersion";
    //下载新版本
    public static final String METHOD_UPDATE_DOWNLOADVERSION = "downloadVersion";
    //检查 核保  通过  信息
    public static final String METHOD_CHECKCOVER = "checkCover";
    //获取服务器当前时间
    public static final String METHOD_CURRENT_TIME  = "getCurrentTime";

    //上传作业记录
    public static final String METHOD_UPDATE_JOBRECORD="uploadJobRecord";
    //上传客户
    public static final String METHOD_UPDATE_CUSTOMERS="uploadCustomers";
    //上传建议书
    public static final String METHOD_UPDATE_PROPOSALS="uploadProposals";
    //同步数据至本地
    public static final String METHOD_UPDATE_MAINDB="updateMainDb";
    //下载作业记录
    public static final String METHOD_DOWNLOAD_DOWNLOADJOBRECORD="downloadJobRecord";
    //下载客户
    public static final String METHOD_DOWNLOAD_CUSTOMERS="downloadCustomers";
    //下载知识库
    public static final String METHOD_DOWNLOAD_KNOWLEDGE="downloadKnowledge";
    //下载模板
    public static final String METHOD_DOWNLOAD_TEMPLATE="downloadTemplate";

    /**更新话术*/
    public static final String METHOD_UPDATE_GREETING="updateGreeting";

    /**下载工具*/
    public static final String METHOD_DOWLOAD_TOOLS="downloadTool";

    /**更新内容*/
    public static final String METHOD_UPDATE_INFO = "updateContent";

    /**更新产品文案*/
    public static final String METHOD_UPDATE_PRODUCT_DEFINE = "updateProductDefine";

}
