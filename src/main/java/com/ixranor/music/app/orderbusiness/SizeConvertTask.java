package com.ixranor.music.app.orderbusiness;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

final class SizeConvertTask extends AsyncTask<Object, Object, Object> {
    private String sizeText;
    final OrderReceicer owner;

    public SizeConvertTask(OrderReceicer owner, float size, int units) {
        this.owner = owner;
        if (units == 1) {
            sizeText = (int) (size * 1000) + "";
        } else {
            sizeText = (int) (size / 1024 * 1000) + "";
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return MusicApi.fetchParsed(ApiUrls.flowRateLogUrl(sizeText));
    }
}
