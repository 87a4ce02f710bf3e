/*
 * Builds the cells of an Android Gallery, each a LinearLayout holding one ImageView, from one of
 * two sources: an array of keys looked up in BitmapCache when a cell is built, or an in-memory
 * bitmap list filled by the constructors and the add and set methods. When keys are set, they
 * decide both the count and the images, and the bitmap list is ignored. Every getView call builds
 * a fresh layout, colours its background by whether its position equals the selected index, and
 * appends it to mLayoutViewList, which getItem and getAllItem read back. Colours are applied only
 * while a cell is built, so a new selection shows only on cells built after
 * setColorSelectPosition.
 */
package com.ixranor.music.app.orderbusiness;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranor.cache.BitmapCache;
import com.ixranor.ui.utils.Views;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述 : 自定义图片适配器，可选择性指定被选择时的颜色.
 */
public class ImageAdapter extends BaseAdapter {
	/** 上下文 */
	private Context mContext = null;
	/** 图片数组 */
	private List<Bitmap> mImageBitmapList = null;
	/** 图片数组,从map中取得图片，从缓存中查找图片 */
	private String[] mImageKeyArr = null;
	/** 所有生成的布局 */
	private List<LinearLayout> mLayoutViewList = null;
	/** 选择的位置 */
	private int mSelectPosition = 0;
	/** 选择的颜色 */
	private int mSelectColor = Color.GRAY;
	/** 未选择的颜色 */
	private int mUnSelectColor = 0;
	
	/**
	 * 构造函数，一般不需要.
	 * 
	 * @param c 上下文
	 */
	public ImageAdapter(Context c) {
		mContext = c;
		mImageBitmapList = new ArrayList<Bitmap>();
		mLayoutViewList = new ArrayList<LinearLayout>(); 
	}
	
	/**
	 * 构造函数.
	 * 
	 * @param c             上下文
	 * @param imageBitmapList 图片资源
	 */
	public ImageAdapter(Context c, List<Bitmap> imageBitmapList) {
		mContext = c;
		if(imageBitmapList != null) {
			// The caller's list is kept by reference, not copied, so later add calls also change
			// the caller's list.
			mImageBitmapList = imageBitmapList; 
		}else {
			mImageBitmapList = new ArrayList<Bitmap>();
		}
		mLayoutViewList = new ArrayList<LinearLayout>(); 
	}
	
	/**
	 * 构造函数.
	 * 
	 * @param c             上下文
	 * @param imageResIdArr 图片资源
	 */
	public ImageAdapter(Context c, int[] imageResIdArr) {
		mContext = c;
		mImageBitmapList = new ArrayList<Bitmap>();
		mLayoutViewList = new ArrayList<LinearLayout>(); 
		if(imageResIdArr != null) {
			for(int i=0; i<imageResIdArr.length; i++) {
				// Each id is decoded into a bitmap here, in the constructor, rather than when its
				// cell is shown.
				addImageRes(imageResIdArr[i]);
			}
		}
	}
	
	/**
	 * 构造函数.
	 * 
	 * @param c            上下文
	 * @param imageBitmapArr 图片资源
	 */
	public ImageAdapter(Context c, Bitmap[] imageBitmapArr) {
		mContext = c;
		mImageBitmapList = new ArrayList<Bitmap>();
		mLayoutViewList = new ArrayList<LinearLayout>();
		if(imageBitmapArr != null) {
			for(int i=0; i<imageBitmapArr.length; i++) {
				addImageBitmap(imageBitmapArr[i]);
			} 
		}
	}
	
	/** 
	 * 构造函数.
	 * 
	 * @param c                上下文
	 * @param imageKeyArr 图片资源
	 */
	public ImageAdapter(Context c, String[] imageKeyArr) {
		mContext = c;
		mImageBitmapList = new ArrayList<Bitmap>();
		mLayoutViewList = new ArrayList<LinearLayout>(); 
		// Images are looked up by key in BitmapCache when each view is built. The bitmap list is
		// not read while keys are set.
		mImageKeyArr = imageKeyArr;
		
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// Keys take precedence over bitmaps, e.g. 3 keys and 5 bitmaps give a count of 3.
		return (mImageKeyArr != null) ? mImageKeyArr.length : mImageBitmapList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public View getItem(int position) {
		// mLayoutViewList holds one entry per getView call, in build order, so this returns the
		// entry at that index only when enough cells have been built; with 2 built, position 2
		// gives null.
		return mLayoutViewList.size() < (position + 1) ?
				null : mLayoutViewList.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 添加图片资源.
	 * 
	 * @param imageResId 图片资源id
	 */
	public void addImageRes(int imageResId) {
		// Decoding happens at once, so every added resource keeps a full bitmap in memory for the
		// adapter's life.
		Bitmap image = BitmapFactory.decodeResource(
                mContext.getResources(), imageResId);
		mImageBitmapList.add(image);
	}
	
	/**
	 * 添加图片资源.
	 * 
	 */
	public void addImageBitmap(Bitmap bitmap) {
		mImageBitmapList.add(bitmap);
	}
	
	/**
	 * 添加图片资源.
	 * 
	 * @param imageResIdArr 图片资源ID数组
	 */
	public void addImageResIdArr(int[] imageResIdArr) {
		if(imageResIdArr != null) {
			for(int imageResId : imageResIdArr) {
				addImageRes(imageResId);
			}
		}
	}
	
	/**
	 * 添加图片资源.
	 * 
	 * @param imageBitmapArr 图片资源数组
	 */
	public void addImageBitmapArr(Bitmap[] imageBitmapArr) {
		if(imageBitmapArr != null) {
			for(Bitmap bitmap : imageBitmapArr) {
				addImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * 添加图片资源.
	 * 
	 * @param imageBitmapList 图片资源列表
	 */
	public void addImageBitmapArr(List<Bitmap> imageBitmapList) {
		if(imageBitmapList != null) {
			for(Bitmap bitmap : imageBitmapList) {
				addImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * 重新设置图片资源.
	 * 
	 * @param imageResIdArr 图片资源
	 */
	public void setImageRes(int[] imageResIdArr) {
		mImageBitmapList.clear();
		// The built layouts show the old images, so they are dropped together with the bitmaps.
		mLayoutViewList.clear();
		if(imageResIdArr != null) {
			for(int i=0; i<imageResIdArr.length; i++) {
				addImageRes(imageResIdArr[i]);
			}
		}
	}
	
	/**
	 * 重新设置图片资源.
	 * 
	 * @param imageBitmapArr 图片资源
	 */
	public void setImageBitmap(Bitmap[] imageBitmapArr) {
		mImageBitmapList.clear();
		mLayoutViewList.clear();
		if(imageBitmapArr != null) {
			for(int i=0; i<imageBitmapArr.length; i++) {
				addImageBitmap(imageBitmapArr[i]);
			}
		}
	}
	
	/**
	 * 重新设置图片资源.
	 * 
	 * @param imageBitmapList 图片资源
	 */
	public void setImageBitmapArr(List<Bitmap> imageBitmapList) {
		if(imageBitmapList != null) {
			// A null argument leaves the current list in place; otherwise the given list is kept
			// by reference.
			mImageBitmapList = imageBitmapList;
		}
	}
	
	/**
	 * 获取所有图片.
	 * 
	 */
	public List<Bitmap> getAllBitmap() {
		return mImageBitmapList;
	}
	
	/**
	 * 获取所有生成对象.
	 * 
	 */
	public List<LinearLayout> getAllItem() {
		return mLayoutViewList;
	}
    
	/**
	 * 选择图片时改变背景颜色.
	 * 
	 * @param selectIndex   选择的位置
	 * @param color         选择颜色
	 * @param unSelectColor 未选择颜色
	 */
	public void setColorSelectPosition(int selectIndex, 
			                         int color, 
			                         int unSelectColor) {
		// Only the fields are stored and nothing is redrawn, so cells built earlier keep their old
		// background.
		mSelectPosition = selectIndex;
		mSelectColor = color;
		mUnSelectColor = unSelectColor;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cell is 20 px wider than the icon, which leaves room for the 10 px left and right
		// margins set below.
		int iconWidth = Views.getPxOfVga(46.0);
		
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new Gallery.LayoutParams(
				iconWidth + 20, 
				ViewGroup.LayoutParams.WRAP_CONTENT)); 
		
		BitmapCache bm = BitmapCache.getInstance();
		
		ImageView i = new ImageView(mContext);
		if(mImageKeyArr != null) {
			// The key at this position is looked up in the shared cache each time the cell is
			// built.
			i.setImageBitmap(bm.getBitmap(mImageKeyArr[position]));
			
		}else {
			i.setImageBitmap(mImageBitmapList.get(position));
		}
		
		i.setAdjustViewBounds(true);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				iconWidth, 
				Views.getPxOfVga(46.0));
		params.setMargins(10, 10, 10, 10);
		i.setLayoutParams(params);
		
		// With the default index 0, the first cell gets grey and every other cell gets colour 0,
		// which is fully transparent in ARGB.
		if(mSelectPosition == position) {
			layout.setBackgroundColor(mSelectColor);
		}else {
			layout.setBackgroundColor(mUnSelectColor);
		}
		
		layout.addView(i);
		// Every call appends, even a rebuild of a position already built, so this list can grow
		// past getCount.
		mLayoutViewList.add(layout);
		
		return layout;
	}
}
