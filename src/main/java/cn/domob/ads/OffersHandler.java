/*
 * Handles the reply to an offers request (type "2") for the requester's offersListener, without
 * logging the body. Missing or empty replies give the connection error. Bodies containing "error"
 * are parsed as error responses. Other bodies are decrypted and parsed as a ConfigResponse, which
 * reaches the listener only when its getOrid equals the "orid" sent in params; otherwise the
 * parameter error is reported.
 */
package cn.domob.ads;

import java.util.HashMap;

final class OffersHandler implements ResponseCallback {

    final AdRequester adRequester;

    final HashMap params;

    OffersHandler(AdRequester adRequester, HashMap params) {
        this.adRequester = adRequester;
        this.params = params;
    }

    @Override
    public final void onResponse(HttpRequest req) {
        if (req != null) {
            String str = req.getResponseBody();
            if (str == null || (str!=null&&str.length() == 0)) {
                if (adRequester.offersListener != null) {
                    adRequester.offersListener.onResult(adRequester
                            .connectionErrorResult());
                }
                return;
            }

            if (str.contains("error")) {
                ErrorResponse errResponse = ErrorResponse.parse(str);

                if (adRequester.offersListener != null) {
                    // The parse result is passed on as is, even when it is null.
                    adRequester.offersListener.onResult(errResponse);
                }
            } else {

                final String originalJsonStr = AdRequester.decryptMessage(str);
                ConfigResponse mResponse = ConfigResponse.parse(originalJsonStr);

                // A params map without "orid" gives null here, so any decoded reply turns into the
                // parameter error.
                if (!mResponse.getOrid().equals(params.get("orid"))) {
                    if (adRequester.offersListener != null) {
                        adRequester.offersListener.onResult(adRequester
                                .paramErrorResult());
                    }
                    return;
                }

                if (adRequester.offersListener != null) {
                    adRequester.offersListener.onResult(mResponse);
                }

            }
        } else {
			AdRequester.LOG.d("收到的返回体为包null ");
            if (adRequester.offersListener != null) {
                adRequester.offersListener.onResult(adRequester
                        .connectionErrorResult());
            }
        }
    }
}
