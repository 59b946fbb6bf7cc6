/*
 * Copies an input stream into a named file, creating the directory first, and checks whether a
 * path exists.
 */
package cn.org.bjca.anysign.android.R2.api.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a response body to a file under a directory.
 */
final class FileHelper {

	/** Writes the stream to dir/name, making the directory first; null when nothing could be written. */
	static File writeToFile(InputStream in, String dir, String name) throws IOException {
		if (in == null) {
			return null;
		}
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name);
		// The output stream is closed in finally so a failed read does not leave it open; the
		// input stream is left to the caller.
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
		}
		return file;
	}

	static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * Delegates unchanged to writeToFile.
	 */
	static File downloadToFile(InputStream in, String dir, String name) throws IOException {
		return writeToFile(in, dir, name);
	}
}
