package com.cyderia.esales.client.pub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lends the app's PDFs to a PDF viewer as read-only content URIs, since a file URI may not leave
 * the app. Only files under the app's storage folder (Env) are served.
 */
public class PdfFileProvider extends ContentProvider {

	public static final String AUTHORITY = "com.cyderia.esales.client.pdf";

	/** The content URI of the file at path; the viewer needs Intent.FLAG_GRANT_READ_URI_PERMISSION. */
	public static Uri uriFor(String path) {
		return new Uri.Builder().scheme("content").authority(AUTHORITY).path(path).build();
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			File file = new File(uri.getPath()).getCanonicalFile();
			String folder = new File(Env.DEFAULT_STORAGE_DIRECTORY).getCanonicalPath() + File.separator;
			if (!file.getPath().startsWith(folder)) {
				throw new FileNotFoundException(uri.getPath());
			}
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
	}

	@Override
	public String getType(Uri uri) {
		return "application/pdf";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
