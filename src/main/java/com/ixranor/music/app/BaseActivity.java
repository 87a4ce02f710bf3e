package com.ixranor.music.app;

import android.app.Activity;

import com.ixranor.component.adapter.DataListAdapter;
import com.ixranor.music.MusicApp;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 页面基类：子类在onCreate中按顺序调用initViews、initEvents、initData
 */
public class BaseActivity extends Activity {

	protected void initViews() {
	}

	protected void initEvents() {
	}

	protected void initData() {
	}

	public MusicApp getApp() {
		return (MusicApp) getApplicationContext();
	}

	/**
	 * 手机号码格式检查
	 */
	public boolean isPhoneNumber(String phone) {
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(14[^4,\\D])|(18[0,1,5-9]))\\d{8}$");
		return phone != null && pattern.matcher(phone).matches();
	}

	/**
	 * 页面关闭时清空列表数据
	 */
	protected void releaseItems(Object items) {
		if (items instanceof DataListAdapter) {
			DataListAdapter adapter = (DataListAdapter) items;
			if (adapter.items != null) {
				adapter.items.clear();
			}
			adapter.notifyDataSetChanged();
		} else if (items instanceof List) {
			((List) items).clear();
		}
	}

	protected void destroyResource(Object items) {
		releaseItems(items);
	}

	protected void destroyBitmaps(Object items) {
		releaseItems(items);
	}

	protected void releaseItemsDirect(DataListAdapter adapter) {
		releaseItems(adapter);
	}
}
