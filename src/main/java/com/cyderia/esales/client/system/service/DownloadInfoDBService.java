/*
 * Gathers the SQLite access for downloads behind one service: download log records, per-thread
 * download progress and per-type last-update times, each held by its own DAO built from the same
 * Context. Most methods build SQL with ? placeholders and pass the values as a String array. The
 * save-or-update methods check for an existing row by ID to choose between update and insert.
 */
package com.cyderia.esales.client.system.service;

import android.content.Context;

import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.dao.DownLoadRecordImpl;
import com.cyderia.esales.client.system.dao.DownloadInfoImpl;
import com.cyderia.esales.client.system.dao.UpdateInfoImpl;
import com.cyderia.esales.client.system.download.MultiThreadDownload;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.model.DownloadThreadInfo;
import com.cyderia.esales.client.system.model.UpdateInfo;

import java.util.List;

/**
 * 封装下载所有SQLLITE数据操作
 */
public class DownloadInfoDBService extends GenericService {

	private DownLoadRecordImpl downLoadRecordImpl;
	/**
	 * Unlike the other two DAOs this one is public, so callers can reach the thread table
	 * directly.
	 */
	public DownloadInfoImpl downloadInfoImpl;
	private UpdateInfoImpl updateInfoImpl;

	public DownloadInfoDBService(Context context) {
		super(context);
		downLoadRecordImpl = new DownLoadRecordImpl(context);
		downloadInfoImpl = new DownloadInfoImpl(context);
		updateInfoImpl = new UpdateInfoImpl(context);
	}

	/**
	 * 查询下载的线程记录
	 * 
	 * @param softId
	 * @return
	 */
	public List<DownloadThreadInfo> findThreadRecord(String softId) {
		String sql = "select  * from T_DOWNLOAD_THREAD where SOFT_ID=?";
		// String.valueOf turns a null softId into the text "null", which is then bound as the
		// parameter instead of throwing.
		return downloadInfoImpl.rawQuery(sql, new String[] { String.valueOf(softId) });
	}

	/**
	 * 获得产品最后更新时间
	 * 
	 * @param typeName
	 * @return
	 */
	public String getUpdateTime(String typeName) {
		try {
			String sql = "select  * from T_UPDATE_INFO where TYPE=?";
			List<UpdateInfo> list = updateInfoImpl.rawQuery(sql, new String[] { String.valueOf(typeName) });
			// A missing type and a failed query both return null; when several rows match, the
			// first row's time is returned.
			if (list == null || list.isEmpty())
				return null;
			return list.get(0).getUpdateTime();
		} catch (Exception e) {
			LogUtils.logError(getClass(), "getUpdateTime error: " + e.getMessage());
		}
		return null;
	}

	/**
	 * 保存产品最后更新时间
	 * 
	 * @param updateInfo
	 * @return
	 */
	public boolean saveUpdateTime(UpdateInfo updateInfo) {
		return updateInfoImpl.updateTime(updateInfo);
	}

	/**
	 * 查询全部下载记录
	 * 
	 * @return
	 */
	public List<DownloadRecord> findDownloadRecord() {
		// No WHERE clause, so every log row is returned whatever its state.
		String sql = "select  * from T_DOWNLOAD_LOG ";
		return downLoadRecordImpl.rawQuery(sql, null);
	}

	/**
	 * 未下载完的数量
	 * 
	 * @return
	 */
	public int findunCompleteDownloadRecord() {
		// STATE is text, so the code is compared as the quoted text '04'.
		String sql = "select  * from T_DOWNLOAD_LOG where STATE <> '04'  ";
		// The select goes to the DAO's count method, so the result is the number of rows whose
		// STATE is not '04', not the rows themselves.
		return downLoadRecordImpl.findRecordTotalCount(sql);
	}

	/**
	 * 删除下载记录；state 非空时只删除未完成的记录
	 */
	public void deleteDownloadRecord(String state, String downloadType) {

		StringBuffer sql = new StringBuffer("delete  from T_DOWNLOAD_LOG where  ");
		// Only whether state is empty matters, never its value: state "x", type "A" gives "delete
		// from T_DOWNLOAD_LOG where STATE <> '04' and DOWNLOAD_TYPE=?" bound to "A". The trailing
		// "and" plus the leading space keep both forms valid SQL.
		if (!StringUtils.isNullOrEmpty(state))
			sql.append("STATE <> '04'  and");
		sql.append(" DOWNLOAD_TYPE=?");
		downLoadRecordImpl.execSql(sql.toString(), new String[] { String.valueOf(downloadType) });
	}

	/**
	 * 按ID删除下载记录
	 */
	public void deleteDownloadRecordByID(DownloadRecord downloadRecord) {
		StringBuffer sql = new StringBuffer("delete  from T_DOWNLOAD_LOG where  ");
		sql.append(" ID=?");
		// Only the record's ID is used; its other fields are ignored.
		downLoadRecordImpl.execSql(sql.toString(), new String[] { String.valueOf(downloadRecord.getID()) });
	}

	/**
	 * 查询单条下载记录
	 * 
	 * @param tag
	 * @return
	 */
	public DownloadRecord findDownloadRecord(String tag) {
		String sql = "select  * from T_DOWNLOAD_LOG where ID=?";
		List<DownloadRecord> list = downLoadRecordImpl.rawQuery(sql, new String[] { String.valueOf(tag) });
		// Returns null when no row has that ID, otherwise the first match.
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	/**
	 * 保存或更新下载记录
	 * 
	 * @param downLoadRecord
	 */
	public void saveOrUpdateDownLoadRecord(DownloadRecord downLoadRecord) {
		String sql = "select  * from T_DOWNLOAD_LOG where ID=?";
		// Saving the same record twice updates the row made by the first call instead of inserting
		// a duplicate.
		if (downLoadRecordImpl.isExist(sql, new String[] { String.valueOf(downLoadRecord.getID()) })) {
			downLoadRecordImpl.update(downLoadRecord);
		} else {
			downLoadRecordImpl.insert(downLoadRecord);
		}
	}

	/**
	 * 保存或更新下载线程信息
	 * 
	 * @param downloadThreadInfo
	 */
	public void saveOrUpdateDownloadInfo(DownloadThreadInfo downloadThreadInfo) {
		String sql = "select  * from T_DOWNLOAD_THREAD where ID=?";
		// Same upsert as the log table, keyed on the thread info's id.
		if (downloadInfoImpl.isExist(sql, new String[] { String.valueOf(downloadThreadInfo.getId()) })) {
			downloadInfoImpl.update(downloadThreadInfo);
		} else {
			downloadInfoImpl.insert(downloadThreadInfo);
		}
	}

	/**
	 * 修改产品更新时间
	 * 
	 * @param fPrdName
	 * @param time
	 */
	public void setUpdateTime(String fPrdName, String time) {
		String sql = "update T_UPDATE_INFO  SET UPDATE_TIME=? where TYPE=?";
		// Arguments follow the placeholder order, time first and then type; if no row has that
		// TYPE, nothing is changed.
		updateInfoImpl.execSql(sql, new String[] { time, fPrdName });
	}

	public List<UpdateInfo> findUpdateInfo() {
		return updateInfoImpl.find();
	}

	/**
	 * 保存多线程下载对象信息
	 */
	public void saveDownloading(MultiThreadDownload[] threads, DownloadRecord downoadR) {
		// The thread array and record go straight to the thread DAO.
		downloadInfoImpl.saveDownloading(threads, downoadR);
	}

	/**
	 * 删除下载中的信息
	 * 
	 * @param downoadR
	 */
	public void deleteDownloading(DownloadRecord downoadR) {
		downloadInfoImpl.deleteDownloading(downoadR);
	}

	/**
	 * 更新下载信息
	 */
	public void updateDownloading(MultiThreadDownload[] downloadThreads, DownloadRecord downoadR) {
		downloadInfoImpl.updateDownloading(downloadThreads, downoadR);
	}
}
