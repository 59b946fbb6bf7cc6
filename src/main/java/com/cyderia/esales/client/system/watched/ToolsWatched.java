/*
 * Installs a downloaded tool package. It extends BaseInputStreamWatched but keeps its own pubURL,
 * record, app and id, which the overrides here read instead of the parent's. The download record
 * takes its type from the parent, its URL from pubURL and its relation record from the posted
 * "josntools" value, and it is saved on every loading update. When loading finishes, the response
 * JSON is parsed into Tools and the package is committed into a folder named after the tool. The
 * tool JSON is then saved through ToolsService, and any failure restores the backup.
 */
package com.cyderia.esales.client.system.watched;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.service.BackupFileService;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;
import com.cyderia.esales.client.tools.model.Tools;
import com.cyderia.esales.client.tools.service.ToolsService;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ToolsWatched extends BaseInputStreamWatched {
	private PubURL pubURL;

	private DownloadRecord downLoadRecord;

	private App app;

	private String id = null;

	private String status = "00";

	/**
	 * The parent receives the same arguments and keeps the type and back path read below through
	 * super.
	 */
	public ToolsWatched(App app, PubURL url, String type) {
		super(app, url, type);
		this.app = app;
		this.pubURL = url;
	}

	/**
	 * pubURL is not set here; the given record is reused, so getDownloadRecord never needs the URL
	 * for resumed downloads.
	 */
	public ToolsWatched(App app, DownloadRecord downLoadRecord) {
		super(app, downLoadRecord);
		this.app = app;
		this.downLoadRecord = downLoadRecord;
	}

	@Override
	public DownloadRecord getDownloadRecord() {
		if (downLoadRecord == null) {
			downLoadRecord = new DownloadRecord();
			if (StringUtils.isNullOrEmpty(id)) {
				id = getCode();
			}
			downLoadRecord.setID(id);
			downLoadRecord.setDownloadType(super.getType());
			// A new record needs pubURL, since its URL and the "josntools" post value are copied
			// into the record.
			downLoadRecord.setUrl(this.getPubURL().getUrl());
			downLoadRecord.setParams("");
			LogUtils.logDebug(ToolsWatched.class, "josntools==="
					+ this.getPubURL().getPostData().get("josntools"));
			downLoadRecord.setRelationRecord((String) this.getPubURL()
					.getPostData().get("josntools"));
			downLoadRecord.setStauts(status);
			// Tool records carry an empty download time.
			downLoadRecord.setDownloadTime("");
			downLoadRecord.setFileName("");
		}
		return downLoadRecord;
	}

	@Override
	public void setPubURL(PubURL url) {
		this.pubURL = url;
	}

	@Override
	public PubURL getPubURL() {
		return pubURL;
	}

	@Override
	public String getId() {
		return downLoadRecord.getID();
	}

	@Override
	public void setId(String id) {
		this.id = id;

	}

	private String getCode() {
		String AgentCode = this.app.getAgent().getAgentCode();
		Date date = new Date();
		String fmt = "yyyyMMddHHmmssSSS";
		String str = DateUtils.formatTime(date, fmt);
		StringBuffer sb = new StringBuffer();
		sb.append("01");
		if (AgentCode == null) {
			sb.append("111");
		} else {
			sb.append(AgentCode);
		}
		sb.append(str);
		return sb.toString();
	}

	/**
	 * Saves or updates the record on each progress callback, so the stored copy follows the
	 * download as it runs.
	 */
	@Override
	public void onLoadingUpdate() {
		LogUtils.logDebug(ToolsWatched.class,
				"onLoadingUpdate===" + this.getDownloadRecord().getComplete());
		new DownloadInfoDBService(app).saveOrUpdateDownLoadRecord(this
				.getDownloadRecord());
	}

	@Override
	public boolean loadedUpdate(String result) {
		boolean flag = false;
		Tools tool = (Tools) JsonUtils.json2Obj(Tools.class, result);
		// The tool's name becomes a folder under Env.TOOLS_APP_PATH; name "calc" gives
		// TOOLS_APP_PATH + "/calc/".
		String resPath = Env.TOOLS_APP_PATH + "/" + tool.getName() + "/";
		// A name that resolves outside the tools folder, such as one containing "..", returns
		// false before any folder is made or file written.
		if (!isInsideToolsPath(resPath)) {
			LogUtils.logDebug(ToolsWatched.class, "invalid tool name===" + tool.getName());
			return false;
		}
		try {
			File file = new File(resPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {

		}
		File filePath = new File(Env.DOWNLOAD_PATH
				+ downLoadRecord.getFileName());
		// The backup zip is the parent's back path plus its type; the factory's BACKUP_PATH +
		// "tools/calc" gives BACKUP_PATH + "tools/calc08.zip".
		String backZipFile = super.getBackPath() + super.getType() + ".zip";
		flag = BackupFileService.commitUpData(filePath, resPath, backZipFile);
		// The tool JSON is saved only after the files commit; if saving fails, resPath is restored
		// from the backup.
		if (flag) {
			LogUtils.logDebug(ToolsWatched.class, "result-------------===" + result);
			ToolsService service = new ToolsService(app);
			if(service.saveToolsJson2Obj(result)){
				LogUtils.logDebug(ToolsWatched.class, "save  is  successs-------------===");
				flag = true;
			}else {
				flag = false;
				BackupFileService.resBackFile(new File(backZipFile), resPath);
			}
			
		} else {
			BackupFileService.resBackFile(new File(backZipFile), resPath); // 提交失败恢复原文件
		}
		return flag;
	}

	/**
	 * Compares canonical paths so ".", ".." and links are resolved first. The separator appended
	 * to the base keeps a sibling folder whose name merely starts with the base name from
	 * matching. An IOException counts as outside.
	 */
	private boolean isInsideToolsPath(String path) {
		try {
			String base = new File(Env.TOOLS_APP_PATH).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public Class getResponseClass() {
		return BaseResponse.class;
	}

}
