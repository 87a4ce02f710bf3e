/*
 * Called by ClientConnection once the service is bound, before the stored listeners are pushed to
 * it.
 */
package com.ixranor.music.download;

/*
 * 下载服务连接成功后监听
 */
public interface ConnectedListener {

	public abstract void onConnected();
}
