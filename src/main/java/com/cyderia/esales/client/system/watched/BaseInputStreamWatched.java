/*
 * Base Watcher for downloads that replace a set of local resource files. It holds the download
 * record, URL, type code and backup and resource paths. On completion it passes the downloaded zip
 * to BackupFileService, stores the new update time for the type, or restores from the backup zip
 * on failure. One constructor starts a new request and the other resumes a stored record; both
 * load the last update time for the type from DownloadInfoDBService.
 */
package com.cyderia.esales.client.system.watched;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.model.UpdateInfo;
import com.cyderia.esales.client.system.service.BackupFileService;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;

import java.io.File;
import java.util.Date;

public class BaseInputStreamWatched implements Watcher {
	protected App app;
	protected DownloadRecord downLoadRecord;
	protected PubURL pubURL;
	protected String id = null;
	protected String type = "03"; // 下载的信息类型
	protected String updateTime = "2012-07-11";
	protected String status = "00";
	protected String backPath;
	protected String resPath;
	protected boolean isNewDownLoad = true; // 是否建立了新的文件下载请求

	public BaseInputStreamWatched(App app, PubURL pubURL, String type) {
		this.app = app;
		this.pubURL = pubURL;
		this.isNewDownLoad = true;
		this.type = type;
		DownloadInfoDBService service = new DownloadInfoDBService(app);
		this.updateTime = service.getUpdateTime(type);
	}

	public BaseInputStreamWatched(App app, DownloadRecord downLoadRecord) {
		this.app = app;
		// A resumed download keeps the stored record, so getDownloadRecord returns it unchanged,
		// and type keeps its default unless setType is called.
		this.isNewDownLoad = false;
		this.downLoadRecord = downLoadRecord;
		DownloadInfoDBService service = new DownloadInfoDBService(app);
		this.updateTime = service.getUpdateTime(downLoadRecord
				.getDownloadType());
	}

	/**
	 * 获取更新时间
	 * 
	 * @return String 返回更新时间
	 */
	@Override
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * 更新updateTime的值
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 获得下载记录，如果是新下载则返回新建下载记录，否则返回该下载记录
	 * 
	 * @return DownloadRecord
	 */
	@Override
	public DownloadRecord getDownloadRecord() {
		// Built lazily with empty URL and file name, status "00" and the type current at first
		// call; later changes to type, id or status do not alter a record already built.
		if (downLoadRecord == null) {
			downLoadRecord = new DownloadRecord();
			if (StringUtils.isNullOrEmpty(id))
				id = getCode();
			downLoadRecord.setID(id);
			downLoadRecord.setDownloadType(type);
			downLoadRecord.setUrl("");
			downLoadRecord.setParams("");
			downLoadRecord.setStauts(status);
			downLoadRecord.setDownloadTime("");
			downLoadRecord.setFileName("");
		}
		return downLoadRecord;
	}

	/**
	 * 设置下载URL
	 */
	public void setPubURL(PubURL pubURL) {
		this.pubURL = pubURL;
	}

	/**
	 * 获得下载URL
	 */
	@Override
	public PubURL getPubURL() {
		return pubURL;
	}

	/**
	 * 获得ID
	 */
	public String getId() {
		// Needs a record, either passed to the resume constructor or built by getDownloadRecord,
		// since downLoadRecord is read directly.
		return this.downLoadRecord.getID();
	}

	/**
	 * 设置ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 生成下载记录ID：01 + 代理人编码 + 当前时间
	 */
	@SuppressWarnings("deprecation")
	private String getCode() {
		String agentCode = app.getAgent().getAgentCode();

		Date currentDate = new Date();
		String codeFormat = "yyyyMMddHHmmssSSS";

		String time = DateUtils.formatTime(currentDate, codeFormat);
		StringBuffer sb = new StringBuffer();
		// E.g. agent code A1 gives 01A1 followed by the formatted time; a null agent code gives
		// 01111 followed by the time.
		sb.append("01");
		if (agentCode == null) {
			sb.append("111");
		} else {
			sb.append(agentCode);
		}
		sb.append(time);
		return sb.toString();
	}

	/**
	 * 重写Watcher接口中的方法
	 */
	@Override
	public void onLoadingUpdate() {
	}

	/**
	 * 重写Watcher接口中的方法
	 */
	@Override
	public boolean loadedUpdate(String result) {
		// backPath and resPath must be set through setBackPath and setResPath before this runs;
		// the backup name is backPath, then the type code, then .zip.
		File zip = new File(Env.DOWNLOAD_PATH + downLoadRecord.getFileName());
		String backFileName = backPath + this.type + ".zip";
		boolean isSuccessed = BackupFileService.commitUpData(zip, resPath,
				backFileName);
		// On success the stored update time for this type becomes the record's download time, so
		// the next constructor for this type reads that value.
		if (isSuccessed) {
			UpdateInfo updateInfo = new UpdateInfo();
			updateInfo.setType(type);
			updateInfo.setUpdateTime(this.getDownloadRecord().getDownloadTime());
			DownloadInfoDBService downloadInfoDBService = new DownloadInfoDBService(
					app);
			downloadInfoDBService.saveUpdateTime(updateInfo);

			if (type.equals("07")) {
				// ProductPool is reloaded only after a successful type "07" update.
				ProductPool.loadProducts();
			}
		} else {
			// On failure the backup zip named above is passed with the resource path to
			// resBackFile.
			File resZipFile = new File(backFileName);
			BackupFileService.resBackFile(resZipFile, resPath);
		}
		return isSuccessed;
	}

	/**
	 * 获得文件备份路径
	 */
	public String getBackPath() {
		return backPath;
	}

	/**
	 * 设置文件备份路径
	 */
	@Override
	public void setBackPath(String backPath) {
		this.backPath = backPath;
	}

	/**
	 * 获得下载的信息类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置下载的信息类型
	 */
	@Override
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 设置信息资源Path
	 */
	@Override
	public void setResPath(String resPath) {
		this.resPath = resPath;
	}

	/**
	 * The given time is ignored; updateTime changes only through the constructors or
	 * setUpdateTime.
	 */
	@Override
	public void setRequestTime(String updateTime) {
	}

	/**
	 * 获得信息资源Path
	 */
	public String getResPath() {
		return this.resPath;
	}

	/**
	 * 获得ResponseClass
	 */
	@Override
	public Class getResponseClass() {
		return BaseResponse.class;
	}

	/**
	 * 获得下载请求是否为新建下载请求
	 */
	@Override
	public boolean isNewDownLoad() {
		return this.isNewDownLoad;
	}

}
