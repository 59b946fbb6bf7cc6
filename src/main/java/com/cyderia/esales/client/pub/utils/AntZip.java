/*
 * Packs a file tree into a zip with ZipOutputStream and unpacks a zip into a directory with
 * ZipFile. doZip hands each top-level child to the recursive zip. zip writes a "dir/" entry for
 * each directory and copies the bytes of each file. Both directions share copy.
 */
package com.cyderia.esales.client.pub.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zip and unzip of files and directories.
 */
public class AntZip {

	/**
	 * Zips a file, or the contents of a directory (entry names relative to it), into zipPath;
	 * false on any failure.
	 */
	public boolean doZip(String src, String zipPath) {
		File source = new File(src);
		if (!source.exists()) {
			return false;
		}
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipPath));
			if (source.isDirectory()) {
				// The source directory itself gets no entry, so its children land at the zip root:
				// src/a/b.txt is stored as a/b.txt.
				File[] children = source.listFiles();
				if (children != null) {
					for (File child : children) {
						zip(out, child, child.getName());
					}
				}
			} else {
				zip(out, source, source.getName());
			}
			return true;
		} catch (IOException e) {
			LogUtils.logError(AntZip.class, "doZip: " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void zip(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			// Zip entry names always use '/'. The trailing '/' marks the entry as a directory,
			// which keeps empty directories in the archive.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					zip(out, child, name + "/" + child.getName());
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		out.closeEntry();
	}

	/** Extracts every entry of the zip under dir, overwriting existing files. */
	public void unZip(File zip, String dir) throws IOException {
		File target = new File(dir);
		String base = target.getCanonicalPath();
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(target, entry.getName());
				// Canonical paths resolve ".." and links. An entry such as "../x" that would land
				// outside dir stops the unzip with an IOException, and files already written stay
				// in place.
				String path = file.getCanonicalPath();
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parents are created for file entries too, because an archive need not list a
				// directory entry before the files inside it.
				file.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
