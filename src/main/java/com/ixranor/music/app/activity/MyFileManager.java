package com.ixranor.music.app.activity;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.Toast;

import com.ixranor.music.app.widget.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理器：列出 "filePath" 指向的目录（给的是文件时列出其所在目录），
 * 点目录进入，点文件用系统程序打开。"b1"/"b2" 两行是返回根目录/上一层（见 FileListAdapter）。
 */
public class MyFileManager extends ListActivity {
	private static final String ROOT_PATH = "/";
	private List<String> names;
	private List<String> paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("filePath");
		File start = path == null ? null : new File(path);
		if (start != null && start.isFile()) {
			start = start.getParentFile();
		}
		showDirectory(start != null && start.isDirectory() ? start.getPath() : ROOT_PATH);
	}

	private void showDirectory(String dirPath) {
		setTitle(dirPath);
		names = new ArrayList<String>();
		paths = new ArrayList<String>();
		File dir = new File(dirPath);
		if (!dirPath.equals(ROOT_PATH)) {
			names.add("b1");
			paths.add(ROOT_PATH);
			names.add("b2");
			paths.add(dir.getParent() == null ? ROOT_PATH : dir.getParent());
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				names.add(file.getName());
				paths.add(file.getPath());
			}
		}
		setListAdapter(new FileListAdapter(this, names, paths));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = new File(paths.get(position));
		if (file.isDirectory()) {
			showDirectory(file.getPath());
		} else {
			openFile(file);
		}
	}

	private void openFile(File file) {
		String name = file.getName();
		String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if ("apk".equals(ext)) {
			type = "application/vnd.android.package-archive";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可以打开该文件的程序", Toast.LENGTH_SHORT).show();
		}
	}
}
