/*
 * Inserts a tapped canned phrase into the activity's content field at the cursor, then closes the
 * phrase dialog and brings up the soft keyboard on that field.
 */
package com.ixranor.music.app.memberrights;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.ixranor.display.ToastHelper;

final class PhraseItemClickListener implements AdapterView.OnItemClickListener {

	final MemberBookedIn activity;
	private final String[] phrases;
	PhraseItemClickListener(MemberBookedIn activity,String[] phrases){
		this.activity = activity;
		this.phrases = phrases;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		// Only the current text length is checked, so text of 50 characters or fewer always
		// accepts the phrase, however long the phrase is.
		if(activity.getContentEdit().getText().length()>50){
			ToastHelper.showToast(activity, "超过50字了，请简短一些吧~");
		}else{
			// position indexes the phrases array directly, so the dialog's list must show the
			// phrases in the same order as this array.
			activity.getContentEdit().getText().insert(activity.getContentEdit().getSelectionStart(), phrases[position]);
			activity.templateDialog.dismiss();
			activity.getContentEdit().requestFocus();
			activity.getContentEdit().requestFocusFromTouch();
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			manager.showSoftInput(activity.getContentEdit(), 0);
		}

	}

}
