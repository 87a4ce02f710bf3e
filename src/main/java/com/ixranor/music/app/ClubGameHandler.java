/*
 * Reacts to messages posted for the club game screen. Message 0 sets the first button to club_ddfl
 * and the second to club_ssjy, then opens Active19Home with a false flag. Message 1 sets only the
 * second button to club_ddfl and opens FruitActivity with a true flag. Any other code is ignored.
 */
package com.ixranor.music.app;

import android.os.Handler;
import android.os.Message;

import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.fruit.FruitActivity;

final class ClubGameHandler extends Handler {
    final MClubGame owner;

    ClubGameHandler(MClubGame game) {
        owner = game;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                owner.firstButton.setBackgroundResource(R.drawable.club_ddfl);
                owner.secondButton.setBackgroundResource(R.drawable.club_ssjy);
                owner.startLocalActivity(Active19Home.class, false);
                break;
            case 1:
                owner.secondButton.setBackgroundResource(R.drawable.club_ddfl);
                owner.startLocalActivity(FruitActivity.class, true);
                break;
        }
    }
}
