/*
 * Change callback that ServiceTickAdapter fires on every PollTimer tick through the service's
 * dialog field.
 */
package com.ixranor.music.download;

/*
 * 下载管理监听器接口
 */
public interface DownloadListener2 {

	public abstract void onDownloadChanged();
}
