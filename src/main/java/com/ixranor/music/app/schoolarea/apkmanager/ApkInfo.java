package com.ixranor.music.app.schoolarea.apkmanager;

import android.graphics.drawable.Drawable;

/**
 * 安装包信息
 */
public final class ApkInfo {
	/**
	 * 图标
	 */
    private Drawable icon = null;
	/**
	 * 版本名称
	 */
    private String versionName;
	/**
	 * 版本编号
	 */
    private int versionCode;
	/**
	 * 应用包名
	 */
    private String packageName = "";
	/**
	 * 应用名称
	 */
    private String label = "";
    
    /**
     * 设置图标
     * @param icon	图标
     */
    public final void setIcon(Drawable icon) {
    	this.icon = icon;
    }

    /**
     * 设置版本名称
     * @param versionName	版本名称
     */
    public final void setVersionName(String versionName) {
    	this.versionName = versionName;
    }

    /**
     * 设置版本编号
     * @param versionCode	版本编号
     */
    public final void setVersionCode(int versionCode) {
    	this.versionCode = versionCode;
    }

    /**
     * 设置应用包名
     * @param packageName	应用包名
     */
    public final void setPackageName(String packageName) {
    	this.packageName = packageName;
    }

    /**
     * 设置应用名称
     * @param label	应用名称
     */
    public final void setLabel(String label) {
    	this.label = label;
    }

    /**
     * 获取应用包名
     * @return	应用包名
     */
    public final String getPackageName() {
    	return this.packageName;
    }
}
