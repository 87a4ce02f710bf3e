/*
 * Shows a fixed layout with the window title bar removed; it holds no state and wires no listeners
 * of its own.
 */
package com.ixranor.music.app.trafficbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class ActivityAreaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2130903341);
    }
    
}
