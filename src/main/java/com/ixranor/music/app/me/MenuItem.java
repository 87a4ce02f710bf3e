/*
 * A mutable holder that pairs a title and an icon with an Intent.
 */
package com.ixranor.music.app.me;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class MenuItem {
	public CharSequence title;
	public Drawable icon;
	public Intent intent;
}
