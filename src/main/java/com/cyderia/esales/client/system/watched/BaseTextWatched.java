/*
 * Handles downloads whose result is JSON text rather than a file. On completion it first stores
 * the record's download time as the update time for its type. It then parses the payload by type
 * code and commits greetings ("01") or content entries ("04") through ProposalCI. One constructor
 * starts a new download from a PubURL and the other resumes from a saved DownloadRecord; both read
 * the last stored update time for the type. The request time must be set before the first
 * getDownloadRecord call, because the record is built only once.
 */
package com.cyderia.esales.client.system.watched;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.proposal.ProposalCI;
import com.cyderia.esales.client.proposal.model.BaseContent;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.model.UpdateInfo;
import com.cyderia.esales.client.system.response.ContentResponse;
import com.cyderia.esales.client.system.response.GreetingResponse;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;

import java.util.ArrayList;
import java.util.Date;

public class BaseTextWatched implements Watcher {

	private PubURL pubURL;

	private DownloadRecord downLoadRecord;

	private String id = null;

	private String type = "03";

	private String updateTime = "2012-07-11";

	private String requestTime = "2012-07-11";

	private String status = "00";

	private App app;

	/**
	 * True only when created from a PubURL; false when resuming a saved record.
	 */
	private boolean isNewDownLoad = true;

	public BaseTextWatched(App app, PubURL url, String type) {
		this.app = app;
		this.pubURL = url;
		this.type = type;
		this.isNewDownLoad = true;
		DownloadInfoDBService downloadInfoServer = new DownloadInfoDBService(
				this.app);
		this.updateTime = downloadInfoServer.getUpdateTime(type);
		LogUtils.logDebug("updateTime", "updateTime=====" + updateTime);
	}

	/**
	 * The given record is reused as is, so its ID, type and download time are not regenerated, and
	 * pubURL stays null until setPubURL is called.
	 */
	public BaseTextWatched(App app, DownloadRecord downLoadRecord) {
		this.app = app;
		this.isNewDownLoad = false;
		this.downLoadRecord = downLoadRecord;
		this.type = downLoadRecord.getDownloadType();
		DownloadInfoDBService downloadInfoServer = new DownloadInfoDBService(
				this.app);
		this.updateTime = downloadInfoServer.getUpdateTime(downLoadRecord
				.getDownloadType());
		LogUtils.logDebug("updateTime", "updateTime=====" + updateTime);
	}

	public void setPubURL(PubURL url) {
		this.pubURL = url;
	}

	@Override
	public DownloadRecord getDownloadRecord() {
		// Built lazily and only once; later changes to id, type, status or requestTime do not
		// reach a record that already exists.
		if (downLoadRecord == null) {
			downLoadRecord = new DownloadRecord();
			// An ID passed to setId before the record is built wins; otherwise one is generated.
			if (StringUtils.isNullOrEmpty(id)) {
				id = getCode();
			}
			downLoadRecord.setID(id);
			downLoadRecord.setDownloadType(type);
			downLoadRecord.setUrl("");
			downLoadRecord.setParams("");
			downLoadRecord.setStauts(status);
			// An empty request time falls back to the class default, so the record always carries
			// a download time.
			if (StringUtils.isNullOrEmpty(requestTime)) {
				requestTime = "2012-07-11";
			}
			downLoadRecord.setDownloadTime(requestTime);
			downLoadRecord.setFileName("");
		}
		return downLoadRecord;
	}

	@Override
	public PubURL getPubURL() {
		return pubURL;
	}

	/**
	 * Reads the ID from the record, so a value passed to setId after the record was built is not
	 * returned here.
	 */
	public String getId() {
		return downLoadRecord.getID();
	}

	public void setId(String id) {
		this.id = id;

	}

	/**
	 * Builds an ID from "01", then the agent code (or "111" when the agent has none), then the
	 * current time to the millisecond as 17 digits. For agent code "A7" the result is "01A7"
	 * followed by those 17 digits.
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
		// 更新本次下载时间
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setType(type);
		updateInfo.setUpdateTime(this.getDownloadRecord().getDownloadTime());
		new DownloadInfoDBService(app).saveUpdateTime(updateInfo);
		LogUtils.logDebug("BasseTextWatchered", "这是执得下载引言结语后保存更新"
				+ this.getDownloadRecord().getDownloadTime());

		// The update time was already saved above, so an empty payload still advances the stored
		// time while committing nothing.
		if (!StringUtils.isNullOrEmpty(loadedJson)) {

			ProposalCI proposalCI = new ProposalCI();
			// A "01" payload maps to GreetingResponse; a null greetingList commits nothing.
			if (type.equals("01")) {
				GreetingResponse greetingResponse = (GreetingResponse) JsonUtils
						.json2Obj(GreetingResponse.class, loadedJson);
				if (greetingResponse.greetingList != null) {
					proposalCI.commintGreeting(app,
							greetingResponse.greetingList);
					LogUtils.logDebug("BasseTextWatchered", "插入成功");
				}

			}

			// A "04" payload maps to ContentResponse, and its entries are copied into a list of
			// BaseContent for commintBaseContext.
			if (type.equals("04")) {
				ContentResponse contentResponse = (ContentResponse) JsonUtils
						.json2Obj(ContentResponse.class, loadedJson);
				if (contentResponse.contentList != null) {
					ArrayList<BaseContent> ListBaseContext = new ArrayList<BaseContent>();
					for (BaseContent content : contentResponse.contentList) {
						ListBaseContext.add(content);
					}
					proposalCI.commintBaseContext(app, ListBaseContext);
					LogUtils.logDebug("BasseTextWatchered", "插入成功");
				}
			}

		}

		// Always returns true, whether or not anything was committed or the type matched either
		// branch.
		return true;
	}

	@Override
	public void setBackPath(String path) {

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

}
