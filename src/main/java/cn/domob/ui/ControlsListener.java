/*
 * Callbacks from VideoControls for the skip, close and finish actions.
 */
package cn.domob.ui;

public interface ControlsListener {
	void onSkip();

	void onClose();

	void onFinish();
}
