/*
 * Static helpers around AntZip for backing up and restoring a directory. Both methods return false
 * instead of throwing, printing the stack trace of any exception.
 */
package com.cyderia.esales.client.system.service;

import com.cyderia.esales.client.pub.utils.AntZip;

import java.io.File;

/**
 * 备份文件
 */
public class BackupFileService {

	/**
	 * 压缩备份目录（失败时重试一次），再把压缩包解压到该目录并删除压缩包
	 * 
	 * @param file2
	 *            压缩包
	 * @param fileName
	 *            目录
	 * @param fileName2
	 *            备份文件名
	 * @return
	 */
	public static boolean commitUpData(File file2, String fileName, String fileName2) {
		// Each failure path returns this flag while it is still false; only reaching the delete
		// step sets it true.
		boolean commitflag = false;
		AntZip antZip = new AntZip();
		try {
			// A failed zip is retried once with the same arguments; the unzip runs only after one
			// attempt succeeds.
			antZip.doZip(fileName, fileName2);
		} catch (Exception e) {
			try {
				antZip.doZip(fileName, fileName2);
			} catch (Exception e1) {
				e1.printStackTrace();
				return commitflag;
			}
		}
		try {
			antZip.unZip(file2, fileName);
		} catch (Exception e) {
			e.printStackTrace();
			return commitflag;
		}
		try {
			file2.delete();
			commitflag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commitflag;
	}

	/**
	 * 还原文件
	 * 
	 * @param file2
	 *            压缩包
	 * @param fileName
	 *            目标目录
	 * @return
	 */
	public static boolean resBackFile(File file2, String fileName) {
		boolean res = false;
		AntZip antZip = new AntZip();
		try {
			// res becomes true only when unZip returns without throwing.
			antZip.unZip(file2, fileName);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
			res = false;
		}
		return res;
	}

}
