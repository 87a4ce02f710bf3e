/*
 * Listens for the system screen-on and screen-off broadcasts and relays each one to a
 * ScreenListener; register must be called after construction before any broadcast arrives.
 */
package cn.domob.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.domob.ads.LogTag;

class ScreenReceiver extends BroadcastReceiver {
    public ScreenReceiver(Context ctx, ScreenListener l) {
        // The receiver is registered on the application context rather than on the context passed
        // in.
        mCtx = ctx.getApplicationContext();
        mIFilter = new IntentFilter();
        mIFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIFilter.addAction(Intent.ACTION_SCREEN_OFF);

        mScreenListener = l;
    }

    public final void register() {
        if (mCtx != null) {
            mCtx.registerReceiver(this, mIFilter);
        }
    }
    
    private static LogTag LOG = new LogTag(ScreenReceiver.class.getSimpleName());

    private IntentFilter mIFilter;

    private Context mCtx;

    private ScreenListener mScreenListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null listener drops every broadcast, and any action other than the two in the filter
        // is ignored.
        if (mScreenListener != null) {
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                LOG.d("ACTION_SCREEN_OFF");
                mScreenListener.onScreenOff();
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                LOG.d("ACTION_SCREEN_ON");
                mScreenListener.onScreenOn();
            }
        }
    }
}
