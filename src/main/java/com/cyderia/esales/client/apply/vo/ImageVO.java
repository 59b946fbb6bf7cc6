/*
 * Immutable request for an action on one image thumbnail. All three values are fixed by the
 * constructor and only read afterward.
 */
package com.cyderia.esales.client.apply.vo;

/**
 * 影像缩略图上的操作：flag 1 删除，2 重拍，3 查看；code 为影像类型（目录名）。
 */
public class ImageVO {
	private int flag;
	private String fullPath;
	private String code;

	public ImageVO(int flag, String fullPath, String code) {
		this.flag = flag;
		this.fullPath = fullPath;
		this.code = code;
	}

	public int getFlag() {
		return flag;
	}

	public String getFullPath() {
		return fullPath;
	}

	public String getCode() {
		return code;
	}
}
