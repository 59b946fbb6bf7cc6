package com.cyderia.esales.client.system.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

/**
 * 下载线程断点信息, ID 为线程序号, SOFT_ID 为下载记录ID.
 */
@Table(name = "T_DOWNLOAD_THREAD")
public class DownloadThreadInfo {

	@Column(name = "SOFT_ID")
	private String softId;

	@Column(name = "ID")
	private int id;

	@Column(name = "START_POS")
	private int startPos;

	@Column(name = "END_POS")
	private int endPos;

	@Column(name = "COMPELETE_SIZE")
	private int compeleteSize;

	@Column(name = "URL")
	private String url;

	public int getId() {
		return id;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}
}
