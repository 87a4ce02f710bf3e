/*
 * Turns the HTTP reply to a video-ad request into one result for the requester's videoAdListener.
 * A missing or empty reply becomes the requester's connection error. A body containing "error" is
 * parsed as a plain error response. Any other body is decrypted with AdRequester.decryptMessage
 * and parsed as a VideoResponse, and the listener gets that response only when its order id equals
 * the "orid" sent with the request; otherwise it gets a parameter error.
 */
package cn.domob.ads;

import android.content.Context;

import java.util.HashMap;

final class AdHandler implements ResponseCallback {

    final AdRequester adRequester;

    /**
     * The caller's own parameter map, kept so the reply's order id can be checked against the
     * "orid" that was sent.
     */
    final HashMap params;

    AdHandler(AdRequester adRequester, HashMap params) {
        this.adRequester = adRequester;
        this.params = params;
    }

    @Override
    public final void onResponse(HttpRequest req) {
        if (req != null) {
            String str = req.getResponseBody();
            AdRequester.LOG.d("收到的返回体 视频广告: " + str);

            // The connection error carries code "-1", and no parse is attempted.
            if (str == null || (str!=null&&str.length() == 0)) {
                if (adRequester.videoAdListener != null) {
                    adRequester.videoAdListener.onResult(adRequester.connectionErrorResult());
                }
                return;
            }

            // Any body containing this substring is treated as an unencrypted error reply. If it
            // cannot be parsed, the listener still gets a connection error rather than null.
            if (str.contains("error")) {
                ErrorResponse errResponse = ErrorResponse.parse(str);

                if (adRequester.videoAdListener != null) {
                    if (errResponse != null) {
                        adRequester.videoAdListener.onResult(errResponse);
                    } else {
                        adRequester.videoAdListener.onResult(adRequester.connectionErrorResult());
                    }
                }
            } else {

                final String originalJsonStr = AdRequester.decryptMessage(str);
                if (originalJsonStr == null) {
                    if (adRequester.videoAdListener != null) {
                        adRequester.videoAdListener.onResult(adRequester.connectionErrorResult());
                    }
                    return;
                }
                AdRequester.LOG.d("Advertising the original return：decrypted:"
                        + (originalJsonStr.length() > 13000 ? originalJsonStr.substring(0, 13000) : originalJsonStr));
                Context ctx = adRequester.context;
                VideoResponse mResponse = VideoResponse.parse(originalJsonStr);
                // If params holds no "orid", get returns null and equals(null) is false, so the
                // listener receives the parameter error with code "3000".
                if (!mResponse.getOrderId().equals(params.get("orid"))) {
                    if (adRequester.videoAdListener != null) {
                        adRequester.videoAdListener.onResult(adRequester.paramErrorResult());
                    }
                    return;
                }

                if (adRequester.videoAdListener != null) {
                    adRequester.videoAdListener.onResult(mResponse);
                }
            }
        } else {
            AdRequester.LOG.d("收到的返回体为包null ");

            if (adRequester.videoAdListener != null) {
                adRequester.videoAdListener.onResult(adRequester.connectionErrorResult());
            }
        }
    }
}
