/*
 * Receives the binding result for DownloadClient: on connect it pulls the DownloadService out of
 * the DownloadBinder into the client, fires the connected listener, then re-applies both stored
 * listeners so they now reach the service.
 */
package com.ixranor.music.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

//实现下载包服务链接监听，主要监听链接中断或者是链接成功后的回调处理
final class ClientConnection
    implements ServiceConnection
{

	ClientConnection(DownloadClient client) {
		this.client = client;
	}

	//回调处理
	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder binder) {
		// A binder of any type other than DownloadBinder throws ClassCastException here.
		client.service = ((DownloadBinder) binder).service;
		//回调处理
		if (client.connectedListener != null)
			client.connectedListener.onConnected();
		//回调处理进度监听
		client.setDownloadListener(client.downloadListener);
		//回调处理更新队列监听
		client.setTaskCallback(client.taskCallback);
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName componentname)
	{
		if(client.connectedListener != null) {
			ConnectedListener connectedlistener = client.connectedListener;
		}
	}
	
	//下载服务客户端
	final DownloadClient client;
}
