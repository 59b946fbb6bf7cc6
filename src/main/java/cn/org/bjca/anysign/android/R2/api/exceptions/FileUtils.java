/*
 * Static file helpers: blobs under the app cache directory, copies of raw resources and files, and
 * byte or string writes to absolute or external-storage paths. Each method catches its exceptions,
 * prints the stack trace and signals failure by returning false or null. Writers delete or
 * truncate an existing target first, except in append mode, which keeps the file until it exceeds
 * the size limit.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
	
	/**
	 * 10485760 bytes is 10 MB, i.e. 10 * 1024 * 1024.
	 */
	private static final long MAX_FILE_SIZE = 10485760L;
	
	/**
	 * Replaces any existing file at cacheDir/cacheKey with data and returns its file URI, or null
	 * if any step fails.
	 */
	private static Uri saveToCache(Context context, String cacheKey, byte[] data) {
		Uri uri = null;
		try {
			// The cache key is joined as a relative path, so a key containing slashes makes
			// subdirectories under the cache dir.
			String cachePath = context.getCacheDir() + "/" + cacheKey;
			File file = new File(cachePath);
			if (file.exists())
				file.delete();
			file.getParentFile().mkdirs();
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			out.close();
			uri = Uri.fromFile(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * Same prefix that saveToCache and readCacheFile build, with a trailing slash.
	 */
	public static String getCacheDirPath(Context context) {
		String cachePath = context.getCacheDir() + "/";
		return cachePath;
	}

	/**
	 * Copies a raw resource to filepath in 32 KB chunks; false when the file could not be freshly
	 * created or any step threw.
	 */
	private static boolean copyRawResource(Context context, int resId, String filepath)
			throws IOException {
		boolean result = false;
		try {
			File file = new File(filepath);
			if (file.exists())
				file.delete();
			file.getParentFile().mkdirs();
			result = file.createNewFile();
			InputStream is = context.getResources().openRawResource(resId);
			FileOutputStream out = new FileOutputStream(file);
			byte buf[] = new byte[32768];
			int count;
			while ((count = is.read(buf)) != -1){
				out.write(buf, 0, count);
			}
			is.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Writes bmp as JPEG to a path under external storage and returns the compress result.
	 */
	private static boolean saveBitmapToExternal(Bitmap bmp, String filepath) {
		boolean result = false;
		try {
			File file = new File((new StringBuilder()).append(
					Environment.getExternalStorageDirectory()).append("/")
					.append(filepath).toString());

			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality; the stream is flushed but left open.
			result = bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG,
					100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True when the directory already exists or was just created.
	 */
	private static boolean makeDirs(String path) {
		boolean result = false;
		try {
			File file = new File(path);
			if (file.exists())
				result = true;
			else
				result = file.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Unlike the three-argument overload, this takes an absolute path and always overwrites.
	 */
	public static boolean writeString(String s, String filepath) {
		// getBytes uses the platform default charset.
		return writeBytes(s.getBytes(), filepath);
	}

	/**
	 * Delegates to writeExternalBytes, which applies the size limit.
	 */
	public static boolean writeString(String s, String filepath, boolean append) {
		return writeExternalBytes(s.getBytes(), filepath, append);
	}

	/**
	 * Returns the createNewFile result, so true means a fresh file was created, not that every
	 * byte was written.
	 */
	public static boolean writeBytes(byte buf[], String filepath) {
		boolean result = false;
		try {
			File file = new File(filepath);
			if (file.exists())
				file.delete();
			// The mkdirs result is overwritten at once and does not affect the return value.
			result = file.getParentFile().mkdirs();
			result = file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			out.write(buf);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The path is the full path under external storage (the log paths of CrashHandler); once the
	 * file exceeds 10 MB it is deleted and restarted, even when appending.
	 */
	private static boolean writeExternalBytes(byte buf[], String filepath, boolean append) {
		boolean result = false;
		try {
			File file = new File(filepath);
			// The size test below is strict: a file of exactly 10485760 bytes is kept, one of
			// 10485761 is deleted before this write.
			file.getParentFile().mkdirs();
			// Start over once the file grows past the size limit
			if(file.length() > MAX_FILE_SIZE)
				file.delete();
			// createNewFile returns false for a file that still exists, so appending to a file
			// under the limit reports false although the bytes are written.
			result = file.createNewFile();
			// With append false an existing file is truncated before writing.
			FileOutputStream out = new FileOutputStream(file, append);
			out.write(buf);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The file is deleted after reading only when autoDelete is true; returns null when the file is
	 * missing or reading fails.
	 */
	public static byte[] readCacheFile(Context context,
			String cacheKey, boolean autoDelete) {
		byte buffer[] = null;
		try {
			// Same path rule as saveToCache, so a key saved there reads back here.
			String cachePath = context.getCacheDir() + "/" + cacheKey;
			File file = new File(cachePath);
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				// available() only sizes the initial buffer; the loop reads until end of stream.
				ByteArrayOutputStream bos = new ByteArrayOutputStream(
						in.available());
				byte abyte[] = new byte[2048];
				int count;
				while ((count = in.read(abyte)) != -1){
					bos.write(abyte, 0, count);
				}
				bos.flush();
				bos.close();
				in.close();
				// Deletion comes only after the whole file is read and the streams are closed, so
				// a failed read leaves the file in place.
				if (autoDelete)
					file.delete();
				buffer = bos.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Returns true only when the source is an existing regular file and the destination could be
	 * written; an existing destination is truncated.
	 */
	public static boolean copyFile(String srcPath, String destPath) {
		boolean ret = false;
		try {
			File srcFile = new File(srcPath);
			if (srcFile.exists() && srcFile.isFile()) {
				File destFile = new File(destPath);
				destFile.createNewFile();
				// An unwritable destination makes the method return false before the source is
				// opened.
				if(destFile.canWrite()){
					FileInputStream in = new FileInputStream(srcFile);
					FileOutputStream out = new FileOutputStream(destFile);
					byte abyte[] = new byte[2048];
					int count;
					while ((count = in.read(abyte)) != -1){
						out.write(abyte, 0, count);
					}
					out.flush();
					out.close();
					in.close();
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;

	}
	
	/**
	 * Path is relative to external storage; an existing file is overwritten, and false is returned
	 * when it already existed.
	 */
	private static boolean writeExternalFile(byte buf[], String filepath) {
		boolean result = false;
		try {
			File file = new File(
					(new StringBuilder()).append(Environment
							.getExternalStorageDirectory()).append("/")
							.append(filepath).toString());
			result = file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			out.write(buf);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uses the platform default charset and the external-storage-relative path of
	 * writeExternalFile.
	 */
	private static boolean writeExternalString(String s, String filepath) {
		return writeExternalFile(s.getBytes(), filepath);
	}
}
