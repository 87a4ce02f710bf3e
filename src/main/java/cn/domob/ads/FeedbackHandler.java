/*
 * Handles the reply to a feedback request (type "3") for the requester's feedbackListener. Missing
 * or empty replies give the connection error. A body containing "error" is parsed as an error
 * response, falling back to the connection error when parsing returns null, so the listener is not
 * handed null on that path. Other bodies are decrypted and parsed as a ConsumeResponse. Its
 * getOrid must equal the "orid" in params for the listener to receive it; a mismatch gives the
 * parameter error.
 */
package cn.domob.ads;

import java.util.HashMap;

final class FeedbackHandler implements ResponseCallback {

    final AdRequester adRequester;

    final HashMap params;

    FeedbackHandler(AdRequester adRequester, HashMap params) {
        this.adRequester = adRequester;
        this.params = params;
    }

    @Override
    public final void onResponse(HttpRequest req) {
        if (req != null) {
            String str = req.getResponseBody();
            // Logs the raw, still-encrypted body before any listener runs.
            AdRequester.LOG.d("函数回调之前,收到的返回体 :" + str);
            if (str == null || (str != null && str.length() == 0)) {
                if (adRequester.feedbackListener != null) {
                    adRequester.feedbackListener.onResult(adRequester
                            .connectionErrorResult());
                }
                return;
            }
            if (str.contains("error")) {
                ErrorResponse errResponse = ErrorResponse.parse(str);
                if (adRequester.feedbackListener != null) {
                    if (errResponse != null) {
                        adRequester.feedbackListener.onResult(errResponse);
                    } else {
                        adRequester.feedbackListener.onResult(adRequester
                                .connectionErrorResult());
                    }
                }
            } else {
                final String originalJsonStr = AdRequester.decryptMessage(str);
                ConsumeResponse mResponse = ConsumeResponse
                        .parse(originalJsonStr);
                // Example: with "A1" sent and "A2" decoded, the listener gets code "3000" and the
                // ConsumeResponse is dropped.
                if (!mResponse.getOrid().equals(params.get("orid"))) {
                    if (adRequester.feedbackListener != null) {
                        adRequester.feedbackListener.onResult(adRequester
                                .paramErrorResult());
                    }
                    return;
                }
                if (adRequester.feedbackListener != null) {
                    adRequester.feedbackListener.onResult(mResponse);
                }
            }
        } else {
			AdRequester.LOG.d("收到的返回体为包null ");
            if (adRequester.feedbackListener != null) {
                adRequester.feedbackListener.onResult(adRequester
                        .connectionErrorResult());
            }
        }
    }

}
