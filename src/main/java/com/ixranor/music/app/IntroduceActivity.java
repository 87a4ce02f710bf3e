/*
 * First-use guide. When "first_use" in "musicsetting" is true (the default), it builds a ViewPager
 * in code with IntroducePagerAdapter and IntroducePageChangeListener, and inflates a button layout
 * whose enter button is tagged 1. Pressing that button stores first_use as false and opens
 * LoginActivity. On any later launch it opens LoginActivity straight away, and in both cases this
 * activity finishes so back does not return to it.
 */
package com.ixranor.music.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class IntroduceActivity extends Activity implements View.OnClickListener {

	Context context;
    /**表示每次滑动的最顶部视图布局*/
    private LinearLayout rootLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**定义的四个引导页的引导图*/
    int[] guideImages = new int[] { R.drawable.guide_page01, R.drawable.guide_page02,
                                    R.drawable.guide_page03, R.drawable.guide_page04 };
    View guideView;
    /**引导按钮所在的布局*/
    LinearLayout guidePage;
    /**引导页上的按钮布局*/
    private LinearLayout guideButtonsLayout;
    /**引导页上直接进入系统的按钮*/
    private Button enterButton;

    /**屏幕的高和宽*/
    private int screenHeight, screenWidth;
    /**SharedPreferences保存用户的是否是首次使用*/
    private SharedPreferences prefs = null;
    
    
	@Override
	public void onClick(View view) {
        // Only views whose tag is an integer may use this listener, because the tag string is
        // parsed; tag 1 is the enter button.
        switch (Integer.parseInt(view.getTag().toString())) {
       
        case 1:
            /**记录已非首次使用，进入登录页*/
            prefs.edit().putBoolean("first_use", false).commit();
            startActivity(new Intent(this,LoginActivity.class));
            // Finishing removes the guide from the back stack once first use has been recorded.
            finish();
            break;
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置ui
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除头

        // Same preference file as FlashScreen, opened in private mode.
        this.prefs = this.getSharedPreferences("musicsetting", 0);
        /**先检查是否是首次使用*/
        if (this.prefs.getBoolean("first_use",true)) {
           /**创建布局*/
           context = this;
           rootLayout = new LinearLayout(context);
           rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

           this.setContentView(rootLayout);

           /**得到系统屏幕资源*/
           screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
           // Both sizes come from the default display; only the height is used below.
           screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

           pagerAdapter = new IntroducePagerAdapter(this);
           viewPager = new ViewPager(context);
           rootLayout.addView(viewPager);
           /**引导页直接进入系统*/
           guidePage = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_buttons_layout, null);
           guideButtonsLayout = (LinearLayout) guidePage.findViewById(R.id.guide_buttons_layout);
           enterButton = (Button) guidePage.findViewById(R.id.enter_btn);
           enterButton.setOnClickListener(this);
           // This tag must match case 1 in onClick.
           enterButton.setTag(1);
           LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
           // The buttons start at 65% of the screen height, e.g. 0.65 * 1920 = 1248 pixels from
           // the top.
           params.topMargin = (int) (screenHeight*0.65);
           guideButtonsLayout.setLayoutParams(params);
           /**使用ViewPager+PagerAdapter实现滑动*/
           viewPager.setAdapter(pagerAdapter);
           /**监听页面切换*/
           viewPager.setOnPageChangeListener(new IntroducePageChangeListener(this));
        } else {
           /**非首次使用，直接进入登录页*/
           startActivity(new Intent(this,LoginActivity.class));
           // Finishing here means back from LoginActivity does not reopen this screen.
           finish();
        }
    }

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // Drops references to the pager, adapter and preferences once the activity is destroyed.
	    viewPager = null;
	    pagerAdapter = null;
	    prefs = null;

	}
	
}
