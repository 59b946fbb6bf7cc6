package com.cyderia.fileexplorer.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.fileexplorer.util.AbortionFlag;
import com.cyderia.fileexplorer.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists folders and pictures on the storage. A folder opens, ".." goes up; a picture is copied
 * into Env.IMAGES + the relative path given as extra Cst.APPLY_UPLOAD_PHOTO_PATH, then the
 * activity ends with RESULT_OK.
 */
public class FileListActivity extends ListActivity {

	private static final String UP = "..";
	private final List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDir(Environment.getExternalStorageDirectory());
	}

	private void showDir(File dir) {
		files.clear();
		List<String> names = new ArrayList<String>();
		if (dir.getParentFile() != null) {
			files.add(dir.getParentFile());
			names.add(UP);
		}
		File[] children = dir.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				if (child.isDirectory() || Util.isPicture(child)) {
					files.add(child);
					names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
				}
			}
		}
		setTitle(dir.getAbsolutePath());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = files.get(position);
		if (file.isDirectory()) {
			showDir(file);
			return;
		}
		File destDir = new File(Env.IMAGES + getIntent().getStringExtra(Cst.APPLY_UPLOAD_PHOTO_PATH));
		destDir.mkdirs();
		Util.setPasteSrcFile(file, 0);
		if (Util.paste(0, destDir, new AbortionFlag())) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
