/*
 * Handles the reply to an offer-wall request (type "9") for the requester's owAdListener, logging
 * both the raw and the decrypted body. Missing or empty replies give the connection error. Bodies
 * containing "error" are parsed as error responses and passed on as parsed. Other bodies are
 * decrypted and parsed as a CacheResponse, which the listener receives only when its getOrid
 * equals the "orid" in params.
 */
package cn.domob.ads;

import android.content.Context;

import java.util.HashMap;

final class OwAdHandler implements ResponseCallback {

    final AdRequester adRequester;

    final HashMap params;

    OwAdHandler(AdRequester adRequester, HashMap params) {
        this.adRequester = adRequester;
        this.params = params;
    }

    @Override
    public final void onResponse(HttpRequest req) {
        if (req != null) {
            String str = req.getResponseBody();
            AdRequester.LOG.d("收到的返回体: " + str);

            if (str == null || (str!=null&&str.length() == 0)) {
                if (adRequester.owAdListener != null) {
                    adRequester.owAdListener.onResult(adRequester.connectionErrorResult());
                }
                return;
            }

            if (str.contains("error")) {
                ErrorResponse errResponse = ErrorResponse.parse(str);

                if (adRequester.owAdListener != null) {
                    adRequester.owAdListener.onResult(errResponse);
                }
            } else {

                final String originalJsonStr = AdRequester.decryptMessage(str);
                // Logs the full decrypted text; unlike the video handler, this log is not
                // truncated.
                AdRequester.LOG.d("originalJsonStr: " + originalJsonStr);
                Context ctx = adRequester.context;
                CacheResponse mResponse = CacheResponse.parse(originalJsonStr);
                // On mismatch the CacheResponse is dropped and the listener gets code "3000"
                // instead.
                if (!mResponse.getOrid().equals(params.get("orid"))) {
                    if (adRequester.owAdListener != null) {
                        adRequester.owAdListener.onResult(adRequester.paramErrorResult());
                    }
                    return;
                }

                if (adRequester.owAdListener != null) {
                    adRequester.owAdListener.onResult(mResponse);
                }
            }
        } else {
            AdRequester.LOG.d("收到的返回体为包null ");

            if (adRequester.owAdListener != null) {
                adRequester.owAdListener.onResult(adRequester.connectionErrorResult());
            }
        }
    }
}
