/*
 * Fetches the package detail entries for the first given DownloadItem and shows them in the detail
 * activity's list. A progress dialog covers the request. onPostExecute dismisses it, toasts any
 * error text, and always installs a new PackageDetailAdapter, even for an empty result.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.http.NetConfig;
import com.ixranor.music.app.trafficbank.cache.PropertyMap;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.trafficbank.club.model.FlowPackageDetail;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;
import com.ixranor.music.app.trafficbank.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class PackageDetailLoadTask extends
		AsyncTask<DownloadItem, Void, List<FlowPackageDetail>> {
	final TrafficStoreDownloadDetailActivity activity;
	/**
	 * Created in onPreExecute, which must run before onPostExecute dismisses it.
	 */
	private ProgressDialog progressDialog;
	private String errorMessage;

	PackageDetailLoadTask(TrafficStoreDownloadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<FlowPackageDetail> doInBackground(
			DownloadItem... downloadItems) {
		// A null argument array gives a null result, which onPostExecute still hands to the
		// adapter.
		if (downloadItems == null) {
			return null;
		}
		List<FlowPackageDetail> flowPackageDetails = new ArrayList<FlowPackageDetail>();
		// No arguments give an empty list without any request.
		if (downloadItems.length > 0) {
			String url = System.getProperty("music.service.host", "https://www.service.example:9443/client") + "/flowGift/flowPackageDeatail.do?packageId="
					+ downloadItems[0].getPackageId();
			HttpResponse2 resp = NetConfig.queryTrafficBank(url);
			// A non-200 reply keeps its body as the error text and leaves the list empty.
			if (resp.getStatusCode() != 200) {
				errorMessage = resp.getBody();
			} else {
				PropertyMap map = JsonParser.parseObject(resp.getBody());
				if (map != null) {
					List<PropertyMap> maps = JsonParser.parseArray(map
							.get("detailList"));
					for (PropertyMap item : maps) {
						// UNID and package_id go through parseInt and sign_size through
						// parseDouble; a missing or malformed value throws on this worker thread.
						FlowPackageDetail flowPackageDetail = new FlowPackageDetail(Integer.parseInt(item.get("UNID")), Integer.parseInt(item.get("package_id")), item.get("name"), item.get("description"), Double.parseDouble(item.get("sign_size")));
						flowPackageDetails.add(flowPackageDetail);
					}
				}
			}
		}
		return flowPackageDetails;
	}

	@Override
	protected void onPostExecute(List<FlowPackageDetail> result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		if (errorMessage != null) {
			Toast.makeText(activity.context, errorMessage, Toast.LENGTH_SHORT).show();
		}
		activity.downloadTask = new PackageDetailAdapter(activity, result);
		activity.listView.setAdapter(activity.downloadTask);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage("正在查询,请稍后......");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
