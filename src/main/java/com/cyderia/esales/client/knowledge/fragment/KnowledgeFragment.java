/*
 * Lists every file found under Env.KNOWLEDGE_PATH and its subfolders, and opens a tapped file in a
 * WebView shown inside a dialog. onCreateView fills the shared files list and derives display
 * names from it. The click handler then reads the same list by row position, so names and files
 * must stay in the same order.
 */
package com.cyderia.esales.client.knowledge.fragment;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 知识库：列出数据下载放在 Env.KNOWLEDGE_PATH 下的文件，点击后在窗口中打开。
 */
public class KnowledgeFragment extends GenericFragment {

	/**
	 * Index i of this list matches row i of the ListView. It is cleared on each onCreateView so
	 * that a recreated view does not list the files twice.
	 */
	private final List<File> files = new ArrayList<File>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.knowledge, null);
		File root = new File(Env.KNOWLEDGE_PATH);
		files.clear();
		collectFiles(root);
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			// Each name is the path relative to the root. For root /k and file /k/a/b.html, the
			// root length plus one skips "/k/", giving "a/b.html".
			names.add(file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1));
		}
		// The empty label is only ever made visible here; when files exist, it keeps whatever
		// visibility the layout gives it.
		if (names.isEmpty()) {
			view.findViewById(R.id.knowledge_empty).setVisibility(View.VISIBLE);
		}
		ListView listView = (ListView) view.findViewById(R.id.knowledge_listView);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showFile(files.get(position));
			}
		});
		return view;
	}

	/** 按路径顺序收集目录及子目录中的文件 */
	private void collectFiles(File dir) {
		// listFiles returns null for a missing or unreadable folder, so a missing root simply
		// yields an empty list rather than an exception.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		// Sorting each folder's entries by path makes the order stable. Files are added as the
		// recursion reaches them, so a subfolder's files appear at that subfolder's place in the
		// sorted order.
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				collectFiles(child);
			} else {
				files.add(child);
			}
		}
	}

	private void showFile(File file) {
		// A new WebView and dialog are created on every tap. File access is turned on because the
		// page is loaded from a file URI.
		WebView webView = new WebView(getActivity());
		webView.getSettings().setAllowFileAccess(true);
		webView.loadUrl(Uri.fromFile(file).toString());
		new AlertDialog.Builder(getActivity()).setTitle(file.getName()).setView(webView)
				.setPositiveButton("关闭", null).show();
	}
}
