/*
 * Reads package name, label, icon and version from an APK file and launches the system installer
 * for it. parseApkInfo first tries reflective PackageParser and AssetManager access, and on any
 * exception falls back to PackageManager.getPackageArchiveInfo. installApk starts an
 * InstallRunnable on a new thread, which records the package in pendingInstalls and registers the
 * callback in CallbackRegistry. A later startPendingChecker run checks each pending package with
 * isInstalled and resolves its callback.
 */
package com.ixranor.music.app.schoolarea.installer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.music.app.schoolarea.apkmanager.ApkInfo;
import com.ixranor.music.app.schoolarea.apkmanager.TaskCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * <h2>应用安装器</h2>
 */
public final class AppInstaller {
	/**
	 * 等待安装结果的应用：包名 -> apk路径
	 */
    static Map pendingInstalls = new HashMap(0);

	/**
	 * 解析apk信息
	 * @param context		上下文
	 * @param apkFullName	apk路径
	 * @return	应用包信息
	 */
	public static ApkInfo parseApkInfo(Context context, String apkFullName) {
		System.out.println(apkFullName);
		File apkFile = new File(apkFullName);
		// The path must name an existing file ending in ".apk", compared case-insensitively. This
		// also guarantees a dot for the label fallbacks below.
		if (!apkFile.exists() || !apkFullName.toLowerCase().endsWith(".apk")) {
			System.out.println("file path is not correct");
			return null;
		}
		try {
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Class<?>[] typeArgs = new Class[1];
			typeArgs[0] = java.lang.String.class;
			// Builds a PackageParser through its one-String constructor, passing the APK path.
			Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
			Object[] valueArgs = new Object[1];
			valueArgs[0] = apkFullName;
	        Object pkgParser = pkgParserCt.newInstance(valueArgs);

    		DisplayMetrics metrics = new DisplayMetrics();
	        metrics.setToDefaults();
	        typeArgs = new Class[4];
	        typeArgs[0] = File.class;
	        typeArgs[1] = String.class;
	        typeArgs[2] = DisplayMetrics.class;
	        typeArgs[3] = Integer.TYPE;
	        
	        // Resolves parsePackage(File, String, DisplayMetrics, int) and calls it with default
	        // metrics and flags 0.
	        Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);
	        valueArgs = new Object[4];
	        valueArgs[0] = new File(apkFullName);
	        valueArgs[1] = apkFullName;
	        valueArgs[2] = metrics;
	        valueArgs[3] = 0;
	        Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);

	        // A null result returns null directly; only thrown exceptions reach the catch and its
	        // fallback.
	        if (pkgParserPkg == null) {
	        	return null;
	        }
	        
			// 应用程序信息
			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
			if(appInfoFld.get(pkgParserPkg) == null){
				return null;
			}
			ApplicationInfo applicationInfo = 
	            (ApplicationInfo) appInfoFld.get(pkgParserPkg);

			// 使用android.content.res.AssetManager 资源管理器来加载apk的资源路径
			Class<?> amCls = Class.forName("android.content.res.AssetManager");
			// A fresh AssetManager, pointed at the APK through addAssetPath, lets the Resources
			// built below resolve the APK's own icon and label ids using this context's metrics
			// and configuration.
			Object assetMag = amCls.newInstance();

			// 调用方法
			typeArgs = new Class[1];
			typeArgs[0] = String.class;
	        Method assetMag_addAssetPathMtd = amCls.getDeclaredMethod("addAssetPath", typeArgs);
	        valueArgs = new Object[1];
	        valueArgs[0] = apkFullName;
	        assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);

			// 调用类的构造函数Resources(AssetManager assets, DisplayMetrics
			// metrics,Configuration config)
			Resources assetRes = Resources.class.getConstructor(assetMag.getClass(),
	                context.getResources().getDisplayMetrics().getClass(),
	                context.getResources().getConfiguration().getClass()).newInstance(assetMag,
	                context.getResources().getDisplayMetrics(),
	                context.getResources().getConfiguration());
			
	        ApkInfo apkInfo = new ApkInfo();
	        if (applicationInfo != null) {
		        // 没有应用名称资源时使用文件名
		        if (applicationInfo.icon != 0) {
		        	// An icon id of 0 means the APK declares no icon, and the icon field stays
		        	// null.
		        	apkInfo.setIcon(assetRes.getDrawable(applicationInfo.icon));
		        }
		        if (applicationInfo.labelRes != 0) {
		        	apkInfo.setLabel((String) assetRes.getText(applicationInfo.labelRes));
		        } else {
					String name = apkFile.getName();
					// The fallback label is the file name before its last dot, e.g. "player.apk"
					// gives "player".
					apkInfo.setLabel(name.substring(0, name.lastIndexOf(".")));
				}
		        apkInfo.setPackageName(applicationInfo.packageName);
	        } else {
	        	return null;
	        }
	        
            // Version name and code come from the platform parser. If it returns null, they stay
            // unset (null and 0).
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFullName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
            	apkInfo.setVersionName(packageInfo.versionName);
            	apkInfo.setVersionCode(packageInfo.versionCode);
            }
	        return apkInfo;
		} catch(Exception e) {
			// Any failure in the reflective path, such as a missing class, constructor, method or
			// field, lands here.
			e.printStackTrace();
			// Android 5 and later have no PackageParser(String): the package manager reads the archive
			return parseArchiveInfo(context, apkFile);
		}
	}

	/**
	 * apk信息（包名、以文件名为名称、版本），由 PackageManager 解析
	 */
	private static ApkInfo parseArchiveInfo(Context context, File apkFile) {
		// Flags 0 asks only for the basic package fields. A null result means the platform could
		// not parse the archive.
		PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
		if (packageInfo == null) {
			return null;
		}
		ApkInfo apkInfo = new ApkInfo();
		String name = apkFile.getName();
		// This path has no icon and always takes the label from the file name.
		apkInfo.setLabel(name.substring(0, name.lastIndexOf(".")));
		apkInfo.setPackageName(packageInfo.packageName);
		apkInfo.setVersionName(packageInfo.versionName);
		apkInfo.setVersionCode(packageInfo.versionCode);
		return apkInfo;
	}

	/**
	 * 启动安装检查器
	 */
	public static void startPendingChecker() {
		// Each call starts a new thread that makes one pass over pendingInstalls.
		new Thread(new PendingChecker()).start();
	}

	/**
	 * 安装app
	 * @param id	应用包名
	 * @param apkFullName	应用包路径
	 * @param callback	任务回调
	 */
	public static void installApk(String id, String apkFullName, TaskCallback callback) {
		// Returns at once. The callback is resolved later by PendingChecker, or through onFailure
		// if launching the installer throws.
		new Thread(new InstallRunnable(apkFullName, id, callback)).start();
	}

	/**
	 * 判断当前应用是否已安装
	 * @param packageName	应用包名
	 * @return	是否已安装
	 */
	public static boolean isInstalled(String packageName) {
		boolean isInstalled = false;

		Context context = AppEnvironment.getContext();

		try {
			// Throws NameNotFoundException for a package that is not installed, which leaves the
			// result false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return isInstalled;
	}
}
