/*
 * Static helpers that build and start Intents: viewing a local file with a MIME type guessed from
 * its extension, starting an activity class, opening a URL, and checking for or launching an
 * installed package. The singleton holds no state; resetInstance only drops it, so the next
 * getInstance builds a new one.
 */
package com.ixranor.a.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Intent助手
 * @ClassName: IntentHelper
 *
 */
public class IntentHelper {

	private static IntentHelper instance = null;

	/**
	 * 单例工厂
	 * @Title: getInstance 
	 *
	 */
	public static IntentHelper getInstance() {
		if (instance == null) {
			synchronized (IntentHelper.class) {
				if (instance == null) {
					instance = new IntentHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 显示文件
	 * @Title: openFile 
	 *
	 */
   public static void openFile(Context context, File file){
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context, such as an application context, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            String type = "";
        /* 取得扩展名 */
            String end=file.getName().substring(file.getName().lastIndexOf(".") + 1,file.getName().length()).toLowerCase(); 
        /* 依扩展名的类型决定MimeType */
            if(end.equals("m4a")||end.equals("mp3")||end.equals("mid")||
                            end.equals("xmf")||end.equals("ogg")||end.equals("wav")){
                    type = "audio"; 
            }else if(end.equals("3gp")||end.equals("mp4")){
                    type = "video";
            }else if(end.equals("jpg")||end.equals("gif")||end.equals("png")||
                            end.equals("jpeg")||end.equals("bmp")){
                    type = "image";
            }else if(end.equals("apk")){
                            type = "application/vnd.android.package-archive";
            }
            else{
                    type="*";
            }
            if(!end.equals("apk")) { 
                    type += "/*";  
            }
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, type);
            context.startActivity(intent);
    }

	/**
	 * 开启活动
	 * @Title: openActivity 
	 *
	 */
	public static void openActivity(Context context, Class c) {
		Intent i = new Intent();
		i.setClass(context, c);
		context.startActivity(i);
	}

	/**
	 * 打开网址
	 * @Title: openUrl 
	 *
	 */
	public static void openUrl(String url, Context context) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	/**
	 * 检查是否安装了该安装包
	 * @Title: isPackageInstalled 
	 *
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Only NameNotFoundException marks the package as missing; any successful lookup counts as
		// installed.
		boolean installed = true;
		try {
			context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			installed = false;
		}
		return installed;
	}

	/**
	 * 清除唯一实例
	 * @Title: resetInstance 
	 *
	 */
	public static void resetInstance() {
		instance = null;
	}

	/**
	 * 运行该包所在应用
	 * @Title: launchApp 
	 *
	 */
    public static void launchApp(Context context, String packageName) {  
        // This returns null for a package that is not installed or has no launcher entry, and then
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(  
                packageName);  
        if (intent != null) {  
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
            context.startActivity(intent);  
        }  
    }  
	
}
