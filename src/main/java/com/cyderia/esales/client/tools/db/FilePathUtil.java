package com.cyderia.esales.client.tools.db;

import android.os.Environment;

public class FilePathUtil {

	/**
	 * 外部存储根目录
	 */
	public static String getSdcardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
