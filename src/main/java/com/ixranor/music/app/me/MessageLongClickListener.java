/*
 * Long-press handler for every message row. It builds the dialog with MessageDeleteConfirmListener
 * as the positive button and MessageDeleteCancelListener as the negative one. Both are given this
 * listener so they can reach its item and request.
 */
package com.ixranor.music.app.me;

import android.app.AlertDialog;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

/**
 * 消息长按监听器. 长按消息条目时，弹出删除对话框确认是否删除会话.
 */
final class MessageLongClickListener implements View.OnLongClickListener {
    final MeMessageRequest request;
    JsonMap item;

    public MessageLongClickListener(MeMessageRequest r, JsonMap i) {
        request = r;
        item = i;
    }

    public final boolean onLongClick(View v) {
        new AlertDialog.Builder(request).setTitle("")
                .setMessage("\u662f\u5426\u5220\u9664\u4f1a\u8bdd\uff1f")
                .setPositiveButton("确定", new MessageDeleteConfirmListener(this))
                .setNegativeButton("取消", new MessageDeleteCancelListener(this))
                .create().show();
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
