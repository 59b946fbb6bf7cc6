package com.cyderia.esales.client.system.utils;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用信息
 */
public class AppInfo {

	private String appName;
	private String packageName;
	private int versionCode;
	private String versionName;
	private Drawable appIcon;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}
