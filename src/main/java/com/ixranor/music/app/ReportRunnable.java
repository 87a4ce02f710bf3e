package com.ixranor.music.app;

import com.ixranor.common.log.Logger;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;

/**
 * 后台上报一个地址，并记录第index个地址的上报结果
 */
final class ReportRunnable implements Runnable {
    final MainGroup owner;
    private final String url;
    private final int index;

    ReportRunnable(MainGroup group, String url, int index) {
        owner = group;
        this.url = url;
        this.index = index;
    }

    @Override
    public final void run() {
        ApiResult result = MusicApi.fetchRaw(url);
        Logger.logInfo("App", "report " + index + ": " + result.getCode());
    }
}
