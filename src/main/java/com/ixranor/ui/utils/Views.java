package com.ixranor.ui.utils;

/**
 * 屏幕尺寸换算: 把按 VGA 屏(480x800, 密度 1.5)设计的像素值换算成当前屏幕的像素值
 */
public final class Views {

	private static float density = 1.5f;

	private static float vgaScale = 0f;

	/**
	 * 记录屏幕密度
	 */
	public static void initDensity(float screenDensity) {
		density = screenDensity;
	}

	/**
	 * 按屏幕高度计算相对 VGA 屏的比例
	 */
	public static void initVga(int screenHeight) {
		vgaScale = screenHeight / 800f;
	}

	/**
	 * 换算 VGA 屏上的像素值; 未知屏幕高度时按密度换算
	 */
	public static int getPxOfVga(double vgaPx) {
		float scale = vgaScale > 0f ? vgaScale : density / 1.5f;
		return (int) (vgaPx * scale + 0.5d);
	}
}
