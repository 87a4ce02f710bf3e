/*
 * Starts and binds DownloadService, and forwards task operations to it once ClientConnection has
 * filled in service. Until then each forwarding method does nothing, getTasks returns null and
 * removeTask returns 0. The listener setters only store their argument, and the connection pushes
 * them to the service after binding. Call connect before anything else; disconnect only unbinds.
 */
package com.ixranor.music.download;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.List;

/*
 * 下载包客户端封装类
 */
public final class DownloadClient {

	public DownloadClient(ContextWrapper paramContext) {
		service = null;
		connectedListener = null;
		downloadListener = null;
		taskCallback = null;
		connection = new ClientConnection(this);
		context = paramContext;
	}
	
	//绑定下载服务
	public final void connect() {
		// Starting as well as binding keeps the service running after unbind, and BIND_AUTO_CREATE
		// creates it if it is absent.
		context.startService(new Intent(context, DownloadService.class));
		context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
	}

	//下载管理监听器绑定
	public final void setDownloadListener(DownloadListener2 listener) {
		downloadListener = listener;
		if (service != null)
			service.setDialog(downloadListener);
	}

	//更新队列监听器
	public final void setTaskCallback(TaskCallback callback) {
		taskCallback = callback;
		if (service != null)
			service.setProgressListener(taskCallback);
	}

	//服务连接监听器
	public final void setConnectedListener(ConnectedListener listener) {
		connectedListener = listener;
	}
	
	//停止并移除指定下载包（服务停下正在下载的任务，从队列和数据库中删除）
	public final void stopTask(DownloadInfo fileinfo) {
		if (service != null)			
			service.removeTask(fileinfo);
	}
	
	//解除服务绑定
	public final void disconnect() {
		if (connection != null)
			context.unbindService(connection);
	}
	
	//启动下载包
	public final void startTask(DownloadInfo fileinfo) {
		if (service != null) {
			service.enqueueTask(fileinfo);
		}
	}
	
	//停止所有
	public final void stopAll() {
		if (service != null) {
			service.reload();
		}
	}

	//恢复任务
	public final void resumeTask(DownloadInfo fileinfo) {
		if (service != null) {
			service.restoreTask(fileinfo);
		}
	}

	//获取任务
	public final List getTasks() {
		// Returns the service's own list, not a copy, so changes made by the caller affect the
		// queue.
		return service != null ? service.tasks : null;
	}

	//移除下载包对象
	public final int removeTask(DownloadInfo fileinfo) {
		// Removes only from the in-memory list, matching through equals, and does not itself touch
		// a running download or the database. Returns 1 whenever a non-null info was given while
		// bound, whether or not anything matched.
		int res = 0;
		if (service != null) {
			if (fileinfo != null) {
				//服务队列中移除下载包
				service.tasks.remove(fileinfo);
				res = 1;
			}
		}
		return res;
	}
	
	// 应用上下文
	private ContextWrapper context;

	// 下载服务
	DownloadService service;
	
	// 下载服务链接成功后的监听
	ConnectedListener connectedListener;
	
	// 下载进度监听
	DownloadListener2 downloadListener;
	
	// 单个下载包下载进度监听
	TaskCallback taskCallback;
	
	// 下载服务链接对象
	private ServiceConnection connection;
}
