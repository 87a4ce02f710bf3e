package com.ixranor.music.app.player.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 选项列表对话框: 每个选项一行, 点击交给 setOnItemClickListener 设置的监听
 */
public class OptionsDialog extends Dialog {

	private final ListView listView;

	public OptionsDialog(Context context, String title, String[] options) {
		super(context);
		setTitle(title);
		listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options));
		setContentView(listView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
