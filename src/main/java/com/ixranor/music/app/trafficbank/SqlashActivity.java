/*
 * Splash screen that shows its layout, then starts a thread running SplashDelayTask, which signals
 * handler after two seconds. SplashHandlerCallback receives that message on the looper of the
 * thread that built the activity.
 */
package com.ixranor.music.app.trafficbank;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SqlashActivity extends Activity {

    Handler handler = new Handler(new SplashHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2130903346);

        new Thread(new SplashDelayTask(this)).start();
    }

}
