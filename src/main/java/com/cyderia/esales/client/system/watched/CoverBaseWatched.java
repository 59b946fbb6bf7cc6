/*
 * Applies a downloaded cover package. The file named in the download record goes to
 * BackupFileService.commitUpData with resPath as the target and a zip under backPath as the
 * backup. The cover list given to setCoveList is then committed through ProposalCI. The record's
 * download time is saved as the type's update time only when both steps succeed; a failed cover
 * commit restores resPath from the backup zip. loadedUpdateNoAttach commits the covers and stores
 * the time without any file. Callers must set backPath, resPath and coveList before loadedUpdate.
 */
package com.cyderia.esales.client.system.watched;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.proposal.ProposalCI;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.model.UpdateInfo;
import com.cyderia.esales.client.system.service.BackupFileService;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;

import java.io.File;
import java.util.Date;
import java.util.List;

public class CoverBaseWatched implements Watcher {

	public PubURL pubURL;

	private DownloadRecord downLoadRecord;

	private App app;

	private String id = null;

	private String resPath;

	private String backPath;

	private String type = "03";

	private String updateTime = "2012-07-11";

	/**
	 * Default request time, replaced by setRequestTime and copied into the record as its download
	 * time.
	 */
	private String requestTime = "123213";

	private String status = "00";

	private boolean isNewDownLoad = true;

	public CoverBaseWatched(App app, PubURL url, String type) {
		this.app = app;
		this.pubURL = url;
		this.isNewDownLoad = true;
		this.type = type;
		DownloadInfoDBService downloadInfoServer = new DownloadInfoDBService(
				this.app);
		this.updateTime = downloadInfoServer.getUpdateTime(type);
	}

	/**
	 * Resumes an earlier download: the record is reused as given and pubURL stays null until
	 * setPubURL.
	 */
	public CoverBaseWatched(App app, DownloadRecord downLoadRecord) {
		this.app = app;
		this.isNewDownLoad = false;
		this.downLoadRecord = downLoadRecord;
		this.type = downLoadRecord.getDownloadType();

		DownloadInfoDBService downloadInfoServer = new DownloadInfoDBService(
				this.app);
		this.updateTime = downloadInfoServer.getUpdateTime(downLoadRecord
				.getDownloadType());
	}

	@Override
	public PubURL getPubURL() {
		return pubURL;
	}

	public void setPubURL(PubURL url) {
		this.pubURL = url;
	}

	@Override
	public DownloadRecord getDownloadRecord() {
		// Built lazily once, so requestTime must be set before the first call to reach the record.
		if (downLoadRecord == null) {
			downLoadRecord = new DownloadRecord();
			if (StringUtils.isNullOrEmpty(id)) {
				id = getCode();
			}
			downLoadRecord.setID(id);
			downLoadRecord.setDownloadType(type);
			downLoadRecord.setUrl("");
			downLoadRecord.setParams("");
			downLoadRecord.setStauts(status);
			if (StringUtils.isNullOrEmpty(requestTime)) {
				requestTime = "2012-07-11";
			}
			downLoadRecord.setDownloadTime(requestTime);
			downLoadRecord.setFileName("");
		}
		return downLoadRecord;
	}

	public String getId() {
		return downLoadRecord.getID();
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Same ID scheme as the other watchers: "01", the agent code or "111", then a 17-digit
	 * millisecond timestamp.
	 */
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

	@Override
	public void onLoadingUpdate() {

	}

	@Override
	public boolean loadedUpdate(String loadedJson) {
		boolean flag = false;
		// Reads the downLoadRecord field directly, so the file name comes from the record passed
		// in or one built earlier by getDownloadRecord.
		File filePath = new File(Env.DOWNLOAD_PATH
				+ this.downLoadRecord.getFileName());
		// Joins backPath and type with no separator. With backPath BACKUP_PATH + "cover" and type
		// "02", the zip is BACKUP_PATH + "cover02.zip".
		String backZipFile = backPath + type + ".zip";

		LogUtils.logDebug("CoverBaseWatched===", "CoverBaseWatched--"
				+ coveList);

		ProposalCI proposalCI = new ProposalCI();

		flag = BackupFileService.commitUpData(filePath, resPath, backZipFile);

		// When commitUpData returns false, nothing is restored here and false is returned.
		if (flag) {
			LogUtils.logDebug("CoverBaseWatched===", "解压成功CoverBaseWatched--");
			// A failed cover commit restores resPath from the backup zip and makes the method
			// return false.
			if (proposalCI.commitCoverList(app, coveList)) {
				LogUtils.logDebug("CoverBaseWatched===", "更新操作完成-");
				flag = true;
				UpdateInfo updateInfo = new UpdateInfo();
				updateInfo.setType(type);
				updateInfo.setUpdateTime(this.getDownloadRecord()
						.getDownloadTime());
				// The update time is stored only after both the files and the cover list were
				// committed.
				new DownloadInfoDBService(app).saveUpdateTime(updateInfo);
			} else {
				flag = false;
				BackupFileService
						.resBackFile(new File(backZipFile), resPath); // 提交失败恢复原文件
			}
		}
		return flag;
	}

	/**
	 * Commits coveList without any downloaded file. The update time is stored only on success, but
	 * the method returns true either way.
	 */
	public boolean loadedUpdateNoAttach() {
		ProposalCI proposalCI = new ProposalCI();
		if (proposalCI.commitCoverList(app, coveList)) {
			LogUtils.logDebug("CoverBaseWatched===", "更新操作完成-");
			UpdateInfo updateInfo = new UpdateInfo();
			updateInfo.setType(type);
			updateInfo.setUpdateTime(this.getDownloadRecord()
					.getDownloadTime());
			new DownloadInfoDBService(app).saveUpdateTime(updateInfo);
		}
		return true;
	}

	public String getBackPath() {
		return backPath;
	}

	@Override
	public void setBackPath(String path) {
		this.backPath = path;
	}

	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void setResPath(String path) {
		this.resPath = path;
	}

	@Override
	public void setRequestTime(String time) {
		this.requestTime = time;
	}

	@Override
	public Class getResponseClass() {
		return BaseResponse.class;
	}

	// 获取更新时间
	@Override
	public String getUpdateTime() {
		return updateTime;
	}

	// 设置更新时间
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public boolean isNewDownLoad() {
		return isNewDownLoad;
	}

	/**
	 * Covers to commit; must be set before loadedUpdate or loadedUpdateNoAttach.
	 */
	private List<ProposalCover> coveList;

	public List<ProposalCover> getCoveList() {
		return coveList;
	}

	public void setCoveList(List<ProposalCover> coveList) {
		this.coveList = coveList;
	}
}
