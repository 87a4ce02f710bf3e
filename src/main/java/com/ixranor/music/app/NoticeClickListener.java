/*
 * Acts on the notice dialog's button according to the notice's jumpType. "link" opens the in-app
 * web view with a page template and URL, "local" starts an implicit intent for the jumpValue URI,
 * and "LinkShare" also passes title and share text to the web view. An unknown type only closes
 * the dialog, and the dialog is dismissed in every case that returns normally.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixranor.music.api.parse.JsonMap;

final class NoticeClickListener implements DialogInterface.OnClickListener {
    final NoticeTask owner;
    /**
     * info is the notice object that NoticeTask parsed from its msg field.
     */
    private final JsonMap info;

    NoticeClickListener(NoticeTask task, JsonMap info) {
        owner = task;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if ("link".equals(info.getString("jumpType"))) {
            // owner.owner is the MainGroup activity that ran the NoticeTask.
            Intent intent = new Intent(owner.owner, NewWebviewActivity.class);
            intent.putExtra("pageTemplate", info.getString("pageTemplate"));
            String jumpValue = info.getString("jumpValue");
            // A jumpValue that does not start with "http" is prefixed with the base from the
            // music.clubportal.host system property, or the built-in default; "/news/1" becomes
            // that base plus "/news/1". Values starting with "http" or "https" pass through
            // unchanged.
            intent.putExtra("url", !jumpValue.startsWith("http") ? System.getProperty("music.clubportal.host", "https://www.clubportal.example:9443/client") + jumpValue : jumpValue);
            owner.owner.startActivity(intent);
        } else if ("local".equals(info.getString("jumpType"))) {
            Intent intent = new Intent();
            // With no component set, Android resolves the target from the data URI; if nothing
            // matches, startActivity throws before the dialog is dismissed.
            intent.setData(Uri.parse(info.getString("jumpValue")));
            owner.owner.startActivity(intent);
        } else if ("LinkShare".equals(info.getString("jumpType"))) {
            Intent intent = new Intent(owner.owner, NewWebviewActivity.class);
            intent.putExtra("url", info.getString("jumpValue"));
            intent.putExtra("title", info.getString("title"));
            intent.putExtra("pageTemplate", info.getString("pageTemplate"));
            intent.putExtra("share_content", info.getString("share_content"));
            owner.owner.startActivity(intent);
        }
        dialog.dismiss();
    }
}
