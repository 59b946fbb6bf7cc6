package com.cyderia.esales.client.system.response;

import com.cyderia.esales.client.pub.BaseResponse;

/**
 * Response of the app-update check; every version detail and flag is held as a string, as parsed.
 */
public class ApkUpdateResponpse extends BaseResponse {	
	public String version; //版本号
	public String releaseTime; //发布时间
	public String desc; //升级描述
	public String needUpdate; //是否升级
	public String forceUpdate; //是否强制升级
	public String size; //升级文件大小
	public String mustUpdate;//是否必须升级
}
