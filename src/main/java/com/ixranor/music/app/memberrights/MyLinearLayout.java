package com.ixranor.music.app.memberrights;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 纵向排列适配器各行的布局（套餐页整页滚动，不用ListView）。
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** 设置适配器，并按其当前数据生成各行 */
	public void setAdapter(Adapter adapter) {
		bindAdapter(adapter);
	}

	/** 数据加载后重新生成各行 */
	public void bindAdapter(Adapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
