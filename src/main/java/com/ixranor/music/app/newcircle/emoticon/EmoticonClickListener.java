/*
 * Inserts the tapped emoticon's token into the host screen's text field at the cursor, then closes
 * the emoticon dialog and brings the keyboard back. Each of the three branches repeats the same
 * steps against a different activity: split the text at the selection start, splice in the token,
 * rerender the whole text with emoji spans, set it back, dismiss the dialog, refocus, show the
 * soft input and move the cursor to just after the token.
 */
package com.ixranor.music.app.newcircle.emoticon;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EmoticonClickListener implements View.OnClickListener {
	final EmoticonAdapter adapter;
	private final int position;

	EmoticonClickListener(EmoticonAdapter emoticonAdapter, int index) {
		super();
		adapter = emoticonAdapter;
		position = index;
	}

	public final void onClick(View view) {
		// Any exception in these steps is caught and discarded, and the steps that already ran
		// stay in place.
		try {
			if (adapter.circleActivity != null) {
				// 普通论坛
				int index = adapter.circleActivity.getContentInput().getSelectionStart();
				String s1 = adapter.circleActivity.getContentInput().getText().toString();
				String s = "";
				// A cursor at or past the end appends the token; index 0 leaves the prefix empty.
				if (index < s1.length()) {
					String s2 = "";
					if (index != 0) {
						s2 = s1.substring(0, index);
					}
					String s3 = s1.substring(index);
					s = (new StringBuilder(String.valueOf(s2)))
							.append(EmoticonAdapter.getEmoticon(position)).append(s3).toString();
				} else {
					s = (new StringBuilder(String.valueOf(s1)))
							.append(EmoticonAdapter.getEmoticon(position)).toString();
				}
				// The spliced string holds no spans, so the whole text is rerendered, including
				// tokens inserted earlier.
				CharSequence charsequence = adapter.inputHelper
						.addEmojiSpans(s);
				adapter.circleActivity.getContentInput().setText(charsequence);
				adapter.circleActivity.getEmoticonDialog().dismiss();
				adapter.circleActivity.getContentInput().requestFocus();
				adapter.circleActivity.getContentInput().requestFocusFromTouch();
				((InputMethodManager) adapter.circleActivity
						.getSystemService("input_method"))
						.showSoftInput(adapter.circleActivity.getContentInput(), 0);
				// Places the cursor after the token: text "ab" with the cursor at 1 and token
				// "[OK]" becomes "a[OK]b" with the cursor at 1 + 4 = 5.
				adapter.circleActivity.getContentInput().setSelection(
						index
								+ EmoticonAdapter.getEmoticon(position)
										.length());
			} else if (adapter.discussActivity != null) {
				int index = adapter.discussActivity.getMessageInput().getSelectionStart();
				String s1 = adapter.discussActivity.getMessageInput().getText().toString();
				String s="";
				if (index < s1.length()) {
					String s2 = "";
					if (index != 0) {
						s2 = s1.substring(0, index);
					}
					String s3 = s1.substring(index);
					s = (new StringBuilder(String.valueOf(s2)))
							.append(EmoticonAdapter.getEmoticon(position))
							.append(s3).toString();
				} else {
					s = (new StringBuilder(String.valueOf(s1)))
							.append(EmoticonAdapter.getEmoticon(position))
							.toString();
				}
				CharSequence charsequence = adapter.inputHelper.addEmojiSpans(s);
				adapter.discussActivity.getMessageInput().setText(charsequence);
				adapter.discussActivity.getEmojiDialog().dismiss();
				adapter.discussActivity.getMessageInput().requestFocus();
				adapter.discussActivity.getMessageInput().requestFocusFromTouch();
				((InputMethodManager) adapter.discussActivity
						.getSystemService("input_method")).showSoftInput(
						adapter.discussActivity.getMessageInput(), 0);
				adapter.discussActivity.getMessageInput().setSelection(
						index
								+ EmoticonAdapter.getEmoticon(position)
										.length());
			} else {
				int index = adapter.bookedInActivity.getContentEdit().getSelectionStart();
				String s1 = adapter.bookedInActivity.getContentEdit().getText().toString();
				String s="";
				if (index < s1.length()) {
					String s2 = "";
					if (index != 0) {
						s2 = s1.substring(0, index);
					}
					String s3 = s1.substring(index);
					s = (new StringBuilder(String.valueOf(s2)))
							.append(EmoticonAdapter.getEmoticon(position))
							.append(s3).toString();
				} else {
					s = (new StringBuilder(String.valueOf(s1)))
							.append(EmoticonAdapter.getEmoticon(position))
							.toString();
				}
				CharSequence charsequence = adapter.inputHelper.addEmojiSpans(s);
				adapter.bookedInActivity.getContentEdit().setText(charsequence);
				adapter.bookedInActivity.getEmojiDialog().dismiss();
				adapter.bookedInActivity.getContentEdit().requestFocus();
				adapter.bookedInActivity.getContentEdit().requestFocusFromTouch();
				((InputMethodManager) adapter.bookedInActivity
						.getSystemService("input_method")).showSoftInput(
						adapter.bookedInActivity.getContentEdit(), 0);
				adapter.bookedInActivity.getContentEdit().setSelection(
						index
								+ EmoticonAdapter.getEmoticon(position)
										.length());
			}
		} catch (Exception exception) {

		}
	}
}
