/*
 * Whether a download starts fresh ("0") or continues ("1").
 */
package com.cyderia.esales.client.pub.cst;

public class DownloadType {

    /**
     * 全新下载
     */
    public static final String NEW_DOWNLOAD = "0";
    
    /**
     * 继续下载
     */
    public static final String RESUME_DOWNLOAD = "1";
}
