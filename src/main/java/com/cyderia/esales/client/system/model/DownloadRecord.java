package com.cyderia.esales.client.system.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

import java.io.Serializable;

/**
 * 下载记录. STATE: 00 排队, 01 下载中, 02 暂停, 03 出错, 04 完成, 05 文本结果.
 */
@Table(name = "T_DOWNLOAD_LOG")
public class DownloadRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ID")
	private String ID;

	@Column(name = "DOWNLOAD_TYPE")
	private String downloadType;

	@Column(name = "URL")
	private String url;

	@Column(name = "PARAMS")
	private String params;

	@Column(name = "STATE")
	private String stauts;

	@Column(name = "DOWNLOAD_TIME")
	private String downloadTime;

	@Column(name = "FILE_NAME")
	private String fileName;

	@Column(name = "FILE_SIZE")
	private Integer fileSize = 0;

	@Column(name = "COMPLETE")
	private int complete;

	@Column(name = "MESSAGE")
	private String message;

	@Column(name = "ERROR_CODE")
	private String errorCode;

	/** 工具下载时的工具JSON */
	@Column(name = "RELATION_RECORD")
	private String relationRecord;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getStauts() {
		return stauts;
	}

	public void setStauts(String stauts) {
		this.stauts = stauts;
	}

	public String getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Integer getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getRelationRecord() {
		return relationRecord;
	}

	public void setRelationRecord(String relationRecord) {
		this.relationRecord = relationRecord;
	}
}
