/*
 * Resource listener that requestConfigOnStart registers with CacheManager. It turns every download
 * job event into a ReportSender report carrying the job's group id, resource id and URL.
 */
package cn.domob.ads;

import cn.domob.sdk.cache.DownloadJob;
import cn.domob.sdk.cache.ResourceListener;

final class DownloadListener2 implements ResourceListener 
{
	final VideoAdController controller;

	DownloadListener2(VideoAdController controller1) {
		controller = controller1;
	}
	
	@Override
	public final void onSuccess(final DownloadJob jobInfo)
	{
		// Success and completion send the same event name, so a job that fires both produces two
		// success reports.
		ReportSender.report(controller.context, "res_download_success", jobInfo.groupId, jobInfo.resourceId, jobInfo.url);
	}
	
	@Override
	public final void onComplete(final DownloadJob jobInfo)
	{
		ReportSender.report(controller.context, "res_download_success", jobInfo.groupId, jobInfo.resourceId, jobInfo.url);
	}
	
	@Override
	public final void onFailed(final DownloadJob jobInfo)
	{	
		// Failure, cancellation, error, pause and abort all share this one event name, so the
		// reports cannot tell those cases apart.
		ReportSender.report(controller.context, "res_download_failed", jobInfo.groupId, jobInfo.resourceId, jobInfo.url);
	}
	
	@Override
	public final void onStart(final DownloadJob jobInfo)
	{
		// The start event is the only one with its own event name.
		ReportSender.report(controller.context, "res_download_start", jobInfo.groupId, jobInfo.resourceId, jobInfo.url);
	}
	
	@Override
	public final void onCancelled(final DownloadJob jobInfo)
	{
		ReportSender.report(controller.context, "res_download_failed", jobInfo.groupId, jobInfo.resourceId, jobInfo.url);
	}
	
	@Override
	public final void onError(final DownloadJob jobInfo)
	{
		ReportSender.report(controller.context, "res_download_failed", jobInfo.groupId, jobInfo.resourceId, jobInfo.url);
	}
	
	@Override
	public final void onPaused(final DownloadJob jobInfo)
	{	
		// A pause is reported as a failure.
		ReportSender.report(controller.context, "res_download_failed", jobInfo.groupId, jobInfo.resourceId, jobInfo.url);
	}

	@Override
	public final void onAborted(DownloadJob job) {
		ReportSender.report(controller.context, "res_download_failed", job.groupId, job.resourceId, job.url);
	}
}
