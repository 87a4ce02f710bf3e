/*
 * Comment screen for one circle broadcast: the user types text, may pick one emoticon and may
 * attach one photo from the camera or the gallery, and then posts the comment. Picked photos go
 * through BitmapAsyncTask, which scales them down, saves them through BitmapFileSaver and records
 * their key in currentKey. AddCommentTask then calls uploadFile. That method puts the text in the
 * URL, sends the saved file (if any) as a multipart body, and finishes with RESULT_OK and a
 * "changed" extra when the server answers 200. The broadcast id comes from the launching intent.
 */
package com.ixranor.music.app.newcircle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.newcircle.adapter.CircleExpressionAdapter;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.cache.BitmapCache;
import com.ixranor.imagecache.BitmapFileSaver;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * 评论 Activity
 * 
 */
public class CircleAddComment extends CircleAddTopic implements View.OnClickListener {

	private TextView tvTakePhoto;
	private TextView tvChoisePhoto;

	private EditText etContent;

	private TextView btnSmile;

	private TextView tvCancelBtn;
	private TextView tvOkBtn;

	private RelativeLayout rlPhotoLayout1;
	private ImageView ivPhotoView1;

	private Button btnDelete1;

	/**
	 * Key of the attached image file saved by decodeBitmap. When it is null, uploadFile sends no
	 * multipart part; the delete button resets it to null.
	 */
	private String currentKey;

	/**
	 * Created once, on the first camera tap, and reused afterwards, so each later capture writes
	 * to the same file path.
	 */
	private String currentFileName = null;

	private String circleName = null;

	/**
	 * Target broadcast id. It stays 0 when the intent has no "broadcast_id", and AddCommentTask
	 * then skips the upload and reports failure.
	 */
	private int msgId = 0;

	/**
	 * A back key press finishes the screen on key-down and consumes the event, so the parent never
	 * receives it.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentKey = null;
		currentFileName = null;
		circleName = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_circle_add_comment);
		initCommentViews();
		initEvents();
		MobclickAgent.onEvent(this, "enter_broadcast_comment");

		Intent intent = getIntent();
		if (intent != null) {
			// A default of 0 means "no broadcast"; see AddCommentTask.doInBackground.
			msgId = intent.getIntExtra("broadcast_id", 0);
		}
		new SendPageIdTask().execute(new Integer[] { Integer.valueOf(83) });
	}

	protected void initCommentViews() {
		tvTakePhoto = (TextView) findViewById(R.id.take_photo);
		tvChoisePhoto = (TextView) findViewById(R.id.choise_photo);
		etContent = (EditText) findViewById(R.id.content);
		btnSmile = (TextView) findViewById(R.id.smile);

		tvCancelBtn = (TextView) findViewById(R.id.cancel_btn);
		tvOkBtn = (TextView) findViewById(R.id.ok_btn);

		rlPhotoLayout1 = (RelativeLayout) findViewById(R.id.photoLayout1);
		ivPhotoView1 = (ImageView) findViewById(R.id.photoView1);
		btnDelete1 = (Button) findViewById(R.id.delete1);
	}

	/**
	 * Routes every tappable view to this activity's onClick. The photo layout, image view and text
	 * field are registered, but onClick has no branch for them, so taps on them do nothing.
	 */
	@Override
	protected void initEvents() {
		tvTakePhoto.setOnClickListener(this);
		tvChoisePhoto.setOnClickListener(this);
		etContent.setOnClickListener(this);
		btnSmile.setOnClickListener(this);

		tvCancelBtn.setOnClickListener(this);
		tvOkBtn.setOnClickListener(this);

		rlPhotoLayout1.setOnClickListener(this);
		ivPhotoView1.setOnClickListener(this);
		btnDelete1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == tvTakePhoto) {
			// 拍照
			Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Without a mounted card, no EXTRA_OUTPUT is set, so the camera returns only a small
			// bitmap in the "data" extra, which onActivityResult reads.
			if (isHasSdcard()) {
				if (currentFileName == null) {
					// The time stamp only makes a file name; Constant.getImagePath turns it into
					// the path the camera writes to and decodeBitmap(String) reads.
					currentFileName = StringUtil.getStrDate(new Date(), "yyyyMMddhhmmssSS");
				}
				File out = new File(Constant.getImagePath(currentFileName));
				Uri uri = Uri.fromFile(out);
				photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
			// Request code 3 is the camera; onActivityResult matches it. Code 2 below is the
			// gallery.
			startActivityForResult(photoIntent, 3);
		} else if (v == tvChoisePhoto) {
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			innerIntent.setType("image/*");
			startActivityForResult(innerIntent, 2);
		} else if (v == btnDelete1) {
			// Removing the cached bitmap and clearing currentKey means the next upload sends text
			// only.
			rlPhotoLayout1.setVisibility(View.GONE);
			BitmapCache.getInstance().remove(currentKey);
			currentKey = null;
		} else if (v == btnSmile) {
			showExpressionDialog();
		} else if (v == tvOkBtn) {
			doAddComment();
		} else if (v == tvCancelBtn) {
			finish();
		}
	}

	@Override
	public EditText getContent() {
		return etContent;
	}

	/**
	 * Overrides the parent accessor so it returns the dialog built by showExpressionDialog, or
	 * null before the first tap on the emoticon button.
	 */
	@Override
	public AlertDialog getExpressionDialog() {
		return expressionDialog;
	}

	private AlertDialog expressionDialog;

	/**
	 * Builds a new dialog on every call and overwrites expressionDialog, with a grid adapter fed
	 * from the smiles id list.
	 */
	private void showExpressionDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.new_circle_add_picture, null);
		GridView gridView = (GridView) view.findViewById(R.id.msn_picture_grid);
		CircleExpressionAdapter msnAddPictureAdapter = new CircleExpressionAdapter(this);
		msnAddPictureAdapter.setPicture_value_list(smiles);
		gridView.setAdapter(msnAddPictureAdapter);
		dialogBuilder.setIcon(Color.parseColor("#FFFFFF"));
		expressionDialog = dialogBuilder.create();
		expressionDialog.setIcon(Color.parseColor("#FFFFFF"));
		expressionDialog.setView(view, 0, 0, 0, 0);
		expressionDialog.show();
	}

	protected void doAddComment() {
		String msg = etContent.getText().toString();
		if (StringUtil.isEmpty(msg)) {
			Toast.makeText(this, "请填写内容！", Toast.LENGTH_SHORT).show();
		} else {
			// AddCommentTask reads the text again in onPreExecute, so this check and the sent text
			// can differ only if the field changes in between.
			new AddCommentTask().execute(new String[] { "" });
		}
	}

	/**
	 * Two-pass decode of a saved file. The first pass reads only the size; the second decodes with
	 * an integer shrink factor taken from the longer side against the matching screen side.
	 */
	private Bitmap decodeBitmap(String key) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(Constant.getImagePath(key), opt);

		int picWidth = opt.outWidth;
		int picHeight = opt.outHeight;

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		opt.inSampleSize = 1;
		// Example: a 3000x2000 photo on a 720-wide screen is landscape and wider than the screen,
		// so inSampleSize = 3000/720 = 4. A 1080x1920 photo on a 1280-high screen gets 1920/1280 =
		// 1, meaning no shrink.
		if (picWidth > picHeight) {
			if (picWidth > screenWidth)
				opt.inSampleSize = picWidth / screenWidth;
		} else {
			if (picHeight > screenHeight)
				opt.inSampleSize = picHeight / screenHeight;
		}
		opt.inJustDecodeBounds = false;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bm = BitmapFactory.decodeFile(Constant.getImagePath(key), opt);
		// Setting currentKey here is what later makes uploadFile attach this file; the downscaled
		// result then overwrites the file under the same key.
		currentKey = key;
		BitmapFileSaver.saveBitmap(key, bm);
		return bm;
	}


	/**
	 * Handles in-memory bitmaps (camera thumbnail or gallery decode). It saves them under a new
	 * random 10-character key so they can be recycled and decoded back from file with the same
	 * sampling rule as the path-based overload.
	 */
	private Bitmap decodeBitmap(Bitmap bitmap) {
		String key = StringUtil.getRandomStr(10);
		// 先存储，释放在执行下一步操作
		BitmapFileSaver.saveBitmap(key, bitmap);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		int picWidth = bitmap.getWidth();
		int picHeight = bitmap.getHeight();
		// Size is read before recycle; after this the incoming bitmap must not be used again.
		bitmap.recycle();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		opt.inSampleSize = 1;
		if (picWidth > picHeight) {
			if (picWidth > screenWidth)
				opt.inSampleSize = picWidth / screenWidth;
		} else {
			if (picHeight > screenHeight)
				opt.inSampleSize = picHeight / screenHeight;
		}

		opt.inJustDecodeBounds = false;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bm = BitmapFactory.decodeFile(Constant.getImagePath(key), opt);
		currentKey = key;
		BitmapFileSaver.saveBitmap(key, bm);
		return bm;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip everything, including the call to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				// 启动系统拍照组件
				if (isHasSdcard()) {
					try {
						// The camera wrote the full image to the currentFileName file, so decoding
						// goes by key.
						new BitmapAsyncTask(null, currentFileName).execute(new String[] { "" });
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					new BitmapAsyncTask(bitmap, null).execute(new String[] { "" });
				}
				break;
			case 2:
				if (data != null) {
					Uri originalUri = data.getData();
					ContentResolver resolver = getContentResolver();
					try {
						Bitmap newBitMap = null;
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						// The gallery image is decoded at a quarter of its width and height before
						// decodeBitmap may shrink it further.
						opt.inSampleSize = 4;
						InputStream is = resolver.openInputStream(originalUri);
						newBitMap = BitmapFactory.decodeStream(is, null, opt);
						is.close();
						new BitmapAsyncTask(newBitMap, null).execute(new String[] { "" });
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Returns before super is called when the picker gives no data.
					return;
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 判断是否有SD卡
	 */
	public static boolean isHasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Hides nothing, only shows. The cache removal uses currentKey, which decodeBitmap has already
	 * set to the new image's key by the time this runs.
	 */
	private void setBitmap(Bitmap bitmap) {
		BitmapCache.getInstance().remove(currentKey);
		rlPhotoLayout1.setVisibility(View.VISIBLE);
		ivPhotoView1.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	/**
	 * 真实上传文件的方法
	 * 
	 * @param path
	 * @return HTTP 响应码，失败时为 0
	 */
	public int uploadFile(String path) {
		// Posts to path and returns the HTTP status. An exception at any step is printed and the
		// method returns 0, which AddCommentTask reports as failure.
		int responseCode = 0;
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		HttpURLConnection urlConn = null;
		System.currentTimeMillis();
		try {
			URL url = new URL(path);
			HttpUtils.setProxy();
			System.setProperty("http.keepAlive","false");
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoInput(true);// 可读
			urlConn.setDoOutput(true);// 可写
			urlConn.setConnectTimeout(10 * 1000);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Connection", "Keep-Alive");
			urlConn.setRequestProperty("userId", Constant.USER_ID);
			urlConn.setRequestProperty("imsidn", Constant.MSISDN);
			urlConn.setRequestProperty("Charset", "UTF-8");
			// The boundary chosen here must match the delimiters written below: "--" + boundary
			// opens the part and "--" + boundary + "--" closes it.
			urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			urlConn.connect();
			BufferedOutputStream dos = new BufferedOutputStream(urlConn.getOutputStream(), 8092);
			// With no attached image the request body stays empty; the comment text travels only
			// in the URL built by Urls.getCircleAddComment.
			if (currentKey != null) {
				// 第一部分
				dos.write((twoHyphens + boundary + end).getBytes());
				// The part name "res" and file name are fixed; the bytes come from the saved file,
				// whatever its real format.
				String filename = "1.png";
				String str = "Content-Disposition: form-data; name=\"res\"; filename=\"" + filename + "\"" + end;
				dos.write(str.getBytes());
				str = "Content-Type: application/octet-stream" + end;
				dos.write(str.getBytes());
				dos.write(end.getBytes());
				FileInputStream fis = new FileInputStream(Constant.getImagePath(currentKey));
				int maxBufferSize = 512;
				int bufferSize = 0;
				try {
					// available() on a local file gives its length, which goes into the
					// MusicApp.add call below together with 100.
					bufferSize = fis.available();
					byte[] buffer = new byte[maxBufferSize];
					// 读取文件
					int size = 0;
					while ((size = fis.read(buffer)) != -1) {
						dos.write(buffer, 0, size);
					}
				} finally {
					fis.close();
				}
				dos.write(end.getBytes());
				dos.write((twoHyphens + boundary + twoHyphens + end).getBytes());
				MusicApp.add(bufferSize + 100);
				dos.flush();

			}
			// 阻塞直到服务器返回响应码
			responseCode = urlConn.getResponseCode();
			// The stream is closed only after the response code has been read.
			dos.close();
			return responseCode;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return responseCode;
	}

	/**
	 * Posts the comment off the UI thread behind a progress dialog. Only status 200 counts as
	 * success; any other code, including 0, shows the failure toast and keeps the screen open.
	 */
	class AddCommentTask extends AsyncTask<String, Void, Integer> {
		private ProgressDialog pd = null;
		private String msg;
		public AddCommentTask() {
			MobclickAgent.onEvent(CircleAddComment.this, "circle_add_comment");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			msg = etContent.getText().toString();
			pd = DialogUtils.showTip(CircleAddComment.this, null, StatRes.wait_tip);
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer rs = 0;
			if (msgId!=0){
				String url = Urls.getCircleAddComment(msgId, msg);
				rs = uploadFile(url);
			}
			return rs;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			DialogUtils.dimiss(CircleAddComment.this, pd);
			if (result != null && result.intValue() == 200) {
				Toast.makeText(CircleAddComment.this, "回应成功！", Toast.LENGTH_SHORT).show();
				// The launching intent is returned with "changed" = true so the caller can tell
				// that a comment was added.
				Intent intent = getIntent();
				intent.putExtra("changed", true);
				setResult(RESULT_OK, intent);
				finish();
				
			}else{
				Toast.makeText(CircleAddComment.this, "回应失败！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 处理bitmap
	 * 
	 */
	class BitmapAsyncTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Holds either an in-memory bitmap or a file key; doInBackground picks the bitmap overload
		 * when bitmap is non-null.
		 */
		ProgressDialog pd = null;
		Bitmap bitmap;
		String key;

		public BitmapAsyncTask(Bitmap bitmap, String key) {
			this.bitmap = bitmap;
			this.key = key;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(CircleAddComment.this, "", "正在处理图片...");
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return (bitmap != null) ? decodeBitmap(bitmap) : decodeBitmap(key);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The dialog is dismissed and the preview updated only when UIUtils.finished reports
			// false for this activity.
			if (!UIUtils.finished(CircleAddComment.this)) {
				if (pd != null && pd.isShowing()) {
					DialogUtils.dimiss(CircleAddComment.this, pd);
				}
				setBitmap(result);
			}
		}

	}

	// 表情图片ID集
	public static final Integer[] smiles = { R.drawable.smile_01, R.drawable.smile_02, R.drawable.smile_03, R.drawable.smile_04, R.drawable.smile_05,
			R.drawable.smile_06, R.drawable.smile_07, R.drawable.smile_08, R.drawable.smile_09,

			R.drawable.smile_10, R.drawable.smile_11, R.drawable.smile_12, R.drawable.smile_13, R.drawable.smile_14,
			R.drawable.smile_15, R.drawable.smile_16, R.drawable.smile_17,

			R.drawable.smile_18, R.drawable.smile_19, R.drawable.smile_20, R.drawable.smile_21, R.drawable.smile_22,

			R.drawable.smile_23, R.drawable.smile_24, R.drawable.smile_25, R.drawable.smile_26, R.drawable.smile_27,
			R.drawable.smile_28, R.drawable.smile_29,

			R.drawable.smile_30, R.drawable.smile_31, R.drawable.smile_32, R.drawable.smile_33, R.drawable.smile_34,
			R.drawable.smile_35, R.drawable.smile_36,

			R.drawable.smile_37, R.drawable.smile_38, R.drawable.smile_39, R.drawable.smile_40, R.drawable.smile_41,
			R.drawable.smile_42, R.drawable.smile_43,

			R.drawable.smile_44, R.drawable.smile_45, R.drawable.smile_46, R.drawable.smile_47, R.drawable.smile_48,
			R.drawable.smile_49, R.drawable.smile_50 };

}
