/*
 * Download task states from "00" waiting to "05" default; a user pause "02" and an automatic pause
 * "03" are kept as separate states.
 */
package com.cyderia.esales.client.pub.cst;

public class DownloadTypeCst {
    
    /**
     * 等待下载
     */
    public static final String WATING = "00";
    
    /**
     * 正在下载
     */
    public static final String DOWNING = "01";
    
    /**
     * 暂停下载
     */
    public static final String PAUSE = "02";
    
    /**
     * 自动暂停
     */
    public static final String AUTOPAUSE = "03";
    
    /**
     * 完成下载
     */
    public static final String COMPLETE = "04";
    
    /**
     * 默认
     */
    public static final String DEFAULT = "05";
}
