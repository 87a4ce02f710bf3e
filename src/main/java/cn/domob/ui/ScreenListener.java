/*
 * Receives screen-on and screen-off notifications from ScreenReceiver.
 */
package cn.domob.ui;

public interface ScreenListener {
    void onScreenOn();
    void onScreenOff();
}
