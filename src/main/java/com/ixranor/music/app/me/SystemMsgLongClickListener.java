/*
 * On a long press, shows a confirmation dialog for the pressed message: its positive button
 * deletes the message through DeleteConfirmListener, and its negative button closes the dialog
 * through DeleteCancelListener.
 */
package com.ixranor.music.app.me;

import android.app.AlertDialog;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class SystemMsgLongClickListener implements View.OnLongClickListener
{
	final SystemMsgAdapter adapter;
	JsonMap msg;
	public SystemMsgLongClickListener(SystemMsgAdapter systemMsgAdapter, JsonMap msg)
	{
		this.adapter = systemMsgAdapter;
		this.msg = msg;
	}

	public final boolean onLongClick(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity).setTitle("").setMessage("\u662f\u5426\u5220\u9664\u4f1a\u8bdd\uff1f").setPositiveButton("确定",
				new DeleteConfirmListener(this)).setNegativeButton("取消", new DeleteCancelListener(this));
		builder.create().show();
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
