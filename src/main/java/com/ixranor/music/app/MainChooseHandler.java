/*
 * Switches the chooser screen between two embedded pages. Message 0 gives the first button
 * club_ddfl and the second club_ssjy, then opens ClassMain with a false flag. Message 1 reverses
 * both backgrounds and opens HuiYong with a true flag. Other codes do nothing.
 */
package com.ixranor.music.app;

import android.os.Handler;
import android.os.Message;

import com.ixranor.music.app.category.ClassMain;
import com.ixranor.music.app.category.HuiYong;

final class MainChooseHandler extends Handler {
    final MainChoose1 owner;

    MainChooseHandler(MainChoose1 activity) {
        owner = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                owner.firstButton.setBackgroundResource(R.drawable.club_ddfl);
                owner.secondButton.setBackgroundResource(R.drawable.club_ssjy);
                owner.startLocalActivity(ClassMain.class, false);
                break;
            case 1:
                owner.firstButton.setBackgroundResource(R.drawable.club_ssjy);
                owner.secondButton.setBackgroundResource(R.drawable.club_ddfl);
                owner.startLocalActivity(HuiYong.class, true);
                break;
        }
    }
}
