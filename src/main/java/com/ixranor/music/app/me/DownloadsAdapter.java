/*
 * Binds DownloadInfo entries to download rows. Each row shows a name, a size text, a progress bar
 * and one of three buttons, chosen by the download's state. The delete button goes to
 * MeDownloads.confirmCancel, the action button to openDownload and the pause button to
 * toggleDownload. Each listener carries the DownloadInfo it was bound with.
 */
package com.ixranor.music.app.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.download.DownloadInfo;
import com.ixranor.utils.ui.FileSizeFormatter;
import com.umeng.analytics.MobclickAgent;

final class DownloadsAdapter extends ItemViewAdapter {
	LayoutInflater inflater = null;

	final MeDownloads downloads;

	public DownloadsAdapter(MeDownloads paramMeDownloads) {
		this.downloads = paramMeDownloads;
		this.inflater = LayoutInflater.from(paramMeDownloads);
	}

	@Override
	public final View getItemView(int paramInt, View paramView) {
		DownloadInfo localDownloadInfo = (DownloadInfo) this.items.get(paramInt);
		// The row is always inflated fresh and convertView is ignored, so every bind makes new
		// views and a new holder. The tag is set but never read here.
		paramView = this.inflater.inflate(R.layout.me_downloads_item, null);
		DownloadViewHolder localDownloadViewHolder = new DownloadViewHolder(
				this);
		localDownloadViewHolder.icon = ((ImageView) paramView
				.findViewById(R.id.item_icon));
		localDownloadViewHolder.title = ((TextView) paramView
				.findViewById(R.id.item_name));
		localDownloadViewHolder.progressBar = ((ProgressBar) paramView
				.findViewById(R.id.me_downloads_item_progress));
		localDownloadViewHolder.statusText = ((TextView) paramView
				.findViewById(R.id.me_downloads_item_status));
		localDownloadViewHolder.sizeText = ((TextView) paramView
				.findViewById(R.id.me_downloads_item_size));
		localDownloadViewHolder.pauseButton = ((Button) paramView
				.findViewById(R.id.me_downloads_item_pause));
		localDownloadViewHolder.actionButton = ((Button) paramView
				.findViewById(R.id.me_downloads_item_action));
		localDownloadViewHolder.deleteButton = ((Button) paramView
				.findViewById(R.id.me_downloads_item_delete));
		paramView.setTag(localDownloadViewHolder);
		// All three listeners are attached on every bind; visibility, set below, decides which
		// button can be pressed.
		localDownloadViewHolder.deleteButton
				.setOnClickListener(new DownloadDeleteClickListener(this,
						localDownloadInfo));
		localDownloadViewHolder.actionButton
				.setOnClickListener(new DownloadRetryClickListener(this,
						localDownloadInfo));
		localDownloadViewHolder.pauseButton
				.setOnClickListener(new DownloadPauseClickListener(this,
						localDownloadInfo));

		// State 3: finished, state 5: failed, otherwise still downloading
		if (localDownloadInfo.getState() == 3) {
			// The analytics event fires on every bind of a finished row, so scrolling or
			// refreshing logs it again. The playerController source is sent as the value.
			MobclickAgent.onEvent(downloads, "downLoad_MusicPacket",""+downloads.playerController.getSource());
			// A finished row shows only the total size. Failed and running rows show
			// downloaded/total instead.
			localDownloadViewHolder.sizeText.setText(FileSizeFormatter
					.formatSize(localDownloadInfo.getTotalSize()));
			localDownloadViewHolder.statusText.setText("下载完成");
			localDownloadViewHolder.deleteButton.setVisibility(View.GONE);
			localDownloadViewHolder.actionButton.setVisibility(View.VISIBLE);
			localDownloadViewHolder.pauseButton.setVisibility(View.GONE);
		} else if (localDownloadInfo.getState() == 5) {
			localDownloadViewHolder.sizeText.setText(FileSizeFormatter
					.formatSize(localDownloadInfo.getDownloadSize())
					+ "/"
					+ FileSizeFormatter
							.formatSize(localDownloadInfo.getTotalSize()));
			localDownloadViewHolder.statusText.setText("下载异常");
			// A failed row offers only delete, a finished row only the action button, and a
			// running row only pause.
			localDownloadViewHolder.deleteButton.setVisibility(View.VISIBLE);
			localDownloadViewHolder.actionButton.setVisibility(View.GONE);
			localDownloadViewHolder.pauseButton.setVisibility(View.GONE);
		} else {
			localDownloadViewHolder.sizeText.setText(FileSizeFormatter
					.formatSize(localDownloadInfo.getDownloadSize())
					+ "/"
					+ FileSizeFormatter
							.formatSize(localDownloadInfo.getTotalSize()));
			localDownloadViewHolder.statusText.setText("下载中");
			localDownloadViewHolder.deleteButton.setVisibility(View.GONE);
			localDownloadViewHolder.actionButton.setVisibility(View.GONE);
			localDownloadViewHolder.pauseButton.setVisibility(View.VISIBLE);

		}
		localDownloadViewHolder.title.setText(localDownloadInfo.getName());
		// The bar's max is the total size and its progress the bytes downloaded, so 1,000,000 of
		// 4,000,000 fills a quarter.
		localDownloadViewHolder.progressBar.setMax(localDownloadInfo
				.getTotalSize());
		localDownloadViewHolder.progressBar.setProgress(localDownloadInfo
				.getDownloadSize());
		// Music downloads get the download_music_action_label string; anything else gets a literal
		// extract label.
		if (localDownloadInfo.isMusic()) {
			localDownloadViewHolder.actionButton
					.setText(R.string.download_music_action_label);
		}
		
		else
			localDownloadViewHolder.actionButton.setText("解压");
		
		// Even positions get setting_center and odd positions get setting_bottom, the reverse of
		// ConsumptionAdapter.
		if (paramInt % 2 == 0) {
			paramView.setBackgroundResource(R.drawable.setting_center);
		} else {
			paramView.setBackgroundResource(R.drawable.setting_bottom);
		}
		return paramView;
	}
}
