/*
 * Helpers that delete file trees, test paths, and read files or streams into text.
 */
package com.cyderia.esales.client.pub.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/** Deletes a file, or a directory with everything in it. */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		// listFiles gives null for a plain file, which ends the recursion. A child that fails to
		// delete leaves its directory non-empty, so that directory's own delete returns false.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}

	/** Deletes the directory (or file) at path; a missing path throws FileNotFoundException. */
	public static void deletefile(String path) throws FileNotFoundException, IOException {
		File file = new File(path);
		if (!file.exists()) {
			throw new FileNotFoundException(path);
		}
		if (!deleteFile(file)) {
			throw new IOException("cannot delete " + path);
		}
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** true when the directory holds no files (a missing or empty directory). */
	public static boolean isDirNull(String path) {
		// list() is null for a missing path and also for a plain file, so both count as empty.
		String[] names = new File(path).list();
		return names == null || names.length == 0;
	}

	/** Opens a file for reading. */
	public static InputStream readFile(String path) throws FileNotFoundException {
		// The caller owns the stream and must close it, for example by passing it to
		// getStreamString.
		return new FileInputStream(path);
	}

	/** The whole stream as UTF-8 text; null when it cannot be read. The stream is closed. */
	public static String getStreamString(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding waits until every byte is in, so a multi-byte character split across two
			// reads stays whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtils.logError(FileUtils.class, e.getMessage());
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
