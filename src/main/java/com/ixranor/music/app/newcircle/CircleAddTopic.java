/*
 * Activity for writing a new circle topic: text, emoticons and at most one picture from the camera
 * or gallery, sent to the server as a multipart upload. onCreate reads circle details from intent
 * extras or from the intent's data URI query, then builds the views. When no circle info is
 * present it also shows a footer bar and pages in a circle list through TopicLoadTask. Picked or
 * captured pictures go through ImageProcessTask, which calls back into compressAndSaveImage or
 * decodeScaledImage to store a screen-sized copy and record its name in imagePath.
 * PublishTopicTask later calls postTopic, which uploads the file named by imagePath.
 */
package com.ixranor.music.app.newcircle;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.http.NetConfig;
import com.ixranor.a.util.StringUtils;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.data.AppData;
import com.ixranor.cache.BitmapCache;
import com.ixranor.imagecache.BitmapFileSaver;
import com.ixranor.music.R;
import com.ixranor.music.app.newcircle.emoticon.EmoticonAdapter;
import com.ixranor.task.PlayTask;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class CircleAddTopic extends ScrollLoadDataActivity implements View.OnClickListener{

	private TextView cameraButton;

	private TextView galleryButton;

	/**
	 * Package-visible for the helper classes; PublishTopicTask reads the text through
	 * getContentInput.
	 */
	EditText contentInput;

	private TextView emoticonButton;

	private TextView cancelButton;

	private TextView submitButton;

	private ListView circleList;

	/**
	 * Made visible by ImageProcessTask once a picture is ready, and hidden again by the delete
	 * button.
	 */
	RelativeLayout imageLayout;

	ImageView imagePreview;

	private Button deleteImageButton;

	/**
	 * File name the camera writes to; kept across recreation through onSaveInstanceState so the
	 * capture result can still be found.
	 */
	private String photoName = null;

	/**
	 * A file name passed to AppData.imagePathForName, not a full path; null means no picture, and
	 * postTopic then writes no file part.
	 */
	String imagePath;

	/**
	 * Built anew on each emoticon-button click and null until the first one.
	 */
	private AlertDialog emoticonDialog;

	/**
	 * PublishTopicTask only sends a request when this is non-null, which in this class happens
	 * only when circle info came with the intent.
	 */
	String circleName = null;

	/**
	 * When true the circle is already known, so the footer and circle list stay hidden and no list
	 * page is loaded.
	 */
	private boolean hasCircleInfo = false;

	LoadingView scrollLoader;

	int defaultIndex = -1;

	CircleListAdapter topicAdapter = null;

	private String eventName;

	/**
	 * Set from the qz_id value through StringUtils.parseIntOrZero; stays 0 when no circle info is
	 * given.
	 */
	int circleId = 0;

	private LinearLayout bottomBar;

	/**
	 * Drawable ids f000 to f050, 51 entries in order, handed to the emoticon grid adapter.
	 */
	public static final Integer[] EMOTICON_RES = { Integer.valueOf(R.drawable.f000),
			Integer.valueOf(R.drawable.f001), Integer.valueOf(R.drawable.f002), Integer.valueOf(R.drawable.f003),
			Integer.valueOf(R.drawable.f004), Integer.valueOf(R.drawable.f005), Integer.valueOf(R.drawable.f006),
			Integer.valueOf(R.drawable.f007), Integer.valueOf(R.drawable.f008), Integer.valueOf(R.drawable.f009),
			Integer.valueOf(R.drawable.f010), Integer.valueOf(R.drawable.f011), Integer.valueOf(R.drawable.f012),
			Integer.valueOf(R.drawable.f013), Integer.valueOf(R.drawable.f014), Integer.valueOf(R.drawable.f015),
			Integer.valueOf(R.drawable.f016), Integer.valueOf(R.drawable.f017), Integer.valueOf(R.drawable.f018),
			Integer.valueOf(R.drawable.f019), Integer.valueOf(R.drawable.f020), Integer.valueOf(R.drawable.f021),
			Integer.valueOf(R.drawable.f022), Integer.valueOf(R.drawable.f023), Integer.valueOf(R.drawable.f024),
			Integer.valueOf(R.drawable.f025), Integer.valueOf(R.drawable.f026), Integer.valueOf(R.drawable.f027),
			Integer.valueOf(R.drawable.f028), Integer.valueOf(R.drawable.f029), Integer.valueOf(R.drawable.f030),
			Integer.valueOf(R.drawable.f031), Integer.valueOf(R.drawable.f032), Integer.valueOf(R.drawable.f033),
			Integer.valueOf(R.drawable.f034), Integer.valueOf(R.drawable.f035), Integer.valueOf(R.drawable.f036),
			Integer.valueOf(R.drawable.f037), Integer.valueOf(R.drawable.f038), Integer.valueOf(R.drawable.f039),
			Integer.valueOf(R.drawable.f040), Integer.valueOf(R.drawable.f041), Integer.valueOf(R.drawable.f042),
			Integer.valueOf(R.drawable.f043), Integer.valueOf(R.drawable.f044), Integer.valueOf(R.drawable.f045),
			Integer.valueOf(R.drawable.f046), Integer.valueOf(R.drawable.f047), Integer.valueOf(R.drawable.f048),
			Integer.valueOf(R.drawable.f049), Integer.valueOf(R.drawable.f050) };

	/**
	 * Saves the given bitmap under a name from StringUtils.randomDigits(10), recycles it, then
	 * decodes the saved file again at a reduced sample size and overwrites the file with that
	 * copy. Runs on ImageProcessTask's background thread and sets imagePath; the caller must not
	 * use sourceImage afterwards.
	 */
	Bitmap compressAndSaveImage(Bitmap sourceImage) {
		String name = StringUtils.randomDigits(10);
		BitmapFileSaver.saveBitmap(name, sourceImage);
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inJustDecodeBounds = true;
		// Dimensions are taken before the bitmap is recycled, which frees its pixels.
		int sourceWidth = sourceImage.getWidth();
		int sourceHeight = sourceImage.getHeight();
		sourceImage.recycle();
		Display localDisplay = getWindowManager().getDefaultDisplay();
		int maxWidth = localDisplay.getWidth();
		int maxHeight = localDisplay.getHeight();
		// The sample size is the integer ratio of the longer side to the display's matching side:
		// a 2000x1500 image on a 720-wide display gives 2000/720 = 2 and decodes at 1000x750,
		// while a side at or below the display size keeps 1.
		localOptions.inSampleSize = 1;
		if (sourceWidth > sourceHeight) {
			if (sourceWidth > maxWidth)
				localOptions.inSampleSize = sourceWidth / maxWidth;
		} else if (sourceHeight > maxHeight) {
			localOptions.inSampleSize = sourceHeight / maxHeight;
		}
		localOptions.inJustDecodeBounds = false;
		// RGB_565 stores two bytes per pixel, half the memory of ARGB_8888.
		localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		localOptions.inPurgeable = true;
		localOptions.inInputShareable = true;
		// Decodes the file saveBitmap wrote above, so that save must happen before this line.
		Bitmap scaledImage = BitmapFactory.decodeFile(AppData.imagePathForName(name), localOptions);
		imagePath = name;
		// The scaled copy replaces the full-size file under the same name, and that file is what
		// postTopic uploads.
		BitmapFileSaver.saveBitmap(name, scaledImage);
		return scaledImage;
	}

	/**
	 * Decodes the camera's output file named by name at a screen-fitting sample size, records the
	 * name in imagePath and overwrites the file with the decoded copy.
	 */
	Bitmap decodeScaledImage(String name) {
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inJustDecodeBounds = true;
		// first pass only reads the image bounds
		BitmapFactory.decodeFile(AppData.imagePathForName(name), localOptions);
		int sourceWidth = localOptions.outWidth;
		int sourceHeight = localOptions.outHeight;
		Display localDisplay = getWindowManager().getDefaultDisplay();
		int maxWidth = localDisplay.getWidth();
		int maxHeight = localDisplay.getHeight();
		// Same sizing rule as compressAndSaveImage: a portrait 1500x3000 photo on a 1280-high
		// display gives 3000/1280 = 2.
		localOptions.inSampleSize = 1;
		if (sourceWidth > sourceHeight) {
			if (sourceWidth > maxWidth)
				localOptions.inSampleSize = sourceWidth / maxWidth;
		} else if (sourceHeight > maxHeight) {
			localOptions.inSampleSize = sourceHeight / maxHeight;
		}
		localOptions.inJustDecodeBounds = false;
		localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		localOptions.inPurgeable = true;
		localOptions.inInputShareable = true;
		Bitmap scaledImage = BitmapFactory.decodeFile(AppData.imagePathForName(name), localOptions);
		imagePath = name;
		BitmapFileSaver.saveBitmap(name, scaledImage);
		return scaledImage;
	}

	/**
	 * Compares against the value of Environment.MEDIA_MOUNTED; decides whether the camera writes
	 * to a file or returns only a small bitmap.
	 */
	private static boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals("mounted"))
			return true;
		else
			return false;
	}

	/**
	 * Sends a POST to postUrl with user id and IMSI headers and, when imagePath is set, a
	 * multipart body holding that file as the field res; without a picture no body bytes are
	 * written. The topic text travels in the URL built by the caller. Returns the HTTP response
	 * code, or 0 when an exception is thrown.
	 */
	public final int postTopic (String postUrl) {
		HttpURLConnection connection = null;

		String BOUNDARY = "******";
		int resCode = 0;
		try {
			URL url = new URL(postUrl);
			NetConfig.configureProxy();

			// This system property applies to the whole process, not only to this request.
			System.setProperty("http.keepAlive", "false");
			connection = (HttpURLConnection) url.openConnection();
			//设置是否从httpUrlConnection读入，默认情况下是true;
			connection.setDoInput(true);
			// Allow Outputs
			connection.setDoOutput(true);
			// Set Timeouts
			connection.setConnectTimeout(10000);
			// Don't use a cached copy.
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("userId", AppData.userId);
			connection.setRequestProperty("imsidn", AppData.imsiNumber);
			connection.setRequestProperty("Charset", "UTF-8");

			connection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + BOUNDARY);

			//Start Connection
			connection.connect();
			//得到httpUrlConnection的输出流
			BufferedOutputStream dos = new BufferedOutputStream(connection.getOutputStream(),8092);
			// 第一部分,发送文件数据
			// 构造文件头
			if (imagePath != null) {
				// Part header: boundary line, disposition with a fixed file name, octet-stream
				// type and a blank line, each ended by CRLF as multipart requires.
				StringBuilder sb = new StringBuilder();
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; "
						+ "name=\"res\"; filename=\"" + "1.png"
						+ "\"" + "\r\n");
				sb.append("Content-Type: application/octet-stream" + "\r\n");
				sb.append("\r\n");
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(AppData.imagePathForName(imagePath));
				try {
				is.available();
				// The file is copied in 512-byte chunks until read returns -1; the finally block
				// closes the stream even if writing fails.
				byte[] buf = new byte[512];
				while(true) {
					int length = is.read(buf);
					if (length==-1){
						break;
					}
					dos.write(buf,0,length);
				}
				} finally {
					is.close();
				}

				// 定义最后数据分隔线，即--加上BOUNDARY再加上--。
				dos.write("\r\n".getBytes());
				// The closing boundary carries two trailing dashes, which marks the end of the
				// multipart body.
				byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
				dos.write(end_data);
				dos.flush();
			}
			// 获取响应码
			resCode = connection.getResponseCode();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return resCode;
	}

	/**
	 * Starts a TopicLoadTask for the next page of the circle list; LoadDataClickListener calls it
	 * again on retry.
	 */
	@Override
	public final void loadNextPage() {
		TopicLoadTask task = new TopicLoadTask(this);
		task.execute(new String[] { "" });
	}


	/**
	 * Must run after initViews, which assigns every view used here.
	 */
	@Override
	protected final void initData() {
		this.cameraButton.setOnClickListener(this);
		this.galleryButton.setOnClickListener(this);
		this.emoticonButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.imageLayout.setOnClickListener(this);
		this.imagePreview.setOnClickListener(this);
		this.deleteImageButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		// Page size for the scroll-loaded circle list.
		this.pageSize = 30;
		this.cameraButton = ((TextView) findViewById(R.id.take_camera));
		this.galleryButton = ((TextView) findViewById(R.id.take_gallery));
		this.contentInput = ((EditText) findViewById(R.id.new_topic_content));
		// Prefills the text with the event name passed in with the circle info.
		if (this.eventName != null || !StringUtils.isBlank(this.eventName))
			this.contentInput.setText(this.eventName);
		this.emoticonButton = ((TextView) findViewById(R.id.smiley_picker));
		this.cancelButton = ((TextView) findViewById(R.id.cancel_btn));
		this.submitButton = ((TextView) findViewById(R.id.submit_btn));
		this.circleList = ((ListView) findViewById(R.id.circlelistview));
		this.imageLayout = ((RelativeLayout) findViewById(R.id.image_layout));
		this.imagePreview = ((ImageView) findViewById(R.id.image_preview));
		this.deleteImageButton = ((Button) findViewById(R.id.image_delete_btn));
		this.bottomBar = ((LinearLayout) findViewById(R.id.new_topic_footerbar));
		// With a known circle the chooser is hidden and never loaded; otherwise the list gets its
		// adapter and scroll paging and the first page is requested at once.
		if (this.hasCircleInfo) {
			this.bottomBar.setVisibility(View.GONE);
		} else {
			this.bottomBar.setVisibility(View.VISIBLE);
			this.scrollLoader = new LoadingView(this, true);
			this.scrollLoader.setRetryListener(new LoadDataClickListener(this));
			this.topicAdapter = new CircleListAdapter(this);
			this.circleList.setAdapter(this.topicAdapter);
			this.circleList.setOnScrollListener(this);
			loadNextPage();
		}
	}

	public final EditText getContentInput() {
		return this.contentInput;
	}

	/** 输入框（评论页覆盖为自己的输入框） */
	public EditText getContent() {
		return getContentInput();
	}

	/** 表情框（评论页覆盖为自己的表情框） */
	public AlertDialog getExpressionDialog() {
		return getEmoticonDialog();
	}

	/**
	 * A back-key down event finishes the activity at once instead of going through the default
	 * back handling.
	 */
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
		if ((paramKeyEvent.getAction() == 0)
				&& (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(paramKeyEvent);
		}
	}

	public final AlertDialog getEmoticonDialog() {
		return this.emoticonDialog;
	}

	// 222: picked from gallery, 333: taken with the camera
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK; a cancelled or failed pick returns here without calling super.
		if (resultCode != -1) {

			return;
		} else if (requestCode == 222) {
			if (data != null) {
				Uri originalUri = data.getData();
				ContentResolver resolver = getContentResolver();
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					// Gallery pictures are decoded at a quarter of each side before
					// ImageProcessTask shrinks them further.
					options.inSampleSize = 4;
					InputStream inputStream = resolver
							.openInputStream(originalUri);
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream,
							null, options);
					inputStream.close();
					ImageProcessTask task = new ImageProcessTask(this,bitmap, null);
					task.execute(new String[] { "" });

				} catch (Exception localException) {
					localException.printStackTrace();
				}
			} else {
				return;
			}
		} else if (requestCode == 333) {
			// With storage mounted the camera was told to write to photoName, so the task decodes
			// that file; otherwise the small bitmap in the result's data extra is used.
			if (isSdCardMounted()) {
				try {
					ImageProcessTask task = new ImageProcessTask(this,null, photoName);
					task.execute(new String[] { "" });
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			} else {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				ImageProcessTask task = new ImageProcessTask(this,bitmap,null);
				task.execute(new String[] { "" });
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent;
		if (paramView == this.cameraButton) {
			localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			if (isSdCardMounted()) {
				// The name is made once and reused, so a second capture writes over the same file.
				if (this.photoName == null) {
					this.photoName = StringUtils.formatDate(new Date(),"yyyyMMddhhmmssSS");
				}
				// The output extra makes the camera save a full-size photo at that path; without
				// it only a small bitmap comes back in the result.
				localIntent.putExtra("output",Uri.fromFile(new File(AppData
						.imagePathForName(this.photoName))));
			}
			startActivityForResult(localIntent, 333);
		} else {
			if (paramView == this.galleryButton) {
				localIntent = new Intent("android.intent.action.GET_CONTENT");
				localIntent.setType("image/*");
				startActivityForResult(localIntent, 222);
			} else if (paramView == this.deleteImageButton) {
				// Hides the preview, drops the cached bitmap and clears imagePath, so postTopic
				// then sends no file.
				this.imageLayout.setVisibility(View.GONE);
				BitmapCache.getInstance().remove(this.imagePath);
				imagePath = null;
			}else if (paramView == this.emoticonButton) {
				// A fresh dialog with the emoticon grid is built on each click; getEmoticonDialog
				// returns the latest one.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater layoutInflater = (LayoutInflater)getSystemService("layout_inflater");
				View dialog = layoutInflater.inflate(R.layout.smiley_dialog,null);
				GridView gridview = (GridView)dialog.findViewById(R.id.gv);
				EmoticonAdapter adapter = new EmoticonAdapter(this);
				adapter.setImageIds(EMOTICON_RES);
				gridview.setAdapter(adapter);
				int color = Color.parseColor("#FFFFFF");
				builder.setIcon(color);
				this.emoticonDialog = builder.create();
				this.emoticonDialog.setIcon(color);
				this.emoticonDialog.setView(dialog, 0, 0, 0, 0);
				this.emoticonDialog.show();
			} else if (paramView == this.submitButton) {
				String content = contentInput.getText().toString();
				// Blank text is refused with a toast, so a picture alone cannot be posted.
				if (StringUtils.isBlank(content)) {
					Toast toast = Toast.makeText(this, "请填写内容！", 0);
					toast.show();
				} else {
					PublishTopicTask task = new PublishTopicTask(this);
					task.execute(new String[] { "" });
				}
			} else if (paramView == this.cancelButton) {
				finish();
			}
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file name so a capture that outlived the activity can still be
		// processed.
		if (savedInstanceState != null) {
			this.photoName = savedInstanceState.getString("photoName");
		}
		setContentView(R.layout.circle_add_topic);
		MobclickAgent.onEvent(this, "enter_add_broadcast");
		Intent localIntent = getIntent();
		if (localIntent != null) {
		 // Extras come first; the data URI query is read only when the hasCircleInfo extra is
		 // false or absent.
		 this.hasCircleInfo = localIntent.getBooleanExtra("hasCircleInfo",false);
			if (hasCircleInfo){
				this.circleName = localIntent.getStringExtra("qz_name");
				this.circleId = StringUtils.parseIntOrZero(localIntent.getStringExtra("qz_id"));
				this.eventName = localIntent.getStringExtra("event");}
			else{
				Uri data = localIntent.getData();
				if(data!=null){
					this.hasCircleInfo= StringUtils.parseBoolean(data
							.getQueryParameter("hasCircleInfo"));
					if(hasCircleInfo){
						this.circleName = data.getQueryParameter("qz_name");
						this.circleId = StringUtils.parseIntOrZero(data.getQueryParameter("qz_id"));
						this.eventName = data.getQueryParameter("event");
					}
				}
			}
		}
		// initViews must come before initData, and both rely on hasCircleInfo and eventName being
		// set above.
		initViews();
		initData();
		new PlayTask().execute(new Integer[] {Integer.valueOf(83) });
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoName", this.photoName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list adapter's items and drops the string references once the activity
		// ends.
		releaseItems(topicAdapter);
		scrollLoader = null;
		imagePath = null;
		photoName = null;
		eventName = null;
		circleName = null;
	}






}
