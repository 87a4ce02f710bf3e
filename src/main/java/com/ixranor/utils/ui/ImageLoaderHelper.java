/*
 * Factories for Universal Image Loader DisplayImageOptions presets, plus a lazily initialised
 * shared ImageLoader. Every preset decodes as RGB_565 and caches on disc. They differ in their
 * stub and failure drawables, in whether they also cache in memory, and in whether they scale with
 * EXACTLY_STRETCHED. roundedOptions also draws through a RoundedBitmapDisplayer. The shared loader
 * is initialised only inside getImageLoader, so that method must run before the loader displays
 * anything.
 */
package com.ixranor.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class ImageLoaderHelper {
	/**
	 * Default image options
	 * 
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions defaultOptions() {
		return new DisplayImageOptions.Builder().showStubImage(2130837914)// 载入中图片
				.showImageOnFail(2130838015)// 裁入失败时显示图片
				.cacheInMemory()// 缓存到内存
				.cacheOnDisc()// 缓存到sd卡
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions stretchedOptions() {
		return new DisplayImageOptions.Builder().showStubImage(2130837993)// 载入中图片
				.showImageOnFail(2130837993)// 裁入失败时显示图片
				.cacheInMemory()// 缓存到内存
				.cacheOnDisc()// 缓存到sd卡
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * Drops the memory cache and the stretch scaling, so repeated displays of the same image are
	 * read again from the disc cache or the network.
	 */
	public static DisplayImageOptions noMemoryCacheOptions() {
		return new DisplayImageOptions.Builder().showStubImage(2130837914)// 载入中图片
				.showImageOnFail(2130837914)// 裁入失败时显示图片
				.cacheOnDisc()// 缓存到sd卡
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Simple image options
	 * 
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions simpleOptions() {
		return new DisplayImageOptions.Builder().showStubImage(2130837993)// 载入中图片
				.showImageOnFail(2130837993)// 裁入失败时显示图片
				.cacheInMemory()// 缓存到内存
				.cacheOnDisc()// 缓存到sd卡
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * radius goes straight to RoundedBitmapDisplayer as its corner rounding in pixels. With radius
	 * 0 the displayer is still used but rounds nothing.
	 */
	public static DisplayImageOptions roundedOptions(int radius) {
		return new DisplayImageOptions.Builder().showStubImage(2130837993)// 载入中图片
				.showImageOnFail(2130838243) // 裁入失败时显示图片
				.cacheInMemory() // 缓存到内存
				.cacheOnDisc() // 缓存到sd卡
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	/**
	 * Cached loader that stays null until getImageLoader first runs.
	 */
	public static ImageLoader imageLoader;

	/**
	 * Get image loader with configuration
	 * 
	 * @return the shared ImageLoader, initialised on first use
	 */
	public static ImageLoader getImageLoader(Context context) {
		// The null check lets init run only once, with the first caller's context. Later calls
		// return the same loader whatever context they pass.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}

		return imageLoader;
	}
}
