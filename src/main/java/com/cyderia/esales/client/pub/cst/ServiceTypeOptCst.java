/*
 * Two groups of strings. The first is operation names for a download service: the "data_" ones
 * start, pause, delete or fetch a data package, and "soft_download" starts a software download.
 */
package com.cyderia.esales.client.pub.cst;

/**
 * The second group is three-digit failure codes "001" to "005", for logon, network, node, file and
 * timeout errors; they never share a value with the operation names.
 */
public class ServiceTypeOptCst {

    /**
     * 开始下载数据包 (String)
     */
    public static final String STRART_SERVICE_TYPE_DATA_START = "data_start";
    /**
     * 暂停下载数据包 (String)
     */
    public static final String STRART_SERVICE_TYPE_DATA_PAUSE = "data_pause";
    /**
     * 删除下载数据包 (String)
     */
    public static final String STRART_SERVICE_TYPE_DATA_DEL = "data_del";
    /**
     * 下载新的数据包 (String)
     */
    public static final String STRART_SERVICE_TYPE_DATA_DOWNLOAD = "data_download";
    /**
     * 启动下载软件 (String)
     */
    public static final String STRART_SERVICE_TYPE_SOFT_DOWNLOAD  = "soft_download";
    
    
    /**
     * 登陆异常(String)
     */
    public static final String SERVICE_TYPE_ERROR_LOGON = "001";
    /**
     * 网络异常(String)
     */
    public static final String SERVICE_TYPE_ERROR_NETERROR = "002";
    /**
     * 节点异常(String)
     */
    public static final String SERVICE_TYPE_ERROR_CODEERROR = "003";
    /**
     * 文件异常(String)
     */
    public static final String SERVICE_TYPE_ERROR_FILEERROR = "004";
    /**
     * 超时异常(String)
     */
    public static final String SERVICE_TYPE_ERROR_TIMEOUT = "005";
    
}
