/*
 * Receives the outcome of AdReporter.requestOrderId and feeds it back into the reporter's template
 * view.
 */
package cn.domob.ads;

final class ReportCallback
  implements BannerListener
{
  final AdReporter owner;
  
  ReportCallback(AdReporter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onLoaded(OfferResponse info) {
    // The result is stored even when it is null, replacing any earlier one.
    this.owner.lastResult = info;
    if (info != null) {
      this.owner.host.templateLoaded = true;
      // Until the host is initialized, only the loaded flag is set and nothing is dispatched.
      if (this.owner.host.initialized)
        this.owner.host.dispatchEvent(info.getOriginalResponse(), info.getResults());
    }
  }

  @Override
  public final void onFailed(ErrorResponse response) {
    // With no listener registered, the failure is dropped and templateLoaded stays unchanged.
    if (this.owner.callback.getListener() != null) {
      this.owner.callback.getListener().onError(response);
      if (response != null) {
        LogTag localOLogTag = AdReporter.LOG;
        response.toString();
      }
      this.owner.host.templateLoaded = true;
      if (this.owner.host.initialized)
        this.owner.host.notifyTemplateReady();
    }
  }
}
