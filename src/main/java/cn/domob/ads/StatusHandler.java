/*
 * Reports only whether the status request's HTTP response code was 200, passing true or false to
 * the requester's statusListener. The response body is never read.
 */
package cn.domob.ads;

final class StatusHandler implements ResponseCallback {

    final AdRequester adRequester;

    StatusHandler(AdRequester adRequester) {
        this.adRequester = adRequester;
    }

    @Override
    public final void onResponse(HttpRequest req) {
        boolean isFalse;
        int code = req.getResponseCode();
        AdRequester.LOG.d("返回http码:" + code);
        // isFalse is true exactly when the code is 200, the success case.
        isFalse = code == 200;

        if (isFalse) {
            if (adRequester.statusListener != null) {
                adRequester.statusListener.onResult(true);
            }
            AdRequester.LOG.d("返回结果为有done body");
        } else {
            if (adRequester.statusListener != null) {
                adRequester.statusListener.onResult(false);
            }
            AdRequester.LOG.d("返回结果为no done body");
        }
    }

}
