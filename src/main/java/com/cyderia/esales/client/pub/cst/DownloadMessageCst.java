/*
 * Integer message codes for download and data-update progress, with values 1 through 9.
 */
package com.cyderia.esales.client.pub.cst;

/**
 * Declaration order differs from numeric order, e.g. DATA_UPDATE_START is 6 yet sits between 1 and
 * 2, so match on the value, not the position.
 */
public class DownloadMessageCst {

    /**
     * 开始下载
     */
    public static final int DOWNLOAD_START = 1;
    
    /**
     * 开始更新数据
     */
    public static final int DATA_UPDATE_START = 6;
    
    /**
     * 下载中
     */
    public static final int DOWNLOAD_LOADING = 2;
    
    /**
     * 下载完成
     */
    public static final int DOWNLOAD_LOADED = 3;
    
    /**
     * 下载异常
     */
    public static final int DOWNLOAD_LOADEXCEPTION = 4;
    
    /**
     * 暂停下载
     */
    public static final int DOWNLOAD_LOADPAUSE = 5;
    
    /**
     * 结束更新任务
     */
    public static final int UPDATE_DATA_END = 7;
    
    /**
     * 更新任务异常
     */
    public static final int UPDATE_DATA_EXCEPTION = 8;
    
    /**
     * 解压缩的请求为空
     */
    public static final int DOWNLOAD_LASTLOAD = 9;
}
