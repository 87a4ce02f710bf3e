/*
 * Opens the ShareSDK one-key share dialog with text from a share config entry and an image drawn
 * from the app's share logo. showShareDialog deletes any earlier image file, renders the logo
 * drawable into a bitmap and saves it through saveBitmapToSdcard. When no entry is passed, it
 * falls back to the "SHARE_PUBLIC" entry. It then fills OnekeyShare with the title, text, type and
 * image path, and attaches a ShareCallback that reports results through a ToastHandler.
 */
package com.ixranor.music.app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 一键分享：生成分享图片并弹出分享界面。
 */
public final class ShareHelper {

	/**
	 * 保存图片
	 */
	private static String saveBitmapToSdcard(Bitmap bitmap) {

		// Returns the saved file's path. It returns null for a null bitmap or when the output
		// stream cannot be opened.
		String result = null;
		if (bitmap != null) {

			String path = "/sdcard/Android/data/com.ixranor.trafficbank/";
			File dir = new File(path);
			if (!dir.exists() && !dir.isDirectory()) {
				dir.mkdir();
			}
			path += "ty3g.png";
			FileOutputStream fos = null;
			File file = new File(path);
			try {
				// An existing file is returned as is, without writing. showShareDialog deletes the
				// file first so a fresh image is written each time.
				if (file.exists())
					return file.getAbsolutePath();
				else {
					file.createNewFile();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fos != null) {
				// PNG is lossless, so the quality value 100 is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
				}
				result = path;
			}
		}

		return result;
	}

	/**
	 * 显示分享数据
	 * 
	 * @param context
	 * @param shareConfig
	 *            为空时使用默认分享配置
	 */
	public static void showShareDialog(Context context, JsonMap shareConfig) {
		// 固定的分享图片
		
		String imagePath=null;
		File res = new File("/sdcard/Android/data/com.ixranor.trafficbank/ty3g.png");
		if(res.exists()) {
			res.delete();
		}
		Drawable logo = context.getResources().getDrawable(R.drawable.lenovo_trafficbank_share_logo);
    	int w = logo.getIntrinsicWidth();
        int h = logo.getIntrinsicHeight();
        // A translucent logo gets ARGB_8888 so its alpha survives, at 4 bytes per pixel. An opaque
        // logo uses RGB_565 at 2 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(w, h, logo.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        logo.setBounds(0, 0, w, h);
        logo.draw(canvas);
        // The image is saved before the config lookup, so it is written even when the method later
        // returns without a dialog.
        imagePath=saveBitmapToSdcard(bitmap);

		String title;
		String content;
		if (shareConfig == null) {
			// If no "SHARE_PUBLIC" entry has been loaded into ShareConfig, the method returns and
			// no dialog is shown.
			shareConfig = ShareConfig.findByTitle("SHARE_PUBLIC");
			if (shareConfig == null) {
				return;
			}
		}

		title = shareConfig.getString("title");
		content = shareConfig.getString("share_content");

		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();

		// title标题，微信、QQ空间等使用
		oks.setTitle(title);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		oks.setType(shareConfig.getInt("type"));
		oks.setWechatShareAppPath("http://www.share-app.example/");
		oks.setWechatShareExtInfo("ty3g");
		oks.setWechatImagePath(imagePath);

		// 设置分享回调显示Toast
		Context applicationContext = context;
		// A no-argument Handler binds to the calling thread's Looper, so the callback's toasts
		// appear on the thread that called this method.
		ToastHandler toastHandler = new ToastHandler(applicationContext);
		oks.setCallback(new ShareCallback(applicationContext, toastHandler,
				title));

		// 启动分享GUI
		oks.show(context);
	}
}
