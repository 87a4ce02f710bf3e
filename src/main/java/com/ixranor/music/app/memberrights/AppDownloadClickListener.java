/*
 * Handles a tap on an app entry in AllianceAdapter's list by opening DownloadManagerActivity with
 * that entry's app id, name, download URL and banner image URL, all read from its JSON map.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.me.DownloadManagerActivity;

final class AppDownloadClickListener implements View.OnClickListener
{
    private final JsonMap appInfo;
    final AllianceAdapter owner;

    AppDownloadClickListener(AllianceAdapter adapter, JsonMap data)
    {
        owner = adapter;
        appInfo = data;
    }

    @Override
    public final void onClick(View paramView)
    {
        // owner.member is the Context that launches the activity. The four extras are read from
        // the map when the user taps, not when the listener is built.
        Intent localIntent = new Intent(owner.member, DownloadManagerActivity.class);
        localIntent.putExtra("id", appInfo.getString("appId"));
        localIntent.putExtra("name", appInfo.getString("appName"));
        localIntent.putExtra("sourceUrl", appInfo.getString("appDownUrl"));
        localIntent.putExtra("imgUrl", appInfo.getString("appBannerUrl"));
        owner.member.startActivity(localIntent);
    }
}
