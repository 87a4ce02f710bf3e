/*
 * Handles the reply to a banner request (type "1") for the requester's bannerListener. Missing or
 * empty replies become a connection error, and bodies containing "error" are parsed as error
 * responses. Other bodies are decrypted and parsed as an OfferResponse using the requester's
 * context. A decoded order id different from the sent "orid" yields the parameter error.
 */
package cn.domob.ads;

import android.content.Context;

import java.util.HashMap;

final class BannerHandler implements ResponseCallback {

	final AdRequester adRequester;
	
	final HashMap params;

	BannerHandler(AdRequester adRequester, HashMap params) {
		this.adRequester = adRequester;
		this.params = params;
	}

	@Override
	public final void onResponse(HttpRequest req) {
		if (req != null) {
			String str = req.getResponseBody();
			AdRequester.LOG.d("收到的返回体 :" + str);
			if (str == null || (str!=null&&str.length() == 0)) {
				if (adRequester.bannerListener != null) {
					adRequester.bannerListener.onResult(adRequester
							.connectionErrorResult());
				}
				return;
			}

			if (str.contains("error")) {
				ErrorResponse errResponse = ErrorResponse.parse(str);
				if (adRequester.bannerListener != null) {
					// Unlike the empty-body case, the parse result goes to the listener even when
					// it is null.
					adRequester.bannerListener.onResult(errResponse);
				}
			} else {
				final String originalJsonStr = AdRequester.decryptMessage(str);
				Context ctx = adRequester.context;
				OfferResponse mResponse = OfferResponse.parse(originalJsonStr,
						ctx);
				if(!mResponse.getOrderId().equals(params.get("orid"))){
					if(adRequester.bannerListener != null){
						adRequester.bannerListener.onResult(adRequester
								.paramErrorResult());
					}
					return ;
				}
				if (adRequester.bannerListener != null) {
					adRequester.bannerListener.onResult(mResponse);
				}
			}
		} else {
			AdRequester.LOG.d("收到的返回体为包null ");
			if (adRequester.bannerListener != null) {
				adRequester.bannerListener.onResult(adRequester
						.connectionErrorResult());
			}
		}
	}
}
