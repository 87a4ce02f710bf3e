package com.ixranor.music.app.orderbusiness;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

/**
 * 应用订购图片详情
 */
public class OrderBusinessImage extends BaseActivity implements
        GestureDetector.OnGestureListener {

    ViewFlipper flipper;
    private LinearLayout indicatorLayout;
    private GestureDetector gestureDetector;

    private int currentIndex = 0;
    private int count = 0;
    private String[] imageUrls = null;

    private void updateIndicator() {
        for (int i = 0; i < imageUrls.length; i++) {
            if (i == currentIndex) {
                indicatorLayout.getChildAt(i).setBackgroundResource(
                        R.drawable.ic_indicator_on);
            } else {
                indicatorLayout.getChildAt(i).setBackgroundResource(
                        R.drawable.ic_indicator_off);
            }
        }
    }

    @Override
    protected final void initViews() {
        ViewGroup.LayoutParams margin = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gestureDetector = new GestureDetector(this);
        flipper = (ViewFlipper) findViewById(R.id.details_image);
        indicatorLayout = (LinearLayout) findViewById(R.id.indictor_layout);
        imageUrls = getIntent().getStringArrayExtra("OrderImages");
        count = imageUrls.length;
        for (int i = 0; i < imageUrls.length; ++i) {
            ImageView info = new ImageView(this);
            info.setLayoutParams(margin);
            indicatorLayout.addView(info, i);
        }
        updateIndicator();
        new ImageLoadTask(this, imageUrls).execute();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (e1.getX() - e2.getX() > 80) {
            Animation inAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            inAnimation.setDuration(500L);
            inAnimation.setInterpolator(new AccelerateInterpolator());
            flipper.setInAnimation(inAnimation);
            Animation outAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            outAnimation.setDuration(500L);
            outAnimation.setInterpolator(new AccelerateInterpolator());
            flipper.setOutAnimation(outAnimation);
            flipper.showNext();
            currentIndex += 1;
            if (currentIndex >= count) {
                currentIndex = 0;
            }
            updateIndicator();
            return true;
        } else if (e1.getX() - e2.getX() < -80) {
            Animation inAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            inAnimation.setDuration(500L);
            inAnimation.setInterpolator(new AccelerateInterpolator());
            flipper.setInAnimation(inAnimation);
            Animation outAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            outAnimation.setDuration(500L);
            outAnimation.setInterpolator(new AccelerateInterpolator());
            flipper.setOutAnimation(outAnimation);

            flipper.showPrevious();
            currentIndex -= 1;
            if (currentIndex < 0) {
                currentIndex = count - 1;
            }
            updateIndicator();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_business_details_image);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageUrls = null;
        indicatorLayout = null;
    }
}
