/*
 * Tracks an APK download: it keeps its own app, URL and download record, saves the record to the
 * database on each progress update, and when loading ends opens the downloaded file in the system
 * package installer and stops DownloadService.
 */
package com.cyderia.esales.client.system.watched;

import android.content.Intent;
import android.net.Uri;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.download.DownloadService;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;

import java.io.File;
import java.util.Date;

public class ApkWatched extends BaseInputStreamWatched {
	/**
	 * These fields hide the same-named fields of BaseInputStreamWatched, so inherited methods that
	 * read the parent's fields can see different values from the methods overridden here.
	 */
	private App app;
	private DownloadRecord downLoadRecord;
	private PubURL pubURL;
	private String id = null;
	private String status = "00";

	public ApkWatched(App app, PubURL pubURL, String type) {
		super(app, pubURL, type);
		this.app = app;
		this.pubURL = pubURL;
	}

	public ApkWatched(App app, DownloadRecord downLoadRecord) {
		super(app, downLoadRecord);
		this.app = app;
		this.downLoadRecord = downLoadRecord;
	}

	@Override
	public DownloadRecord getDownloadRecord() {
		// Built once on first call and then reused; unlike the parent's record it keeps this
		// object's download URL, and an id is generated only if setId was not called first.
		if (downLoadRecord == null) {
			downLoadRecord = new DownloadRecord();
			if (StringUtils.isNullOrEmpty(id))
				id = getCode();
			downLoadRecord.setID(id);
			downLoadRecord.setDownloadType(super.getType());
			downLoadRecord.setUrl(this.getPubURL().getUrl());
			downLoadRecord.setParams("");
			downLoadRecord.setStauts(status);
			downLoadRecord.setDownloadTime("");
			downLoadRecord.setFileName("");
		}
		return downLoadRecord;
	}

	@Override
	public void setPubURL(PubURL pubURL) {
		this.pubURL = pubURL;
	}

	@Override
	public PubURL getPubURL() {
		return pubURL;
	}

	@Override
	public String getId() {
		// Reads the record's ID, so a record must already exist, from the second constructor or an
		// earlier getDownloadRecord call.
		return this.downLoadRecord.getID();
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@SuppressWarnings("deprecation")
	private String getCode() {
		// IDs are "01", then the agent code or "111" when it is null, then the current time
		// formatted as yyyyMMddHHmmssSSS.
		String agentCode = app.getAgent().getAgentCode();

		Date currentDate = new Date();
		String codeFormat = "yyyyMMddHHmmssSSS";

		String time = DateUtils.formatTime(currentDate, codeFormat);
		StringBuffer sb = new StringBuffer();
		sb.append("01");
		if (agentCode == null) {
			sb.append("111");
		} else {
			sb.append(agentCode);
		}
		sb.append(time);
		return sb.toString();
	}

	@Override
	public void onLoadingUpdate() {
		// Every update saves or overwrites the record, building it first if needed.
		DownloadInfoDBService downloadInfoDBService = new DownloadInfoDBService(
				app);
		downloadInfoDBService.saveOrUpdateDownLoadRecord(this
				.getDownloadRecord());
	}

	/**
	 * 打开下载完成的安装包并停止下载服务
	 * 
	 * @param result
	 * @return
	 */
	@Override
	public boolean loadedUpdate(String result) {
		LogUtils.logDebug(ApkWatched.class, "getFileName>>>>>"
				+ downLoadRecord.getFileName());

		// The file is looked up under Env.DOWNLOAD_PATH by the record's file name; the result
		// argument is not read and true is always returned.
		Uri uri = Uri.fromFile(new File(Env.DOWNLOAD_PATH
				+ downLoadRecord.getFileName()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Needed because the installer is started from the application object rather than from an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);

		Intent service = new Intent(app.getApplicationContext(),
				DownloadService.class);
		service.setAction("com.cyderia.esales.client.system.download.DownloadService");
		app.stopService(service);

		LogUtils.logError("ApkWatched.class", "stopService");
		return true;

	}

	@Override
	public Class getResponseClass() {
		return BaseResponse.class;
	}

}
