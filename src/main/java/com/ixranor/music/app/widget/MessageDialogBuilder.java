/*
 * Builds a ThemedDialog from the comm_dialog2 layout. setMessage and setPositiveButton store
 * values, and create inflates the layout, fills in the message and wires the two buttons. The
 * negative button always dismisses. The positive button gets its text only when positiveText is
 * non-null, and its click handler only when a listener is set as well.
 */
package com.ixranor.music.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixranor.music.R;

public final class MessageDialogBuilder {
	
	private Context context;
	private String message;
	private String positiveText;
	/**
	 * Package-visible so that PositiveClickListener can call it when the positive button is
	 * clicked.
	 */
	DialogInterface.OnClickListener positiveListener;
	
	public MessageDialogBuilder(final Context ctx) {
		context = ctx;
	}
	
	public final ThemedDialog create() {
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		final ThemedDialog dialog = new ThemedDialog(context);
		
		final View layout = inflater.inflate(R.layout.comm_dialog2, null);
		// -2 is WRAP_CONTENT, so the content wraps in both directions.
		dialog.addContentView(layout, new WindowManager.LayoutParams(-2, -2));
		
		final TextView txtMessage = (TextView)layout.findViewById(R.id.comm_dialog_message);
		txtMessage.setText(message);
		if (positiveText != null) {
			((Button)layout.findViewById(R.id.comm_dialog_positive)).setText(positiveText);
			if (positiveListener != null) {
				((Button)layout.findViewById(R.id.comm_dialog_positive)).setOnClickListener(new PositiveClickListener(this, dialog));
			}
		}
		
		((Button)layout.findViewById(R.id.comm_dialog_negative)).setOnClickListener(new DismissClickListener(this, dialog));
		
		dialog.setContentView(layout);
		return dialog;
	}

	public final MessageDialogBuilder setMessage(final String msg) {
		message = msg;
		return this;
	}

	/**
	 * Null text means the button keeps its layout text and the callback is never attached.
	 */
	public final MessageDialogBuilder setPositiveButton(final String posText, final DialogInterface.OnClickListener callback) {
		positiveText = posText;
		positiveListener = callback;
		return this;
	}
	
}
