/*
 * Declares a callback interface whose one method receives a result message as text.
 */
package com.ixranor.music.app.trafficbank.listener;

public interface TrafficBankListener {
	void onResult(String msg);
}
