/*
 * Holds process-wide client state as the Android Application object. That covers the logged-in
 * agent, the proposal being edited, signature sessions, download observers and the queue of
 * pending downloads. Other classes reach it by casting getApplication() and replace values through
 * the setters; each observer slot holds one observer until it is replaced. onCreate records the
 * screen size and creates the storage folders before any screen runs. Fields last only as long as
 * the process, so after it is recreated they are empty again, and GenericFragment.checkAppData
 * refills the agent and proposal.
 */
package com.cyderia.esales.client;

import android.app.Application;
import android.util.DisplayMetrics;

import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.apply.vo.ElectSigntureVO;
import com.cyderia.esales.client.apply.vo.MaterialVO;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.system.download.DownloadTask;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.watched.Watcher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import cn.org.bjca.anysign.android.R2.api.SignatureAPI;

/**
 * 应用全局状态：登录代理人、当前建议书、投保签名会话、下载队列及观察者。
 */
public class App extends Application {

	/** 当前需求分析 */
	public static AnalysisVO analysisVO;

	/** 电子签名状态 */
	public ElectSigntureVO electSigntureVO;

	/** 投保资料阅读状态 */
	public MaterialVO materialVO;

	/** 签名会话，键为 投保单ID_1 / 投保单ID_2 */
	public Map<String, SignatureAPI> signtureApi = new HashMap<String, SignatureAPI>();

	/**
	 * Null until set; GenericFragment.loadAgent fills it from the saved login data.
	 */
	private Agent agent;

	/**
	 * Null until set; GenericFragment.checkAppData puts in an empty ProposalBO when it is missing.
	 */
	private ProposalBO proposalBO;

	/**
	 * Set only in onCreate and never updated afterwards, so these reflect the orientation at
	 * startup.
	 */
	private int screenWidth;

	private int screenHight;

	/** 投保流程的总开关 */
	private boolean enabled = true;

	private boolean forceDownloadFontPackage;

	/**
	 * Two separate slots, so two screens can each follow download progress; setting one replaces
	 * its previous observer.
	 */
	private DownlaodDataObserver downloadObserver;

	private DownlaodDataObserver toolsDownloadObserver;

	private MessageObserver messageObserver;

	/** 等待执行的下载任务 */
	private Vector<DownloadTask> mQueuedDownloads = new Vector<DownloadTask>();

	/**
	 * 下载进度观察者
	 */
	public interface DownlaodDataObserver {
		void onChange(DownloadRecord downloadRecord);

		void onNotify(Watcher watcher);
	}

	/**
	 * 系统消息变化观察者
	 */
	public interface MessageObserver {
		void onNotify();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Pixel size of the default display, read once at startup.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHight = dm.heightPixels;
		// The storage folders are made at start, so code that writes a file into one of them finds
		// its parent.
		String[] dirs = { Env.DB_PATH, Env.DOWNLOAD_PATH, Env.BACKUP_PATH, Env.GENT_PICTURE_PATH, Env.IMAGES,
				Env.PROPOSAL_PDF_PATH, Env.PROPOSAL_COVER_PATH, Env.ANALYSIS_CHART_PATH, Env.ANALYSIS_PDF_PATH,
				Env.PRODUCT_DEFINE_PATH, Env.TEMPLATE_PATH, Env.KNOWLEDGE_PATH, Env.TOOLS_APP_PATH,
				new File(Env.MATERIAL_SHOW_INSURANCE_PATH).getParent() };
		// mkdirs also creates missing parents; its false result for an existing folder is ignored.
		for (String dir : dirs) {
			new File(dir).mkdirs();
		}
	}

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public ProposalBO getProposalBO() {
		return proposalBO;
	}

	public void setProposalBO(ProposalBO proposalBO) {
		this.proposalBO = proposalBO;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHight() {
		return screenHight;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isForceDownloadFontPackage() {
		return forceDownloadFontPackage;
	}

	public void setForceDownloadFontPackage(boolean forceDownloadFontPackage) {
		this.forceDownloadFontPackage = forceDownloadFontPackage;
	}

	public DownlaodDataObserver getDownloadObserver() {
		return downloadObserver;
	}

	public void setDownloadObserver(DownlaodDataObserver downloadObserver) {
		this.downloadObserver = downloadObserver;
	}

	public DownlaodDataObserver getToolsDownloadObserver() {
		return toolsDownloadObserver;
	}

	public void setToolsDownloadObserver(DownlaodDataObserver toolsDownloadObserver) {
		this.toolsDownloadObserver = toolsDownloadObserver;
	}

	public MessageObserver getMessageObserver() {
		return messageObserver;
	}

	public void setMessageObserver(MessageObserver messageObserver) {
		this.messageObserver = messageObserver;
	}

	/**
	 * Returns the live Vector rather than a copy, so callers add and remove tasks on it directly.
	 * Vector's methods are synchronized.
	 */
	public Vector<DownloadTask> getmQueuedDownloads() {
		return mQueuedDownloads;
	}
}
