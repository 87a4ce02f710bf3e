/*
 * Sends ad event reports and two kinds of requests for the template view it is bound to. The three
 * report URLs are read from stored preferences once, at construction, and each report method
 * passes one of them as rpURL to a shared builder. The order-id and feedback calls go through
 * AdRequester with callbacks that write back into lastResult or show a toast.
 */
package cn.domob.ads;

import java.util.HashMap;

class AdReporter {
  String alternateUrl;
  String defaultUrl;
  String rpUrl;
  static LogTag LOG = new LogTag(AdReporter.class.getSimpleName());
  OfferResponse lastResult = new OfferResponse();
  VideoAdController callback;
  AdTemplateView host;

  AdReporter(AdTemplateView host, VideoAdController callback) {
    this.host = host;
    this.callback = callback;
    PrefsStore.getInstance();
    this.alternateUrl = PrefsStore.getArp(host.getContext());
    PrefsStore.getInstance();
    this.rpUrl = PrefsStore.getErp(host.getContext());
    PrefsStore.getInstance();
    this.defaultUrl = PrefsStore.getCrp(host.getContext());
  }

  /**
   * Builds the map for ReportSender: rpURL and type always, id only when ids is non-null, and the
   * tracking code with its nonce and signature only when trackingCode is non-null.
   */
  private void sendReport(String reportUrl, String type, String ids, String trackingCode) {
    HashMap params = new HashMap();

    params.put("rpURL", reportUrl);
    if (ids != null) {
      params.put("id", ids);
    }
    params.put("type", type);

    // A tracking code is sent together with a signature over it.
    if (trackingCode != null) {
      SignedParams signedParams = Signer.sign(PublisherInfo.getPublisherId(), DeviceInfo.getDeviceId(this.host.getContext()), trackingCode);

      params.put("tr", trackingCode);
      params.put("rnd", signedParams.getNonce());
      params.put("vcode", signedParams.getSignature());
    }

    ReportSender.send(this.host.getContext(), params);
  }

  protected final void requestOrderId() {
    HashMap params = new HashMap();
    // The current time in milliseconds serves as the order id.
    params.put("orid", "" + System.currentTimeMillis());
    AdRequester requester = new AdRequester(this.host.getContext());
    requester.requestBanner(new ReportCallback(this), params);
  }

  protected final void submitFeedback(String name, String desp, String email) {
    HashMap params = new HashMap();
    params.put("name", name);
    // The description is sent under the id key, not under a key of its own.
    params.put("id", desp);
    params.put("email", email);
    params.put("orid", "" + System.currentTimeMillis());
    AdRequester requester = new AdRequester(this.host.getContext());
    requester.requestStatus(new SuccessCallback(this), params);
  }

  protected final void reportClick(String type, String ids, String trackingCode) {
    sendReport(this.defaultUrl, type, ids, trackingCode);
  }

  protected final void reportRp(String type, String ids, String trackingCode) {
    sendReport(this.rpUrl, type, ids, trackingCode);
  }

  protected final void reportAlternate(String type, String ids, String trackingCode) {
    sendReport(this.alternateUrl, type, ids, trackingCode);
  }

  /**
   * Unlike the single reports, this uses the ids and trs keys, adds no signature and always
   * targets the rp URL.
   */
  protected final void reportBatch(String type, String ids, String trackingCodes) {
    HashMap params = new HashMap();
    params.put("rpURL", this.rpUrl);
    params.put("type", type); params.put("ids", ids);
    params.put("trs", trackingCodes);
    ReportSender.send(this.host.getContext(), params);
  }
}
