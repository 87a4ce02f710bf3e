/*
 * Handles the reply to a creative request (type "5") for the requester's creativeListener, without
 * logging the body. Missing or empty replies give the connection error. Bodies containing "error"
 * are parsed as error responses and passed on as parsed. Other bodies are decrypted and read as a
 * PointsCheckResponse, which reaches the listener only when its order id equals the "orid" in
 * params; otherwise the listener receives the parameter error with code "3000".
 */
package cn.domob.ads;

import java.util.HashMap;

final class CreativeHandler implements ResponseCallback {

    final AdRequester adRequester;

    /**
     * Request parameters, kept only to compare "orid" against the reply.
     */
    final HashMap params;

    CreativeHandler(AdRequester adRequester, HashMap params) {
        this.adRequester = adRequester;
        this.params = params;
    }

    @Override
    public final void onResponse(HttpRequest req) {
        if (req != null) {
            String str = req.getResponseBody();
            if (str == null || (str!=null&&str.length() == 0)) {
                if (adRequester.creativeListener != null) {
                    adRequester.creativeListener.onResult(adRequester
                            .connectionErrorResult());
                }
                return;
            }
            if (str.contains("error")) {
                ErrorResponse errResponse = ErrorResponse.parse(str);
                if (adRequester.creativeListener != null) {
                    adRequester.creativeListener.onResult(errResponse);
                }
            } else {
                final String originalJsonStr = AdRequester.decryptMessage(str);
                PointsCheckResponse mResponse = PointsCheckResponse
                        .parse(originalJsonStr);
                // Example: with "A1" sent as orid and "A2" decoded from the reply, the response is
                // dropped and code "3000" is reported.
                if (!mResponse.getOrderId().equals(params.get("orid"))) {
                    if (adRequester.creativeListener != null) {
                        adRequester.creativeListener.onResult(adRequester
                                .paramErrorResult());
                    }
                    return;
                }
                if (adRequester.creativeListener != null) {
                    adRequester.creativeListener.onResult(mResponse);
                }
            }
        } else {
			AdRequester.LOG.d("收到的返回体为包null ");
            if (adRequester.creativeListener != null) {
                adRequester.creativeListener.onResult(adRequester
                        .connectionErrorResult());
            }
        }
    }

}
