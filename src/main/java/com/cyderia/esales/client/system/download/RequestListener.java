/*
 * Callback pair for text requests: responseResult gets the raw response body, responseException
 * gets the wrapped error, each with the watcher that made the request.
 */
package com.cyderia.esales.client.system.download;

import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.system.watched.BaseContentWatched;

/**
 * 请求结果监听器
 */
public interface RequestListener {
	
	public void responseResult(String response, BaseContentWatched watcher);  
	  
    public void responseException(NetException exception, BaseContentWatched watcher);  
}
