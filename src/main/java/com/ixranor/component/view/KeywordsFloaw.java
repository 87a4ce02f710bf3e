package com.ixranor.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字云：feedKeyword 放入关键字，go2Show 把它们显示成可点击的文字，rubKeywords 清空
 */
public class KeywordsFloaw extends LinearLayout {

	private final List<String> keywords = new ArrayList<String>();

	private View.OnClickListener itemClickListener;

	private long duration;

	public KeywordsFloaw(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public KeywordsFloaw(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** 显示动画的时长(毫秒) */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/** 点击某个关键字时调用，参数为该关键字的 TextView */
	public void setOnItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}

	public boolean feedKeyword(String keyword) {
		return keywords.add(keyword);
	}

	/** 清空关键字及其视图 */
	public void rubKeywords() {
		keywords.clear();
		removeAllViews();
	}

	/** 显示已放入的关键字 */
	public boolean go2Show(int animType) {
		removeAllViews();
		for (String keyword : keywords) {
			TextView view = new TextView(getContext());
			view.setText(keyword);
			view.setOnClickListener(itemClickListener);
			addView(view);
		}
		return !keywords.isEmpty();
	}
}
