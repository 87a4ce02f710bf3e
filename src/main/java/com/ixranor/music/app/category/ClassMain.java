/*
 * An Android screen of category tiles. onCreate sets up a title-less window and inflates the
 * layout, starts a PlayTask with 2 and a LoadDataTask with "50001", and binds all 28 tile layouts
 * through initViews. It then registers itself as their click listener. onClick either opens
 * ClassDetailFlipper with an integer "state" extra or swaps the visibility of one of three panel
 * pairs through showPanel and switchPanel. The back key finishes the activity, and onDestroy hands
 * cacheMap to MusicApp.clearMap and drops several tile references.
 */
package com.ixranor.music.app.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.task.PlayTask;

import java.util.HashMap;

/**
 * Acts as the single click listener for every tile, so all routing happens by view identity in
 * onClick.
 */
public class ClassMain extends BaseActivity implements View.OnClickListener{
	/**
	 * Allocated in onCreate with initial capacity 16 and passed to MusicApp.clearMap in onDestroy.
	 */
	private HashMap cacheMap = null;
	private TextView titleView;
	/**
	 * Filled only by initViews; onClick compares the clicked view against these references with
	 * ==.
	 */
	private LinearLayout item1, item2, item3, item4, item5, item6, item7, item8, item9, item10,
							item11, item12, item13, item14, item15, item16, item17, item18, item19,
							item20, item21, item22, item23, item24, item25, item26, item27, item28;
	/**
	 * Must run after setContentView; if an id is not in R.layout.classmain, findViewById returns
	 * null and the setOnClickListener calls in onCreate throw NullPointerException.
	 */
	@Override
	protected final void initViews() {
		titleView = (TextView) findViewById(R.id.classmain_title_text_img);
		item1 = (LinearLayout) findViewById(R.id.classmain_liulang_music);
		item2 = (LinearLayout) findViewById(R.id.classmain_classical_music);
		item3 = (LinearLayout) findViewById(R.id.classmain_rock_music);
		item4 = (LinearLayout) findViewById(R.id.classmain_asian_music);
		item5 = (LinearLayout) findViewById(R.id.classmain_sn);
		item6 = (LinearLayout) findViewById(R.id.classmain_rb);
		item7 = (LinearLayout) findViewById(R.id.classmain_global);
		item8 = (LinearLayout) findViewById(R.id.classmain_mainland);
		item9 = (LinearLayout) findViewById(R.id.classmain_hongkongtaiwan);
		item10 = (LinearLayout) findViewById(R.id.classmain_channel_rb);
		item11 = (LinearLayout) findViewById(R.id.classmain_channel_dyg);
		item12 = (LinearLayout) findViewById(R.id.classmain_channel_xy);
		item13 = (LinearLayout) findViewById(R.id.classmain_channel_uk);
		item14 = (LinearLayout) findViewById(R.id.classmain_channel_of);
		item15 = (LinearLayout) findViewById(R.id.classmain_channel_ea);
		item16 = (LinearLayout) findViewById(R.id.classmain_channel_binli);
		item17 = (LinearLayout) findViewById(R.id.classmain_channel_gs);
		item18 = (LinearLayout) findViewById(R.id.classmain_channel_mbc);
		item19 = (LinearLayout) findViewById(R.id.classmain_channel_cctv);
		item20 = (LinearLayout) findViewById(R.id.classmain_channel_fc);
		item21 = (LinearLayout) findViewById(R.id.classmain_channel_dyhy);
		item22 = (LinearLayout) findViewById(R.id.classmain_channel_xshy);
		item23 = (LinearLayout) findViewById(R.id.classmain_channel_cy);
		item24 = (LinearLayout) findViewById(R.id.classmain_channel_classc);
		item25 = (LinearLayout) findViewById(R.id.classmain_channel_piano);
		item26 = (LinearLayout) findViewById(R.id.classmain_channel_training);
		item27 = (LinearLayout) findViewById(R.id.classmain_channel_classic);
		item28 = (LinearLayout) findViewById(R.id.classmain_channel_baroque);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN back press finishes and consumes the event, so default back
		// handling never runs; all other keys go to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {  
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
               finish();
               return true;
            }  
       }  
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		if(v == item11){
			openDetail(5);
		}else if(v == item17){
			openDetail(2);
		}else if(v == item21 || v == item22){
			openDetail(10);
		}else if(v == item2){
			openDetail(6);
		}else if(v == item15){
			openDetail(4);
		}else if(v == item14){
			openDetail(3);
		}else if(v == item20){
			openDetail(7);
		}else if(v == item4){
			openDetail(9);
		}else if(v == item9){
			openDetail(1);
		}else if(v == item6){
			openDetail(11);
		}else if(v == item23){
			openDetail(8);
		}else if(v == item24){
			openDetail(14);
		}else if(v == item25){
			openDetail(15);
		}else if(v == item27){
			openDetail(17);
		}else if(v == item28){
			openDetail(18);
		}else if(v == item26){
			openDetail(19);
		}else if(v == item16 || v == item18){
			showPanel(item19, item18);
		}else if(v == item19){
			switchPanel(item19, item18);
		}else if(v == item10 || v == item12){
			showPanel(item13, item12);
		}else if(v == item13){
			switchPanel(item13, item12);
		}else if(v == item5 || v == item7){
			showPanel(item8, item7);
		}else if(v == item8){
			switchPanel(item8,item7);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.classmain);
        PlayTask task = new PlayTask();
 		task.execute(new Integer[]{2});
        cacheMap = new HashMap<>(16);
        // initViews fills the item fields, so it must precede the setOnClickListener calls below,
        // which dereference them.
        initViews();
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		item6.setOnClickListener(this);
		item7.setOnClickListener(this);
		item8.setOnClickListener(this);
		item9.setOnClickListener(this);
		item10.setOnClickListener(this);
		item11.setOnClickListener(this);
		item12.setOnClickListener(this);
		item13.setOnClickListener(this);
		item14.setOnClickListener(this);
		item15.setOnClickListener(this);
		item16.setOnClickListener(this);
		item17.setOnClickListener(this);
		item18.setOnClickListener(this);
		item19.setOnClickListener(this);
		item20.setOnClickListener(this);
		item21.setOnClickListener(this);
		item22.setOnClickListener(this);
		item23.setOnClickListener(this);
		item24.setOnClickListener(this);
		item25.setOnClickListener(this);
		item26.setOnClickListener(this);
		item27.setOnClickListener(this);
		item28.setOnClickListener(this);
		ActivityStack.addActivity(this);
		LoadDataTask task2 = new LoadDataTask(this);
		task2.execute(new String[]{"50001"});
	}
	
	/**
	 * Every detail tile goes through here; ClassDetailFlipper receives the number as the int extra
	 * "state".
	 */
	private void openDetail(int state){
    	Intent intent = new Intent(ClassMain.this, ClassDetailFlipper.class);
    	intent.putExtra("state", state);
    	startActivity(intent);
    } 
	
	/**
	 * Does nothing when vi is already on screen. isShown also returns false when an ancestor is
	 * hidden, so in that case the call can still hide vj.
	 */
	private static void showPanel(LinearLayout vi, LinearLayout vj){
		if(!vi.isShown()){
			vi.setVisibility(LinearLayout.VISIBLE);
			vj.setVisibility(LinearLayout.GONE);
		}
	}
	
	/**
	 * Unconditionally reverses showPanel, hiding vi and restoring vj.
	 */
	private static void switchPanel(LinearLayout vi, LinearLayout vj){
		vi.setVisibility(LinearLayout.GONE);
		vj.setVisibility(LinearLayout.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map is cleared here, after the superclass teardown has already run.
		MusicApp.clearMap(cacheMap);
		item23 = null;
        item11 = null;
        item21 = null;
        item17 = null;
        item16 = null;
        item18 = null;
        item19 = null;
        item27 = null;
	}
}
