/*
 * Fetches the member record for AppData.userId and turns it into global flags in AppData. A failed
 * or non-200 response, or a blank id, clears sharedFlag, musicUser and rechargeFlag. A present id
 * sets sharedFlag and raises rechargeFlag or musicUser when gprs_user or music_user equals "1". It
 * writes only AppData, so it needs no check that the activity is still alive.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;

/**
 * 查询会员用户信息
 */
final class MemberInfoLoadTask extends AsyncTask<Object, Void, ApiResult> {

    final MemberRightsMain activity;

    MemberInfoLoadTask(MemberRightsMain memberRightsMain) {
        this.activity = memberRightsMain;
    }

    @Override
    protected final ApiResult doInBackground(Object... notused) {
        return MusicApi.fetchParsed(ApiUrls.infoByIdUrl(AppData.userId));
    }

    @Override
    protected final void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        if (null != result && 200 == result.getCode()) {
            JsonMap rightItem = result.getData();
            String id = rightItem.getString("id");
            // The empty defaults keep the equals checks below false when id is blank, so no flag
            // is raised in that case.
            String version = "";
            String status = "";
            String flag = "";
            if (StringUtils.isBlank(id)) {
                AppData.sharedFlag = false;
                AppData.musicUser = false;
                AppData.rechargeFlag = false;
            } else {
                AppData.sharedFlag = true;
                version = rightItem.getString("gprs_user");
                status = rightItem.getString("music_user");
            }

            // Example: with an id present, gprs_user "1" and music_user "0" set rechargeFlag true
            // and leave musicUser at whatever value it had.
            if (version.equals("1")) {
                AppData.rechargeFlag = true;
            }
            if (status.equals("1")) {
                AppData.musicUser = true;
            }
            if (flag.equals("3")) {
                AppData.dirty = true;
            } else {
                AppData.dirty = false;
            }
        } else {
            AppData.sharedFlag = false;
            AppData.musicUser = false;
            AppData.rechargeFlag = false;
        }

    }

}
