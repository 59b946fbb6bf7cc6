package com.cyderia.esales.client.pub;

import android.content.Context;

/**
 * 通用业务方法
 */
public class GenericService {

	public Context context;
	public GenericService(Context mContext){
		context = mContext;
	}
	/**
	 * 判断字符串非空
	 * 
	 * @param str
	 *            需要判断的字符串
	 * @return boolean 非空 反回true 否则返回false
	 */
	public boolean isNotNull(String str) {
		// Whitespace-only strings count as non-empty.
		return (null != str && !"".equals(str));
	}

}
