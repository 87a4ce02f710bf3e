package com.ixranor.music.app.orderbusiness;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixranor.digest.Md5Digest;
import com.ixranor.http.HttpGeter;
import com.ixranor.http.NetConfig;
import com.ixranor.cache.BitmapCache;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

/**
 * 业务图片页-异步加载业务图片
 * 
 */
final class ImageLoadTask extends AsyncTask {
	final OrderBusinessImage image;
	/** 执行任务时，显示的等待进度条 */
	ProgressDialog progressDialog = null;

	private String[] imageUrls = null;
	/**图片缓存工具类*/
	private BitmapCache imageCache=null;
	private String[] resolvedUrls=null;

	public ImageLoadTask(OrderBusinessImage image, String[] imageUrls) {
		this.image = image;
		this.imageUrls = imageUrls;
	}

	// 后台执行
	@Override
	protected Object doInBackground(Object... params) {
		
		//循环加载URL里存放的图片
		for(int i=0;i<this.imageUrls.length;i++){
			String oriUrl=this.imageUrls[i];
			Md5Digest.md5Hex(oriUrl);
			if(oriUrl.indexOf("http")==-1){
				oriUrl=""+oriUrl;
			}
			String imgMd5ViewKey = Md5Digest.md5Hex(oriUrl);//对图片URL取MD5
			resolvedUrls[i]=imgMd5ViewKey;
			if (oriUrl == null || oriUrl.equals("")) {
				//不加载图片
			} else {
				//从缓存中读取
				Bitmap bitmap = imageCache.getBitmap(oriUrl);
		
				if (bitmap == null|| bitmap.getWidth() <= 0) {// 没有缓存或缓存图片为空，则进行远程查询
					NetConfig.getCrashHandler();
					bitmap = HttpGeter.loadBitmap(oriUrl);
					if (bitmap != null && bitmap.getWidth() > 0) {
						imageCache.put(imgMd5ViewKey, bitmap);
					}
				}
			}
		}
		
		return "";
	}

	// 预处理，如显示进度条等待
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = DialogUtils.showProgressDialog(image, null, "加载中,请稍后...");
		this.imageCache=BitmapCache.getInstance();
		resolvedUrls=new String[this.imageUrls.length];//初始化已解析路径地址
	}

	/**
	 * 任务异步结束时，在UI线程调用
	 * 
	 * @param result
	 *            异步线程传递过来的参数值
	 */
	@Override
	protected final void onPostExecute(Object result) {

		super.onPostExecute((String) result);

		if (!UiHelper.isActivityGone(image)) {
			
			DialogUtils.dismissProgressDialog(image, progressDialog);

			//动态添加图片
			ViewGroup.LayoutParams mLayout=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			for(int i=0;i<resolvedUrls.length;i++){
				ImageView view=new ImageView(image);
				view.setLayoutParams(mLayout);
				view.setImageBitmap(imageCache.getBitmap(resolvedUrls[i]));
				this.image.flipper.addView(view);
			}
			
		}
	}

}
