/*
 * Static helpers that Android screens use to open web pages, set list-row backgrounds from the
 * shared bitmap cache, keep a chosen button selected, and turn a page of server results into
 * adapter and footer updates. The five result handlers follow one flow: stop if the activity is
 * gone, show reload when the result or its list is missing, otherwise add or replace rows, start
 * IconLoadTask where that handler does so, and choose hide, toast, the no-data footer or an extra
 * view when the page is empty. initButtonState and buttonStateChange work as a pair, the second
 * removing the listener the first returns.
 */
package com.ixranor.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixranor.cache.BitmapCache;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.image.IconLoadTask;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.share.ShareWebview;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;

import java.util.List;

public class UIUtils {

	/**
	 * 
	 * @param context
	 * @return true代表已经finished了
	 */
	public static boolean finished(Activity context){
		// A null activity counts as finished, so callers can skip UI work without a separate null
		// check.
		if(context == null || context.isFinishing()){
			return true;
		}else{
			return false;
		}
	}
		
	public static void startWebView(Context context, String title , String url){
		// The receiving activity reads the values under the extra names "title" and "url".
		Intent intent = new Intent(context, BaseWebview.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	public static void startShareWebView(Context context, String title , String content, String inviteType){
		// Same launch pattern as startWebView, with "content" and "inviteType" extras in place of
		// "url".
		Intent intent = new Intent(context, ShareWebview.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("inviteType", inviteType);
		context.startActivity(intent);
	}
	
	/**
	 * 显示listView图片icon
	 * @param view ImageView
	 * @param defaultResId 默认图片
	 * @param mapData 数据
	 */	
	public static void displayListBitmap(View view, int defaultResId, MapBean mapData) {
		// An empty key, a cache miss or a recycled bitmap all fall back to setDefault. The
		// recycled check matters because drawing a recycled bitmap throws.
		String key = mapData.getKey();
		if(!StringUtil.isEmpty(key)) {
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(mapData.getKey());
			if(bitmap != null && !bitmap.isRecycled()) {
				view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}else {
				setDefault(view, defaultResId);
			}
		}else {
			setDefault(view, defaultResId);
		}
	}
	
	private static void setDefault(View view,int defaultResId){
		// A resource id of 0 or below leaves the current background untouched, so callers can pass
		// 0 to mean no placeholder.
		if(defaultResId > 0) {
			view.setBackgroundResource(defaultResId);
		}
	}
	
	public static void displayListBitmap(View view, int defaultResId, Song mapData) {
		// The cache is keyed by the song's local file path here. The default is applied without
		// setDefault's positive-id check, so defaultResId must be a real resource.
		String key = mapData.getLocalPath();
		if(!StringUtil.isEmpty(key)) {
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(mapData.getLocalPath());
			if(bitmap != null && !bitmap.isRecycled()) {
				view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}else {
				view.setBackgroundResource(defaultResId);
			}
		}else {
			view.setBackgroundResource(defaultResId);
		}
	}

	public static void displayListBitmap(View view, int defaultResId, String key, String picId) {
		// The cache is looked up directly by key; picId is never read.
		if(!StringUtil.isEmpty(key)) {
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(key);
			if(bitmap != null && !bitmap.isRecycled()) {
				view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}else {
				view.setBackgroundResource(defaultResId);
			}
		}else {
			view.setBackgroundResource(defaultResId);
		}
	}

	public static ViewTreeObserver.OnPreDrawListener initButtonState(final View v) {
		// This listener runs before every draw of v and forces it selected each time. Returning
		// true lets the draw go ahead. It stays registered until removed, so the returned object
		// must be kept and later passed to buttonStateChange.
		ViewTreeObserver.OnPreDrawListener op = new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				v.setSelected(true);
				return true;
			}
		};
		v.getViewTreeObserver().addOnPreDrawListener(op);
		return op;
	}
	public static void buttonStateChange(List<View> vs, View v, ViewTreeObserver.OnPreDrawListener op) {
		// Every view in vs is cleared before v is selected, so v ends up selected even when it is
		// also in vs.
		for(View view : vs){
			view.getViewTreeObserver().removeOnPreDrawListener(op);
			view.setSelected(false);
		}
		v.setSelected(true);
	}

	public static void dealResult(final Activity context, final ResResultList result,final CommonListAdapter dataAdapter, final FooterView footerView) {
		//防止页面已经关闭还在加载导致的崩溃
		if(context == null || context.isFinishing()){
			return;
		}
		if(result == null){
			//只有没有数据的情况下才提示重新加载
			footerView.showReload();
		}else{
			List<MapBean> dataList = result.getResultMaps();
			// Reached only with a non-null result, so in practice this tests whether getResultMaps
			// returned null.
			if(result == null || dataList == null){
				footerView.showReload();
				return;
			}
			// Example: the adapter already shows 20 rows and the next page is empty, so a toast
			// appears and the footer hides. If the adapter is empty too, the no-data footer is
			// shown instead.
			if(dataList.size() > 0) {
				footerView.hide();
				dataAdapter.addDatas(dataList);
				// Only the new page is handed to IconLoadTask, so icons for rows already in the
				// adapter are not requested again.
				new IconLoadTask(dataList, dataAdapter).execute("");
			} else {
				if(dataAdapter.getCount() > 0){
					Toast.makeText(context, context.getString(R.string.app_nodata), Toast.LENGTH_SHORT).show();
					footerView.hide();
				}else{
					footerView.showNoData();
				}
			}
		}
	}
	
	/**
	 * Same flow as dealResult, but no icon loading is started.
	 */
	public static void dealResultNoIcon(final Activity context, final ResResultList result,final CommonListAdapter dataAdapter, final FooterView footerView) {
		//防止页面已经关闭还在加载导致的崩溃
		if(context == null || context.isFinishing()){
			return;
		}
		if(result == null){
			//只有没有数据的情况下才提示重新加载
			footerView.showReload();
		}else{
			List<MapBean> dataList = result.getResultMaps();
			if(result == null || dataList == null){
				footerView.showReload();
				return;
			}
			if(dataList.size() > 0) {
				footerView.hide();
				dataAdapter.addDatas(dataList);
			} else {
				if(dataAdapter.getCount() > 0){
					Toast.makeText(context, context.getString(R.string.app_nodata), Toast.LENGTH_SHORT).show();
					footerView.hide();
				}else{
					footerView.showNoData();
				}
			}
		}
	}
	public static void changeResult(final Activity context, final ResResultList result,final CommonListAdapter dataAdapter, final FooterView footerView) {
		//防止页面已经关闭还在加载导致的崩溃
		if(context == null || context.isFinishing()){
			return;
		}
		if(result == null){
			//只有没有数据的情况下才提示重新加载
			footerView.showReload();
		}else{
			List<MapBean> dataList = result.getResultMaps();
			if(result == null || dataList == null){
				footerView.showReload();
				return;
			}
			if(dataList.size() > 0) {
				footerView.hide();
				// changeDatas replaces the adapter's contents instead of appending. An empty page
				// with rows already shown keeps those rows and only shows the toast.
				dataAdapter.changeDatas(dataList);
				new IconLoadTask(dataList, dataAdapter).execute("");
			} else {
				if(dataAdapter.getCount() > 0){
					Toast.makeText(context, context.getString(R.string.app_nodata), Toast.LENGTH_SHORT).show();
					footerView.hide();
				}else{
					footerView.showNoData();
				}
			}
		}
	}
	/**
	 * Differs from dealResult only when both the page and the adapter are empty: the footer hides
	 * and view1 is made visible instead of showing the no-data footer.
	 */
	public static void dealMeResult(final Activity context, final ResResultList result,final CommonListAdapter dataAdapter, final FooterView footerView,View view1) {
		//防止页面已经关闭还在加载导致的崩溃
		if(context == null || context.isFinishing()){
			return;
		}
		if(result == null){
			//只有没有数据的情况下才提示重新加载
			footerView.showReload();
		}else{
			List<MapBean> dataList = result.getResultMaps();
			if(result == null || dataList == null){
				footerView.showReload();
				return;
			}
			if(dataList.size() > 0) {
				footerView.hide();
				dataAdapter.addDatas(dataList);
				new IconLoadTask(dataList, dataAdapter).execute("");
			} else {
				if(dataAdapter.getCount() > 0){
					Toast.makeText(context, context.getString(R.string.app_nodata), Toast.LENGTH_SHORT).show();
					footerView.hide();
				}else{
					footerView.hide();
					view1.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Replace-mode counterpart of dealMeResult, using changeDatas.
	 */
	public static void changeMeResult(final Activity context, final ResResultList result,final CommonListAdapter dataAdapter, final FooterView footerView,View view1) {
		//防止页面已经关闭还在加载导致的崩溃
		if(context == null || context.isFinishing()){
			return;
		}
		if(result == null){
			//只有没有数据的情况下才提示重新加载
			footerView.showReload();
		}else{
			List<MapBean> dataList = result.getResultMaps();
			if(result == null || dataList == null){
				footerView.showReload();
				return;
			}
			if(dataList.size() > 0) {
				footerView.hide();
				dataAdapter.changeDatas(dataList);
				new IconLoadTask(dataList, dataAdapter).execute("");
			} else {
				if(dataAdapter.getCount() > 0){
					Toast.makeText(context, context.getString(R.string.app_nodata), Toast.LENGTH_SHORT).show();
					footerView.hide();
				}else{
					footerView.hide();
					view1.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * 根据所有子项的高度计算并设置listView的高度
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter, the layout height is left as it is.
		if (listAdapter == null) {
			return;
		}
		int allItemHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // A fresh row view is built for each position with no recycling, so the cost grows
            // with the item count.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0 for both dimensions, so each row
            // reports its own natural height.
            listItem.measure(0, 0);
            allItemHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Example: three rows of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304. An empty adapter gives 0, since Math.max keeps the divider count from
        // going negative.
        params.height = allItemHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
	}
}
