/*
 * Picks and configures a Watcher for a download type code, either from a type and PubURL for new
 * downloads or from a saved DownloadRecord for resumed ones. For most new types, init points the
 * URL at the update endpoint and posts the record's download time as lastUpdateTime. It also sets
 * the remote method, back path and resource path. Tool downloads ("08") are configured inline
 * instead. The watcher field is overwritten on every call.
 */
package com.cyderia.esales.client.system.watched;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.system.model.DownloadRecord;

import java.io.File;

public class WatchedFactory {
	private App app;
	private Watcher watcher;

	public WatchedFactory(App context) {
		this.app = context;
	}

	/**
	 * "01" and "04" get BaseTextWatched, "02" gets CoverBaseWatched, "09" gets ApkWatched, "08"
	 * gets ToolsWatched, and any other code gets BaseInputStreamWatched; only "09" and "08" skip
	 * init.
	 */
	public Watcher getInstance(String type, PubURL url) {

		if (type.equals("04")
				|| type.equals("01")) {
			watcher = new BaseTextWatched(app, url, type);
			init(type);
		}
		else if (type.equals("02")) {
			watcher = new CoverBaseWatched(app, url, type);
			init(type);
		}
		else if (type.equals("09")) {
			watcher = new ApkWatched(app, url, type);
		}
		else if (type.equals("08")) {
			watcher = new ToolsWatched(app, url, type);
			// Tools use their own remote method and a backup folder named by the "name" post
			// value; name "calc" gives BACKUP_PATH + "tools/calc". The folder is created up front
			// and creation errors are ignored.
			watcher.getPubURL().getPostData().put("method", "downloadTool");
			String backPath = Env.BACKUP_PATH + "tools/" + url.getPostData().get("name");
			try {
				File file = new File(backPath);
				if (!file.exists()) {
					file.mkdirs();
				}
			}catch (Exception e) {

			}
			watcher.setBackPath(backPath); // 备份
			watcher.setResPath(Env.TOOLS_APP_PATH); // 资源使用
			watcher.setType("08");
		} 
		else {
			watcher = new BaseInputStreamWatched(app, url, type);
			init(type);
		}

		return watcher;
	}

	/**
	 * Resumed downloads skip init, so no URL or remote method is set. "08" backs up to the shared
	 * "tools/" folder without a tool name.
	 */
	public Watcher getInstance(DownloadRecord downLoadRecord) {
		if (downLoadRecord.getDownloadType().equals(
				"09")) {
			watcher = new ApkWatched(app, downLoadRecord);
		} else  if (downLoadRecord.getDownloadType().equals(
				"08")) {
			watcher = new ToolsWatched(app, downLoadRecord);
			String backPath = Env.BACKUP_PATH + "tools/";
			try {
				File file = new File(backPath);
				if (!file.exists()) {
					file.mkdirs();
				}
			}catch (Exception e) {

			}
			watcher.setBackPath(backPath); // 备份
			watcher.setResPath(Env.TOOLS_APP_PATH); // 资源使用
			watcher.setType("08");
		} else {
			watcher = new BaseInputStreamWatched(app, downLoadRecord);
		}
		return watcher;
	}

	/**
	 * Calling getDownloadRecord here builds the record and fixes its ID and download time at this
	 * moment, so a request time set afterwards reaches neither lastUpdateTime nor the record.
	 */
	private void init(String type) {
		watcher.getPubURL().setUrl("http://update.example:8080/systemController.do");
		watcher.getPubURL().getPostData()
				.put("lastUpdateTime",
						watcher.getDownloadRecord()
								.getDownloadTime());
		// Each type branch posts its remote method and sets matching backup and resource paths.
		// "01" and "04" set no paths because BaseTextWatched ignores them.
		if (type.equals("03")) {
			watcher.getPubURL().getPostData()
					.put("method", "updateCodeTable"); // 设置远程方法

			watcher.setBackPath(Env.BACKUP_PATH + "code"); // 备份
			watcher.setResPath(Env.DB_PATH); // 资源使用
			watcher.setType("03");
		}
		if (type.equals("00")) {
			watcher.getPubURL().getPostData()
					.put("method", "updateMainDb"); // 设置远程方法

			watcher.setBackPath(Env.BACKUP_PATH + "code"); // 备份
			watcher.setResPath(Env.DB_PATH); // 资源使用
			watcher.setType("00");
		}
		if (type.equals("02")) {
			watcher.getPubURL().getPostData().put("method", "checkCover");
			watcher.setBackPath(Env.BACKUP_PATH + "cover");
			watcher.setResPath(Env.PROPOSAL_COVER_PATH);
			watcher.setType("02");
		}
		if (type.equals("06")) {
			watcher.getPubURL().getPostData()
					.put("method", "downloadKnowledge");
			watcher.setBackPath(Env.BACKUP_PATH + "knowledge");
			watcher.setResPath(Env.KNOWLEDGE_PATH);
			watcher.setType("06");
		}
		if (type.equals("07")) {
			watcher.getPubURL().getPostData()
					.put("method", "updateProductDefine");
			watcher.setBackPath(Env.BACKUP_PATH + "product");
			watcher.setResPath(Env.PRODUCT_DEFINE_PATH);
			watcher.setType("07");
		}
		if (type.equals("05")) {
			watcher.getPubURL().getPostData()
					.put("method", "downloadTemplate");
			watcher.setBackPath(Env.BACKUP_PATH + "temp");
			watcher.setResPath(Env.TEMPLATE_PATH);
			watcher.setType("05");
		}
		if (type.equals("01")) {
			watcher.getPubURL().getPostData()
					.put("method", "updateGreeting");
			watcher.setType("01");
		}
		if (type.equals("04")) {
			watcher.getPubURL().getPostData()
					.put("method", "updateContent");
			watcher.setType("04");
		}
	}
}
