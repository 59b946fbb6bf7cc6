package com.cyderia.esales.client.system.upload;

/**
 * Callbacks RequestUploadTask uses to report either failure text or the raw response body, each
 * tagged with the task's type string.
 */
public interface RequestListener {  
    /** 
     *  
     * 请求失败和异常时回调 
     *  
     */  
    public void responseException(String errorMsg, String type);  
  
    /** 
     *  
     * 请求成功时回调 
     *  
     */  
    public void responseResult(String result, String type);  
}
