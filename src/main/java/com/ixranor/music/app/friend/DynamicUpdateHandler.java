/*
 * Handles the main-thread message that FetchDynamicCountRunnable posts with the count of new
 * friend updates. A positive count resets paging, reloads the list from the start and may show a
 * toast with the count.
 */
package com.ixranor.music.app.friend;

import android.os.Handler;
import android.os.Message;

import com.ixranor.display.ToastHelper;

final class DynamicUpdateHandler implements Handler.Callback {
    final FriendDynamic friendDynamic;

    DynamicUpdateHandler(FriendDynamic friendDynamic) {
        super();
        this.friendDynamic = friendDynamic;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if(message.what == 2000) {
            int count = (Integer) message.obj;
            if(count > 0) {
                this.friendDynamic.refreshing = true;
                FriendDynamic.resetOffset(this.friendDynamic);
                this.friendDynamic.loadNextPage();
                // LoadDynamicTask sets offset2 to the first row's ID, so a value of zero or less
                // suppresses the toast.
                if(this.friendDynamic.offset2 > 0) {
                    ToastHelper.showToast(this.friendDynamic, "更新" + count + "条好友动态！");
                }
            }
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
