/*
 * Supplies the grid of emoticon images for three different input screens and maps each grid
 * position to the bracketed text token that gets inserted. Only one of the three activity fields
 * is set, by whichever constructor is used; getView and the click listener check them in the same
 * order, circle, then discuss, then booked-in. setImageIds must be called before the grid shows
 * anything, and the ids must follow getEmoticon's index order, because the image at position i
 * inserts token i.
 */
package com.ixranor.music.app.newcircle.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixranor.music.app.activities19.Active19Discuss;
import com.ixranor.music.app.memberrights.MemberBookedIn;
import com.ixranor.music.app.newcircle.CircleAddTopic;
import com.ixranor.utils.ui.SmileyTextHelper;

public final class EmoticonAdapter extends BaseAdapter {
	Active19Discuss discussActivity;// 用户评论界面
	CircleAddTopic circleActivity;// 圈子论坛
	/**
	 * Shared by every click listener this adapter creates, to turn inserted tokens into emoji
	 * spans.
	 */
	SmileyTextHelper inputHelper = null;
	private Integer imageIds[];
	MemberBookedIn bookedInActivity;

	public EmoticonAdapter(MemberBookedIn activity) {
		super();
		this.bookedInActivity = activity;
		inputHelper = new SmileyTextHelper(activity);
	}

	public EmoticonAdapter(CircleAddTopic activity) {
		super();
		circleActivity = activity;
		inputHelper = new SmileyTextHelper(activity);

	}

	public EmoticonAdapter(Active19Discuss activity) {
		super();
		discussActivity = activity;
		inputHelper = new SmileyTextHelper(activity);
	}

	public final int getCount() {
		// Zero until setImageIds is called, so an adapter with no ids set shows an empty grid.
		return imageIds == null ? 0 : imageIds.length;
	}

	public final Object getItem(int index) {
		return null;
	}

	public final long getItemId(int index) {
		return 0L;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is not reused; the context comes
		// from whichever activity field is non-null.
		ImageView imageview;
		if (circleActivity != null)
			imageview = new ImageView(circleActivity);
		else if (discussActivity != null)
			imageview = new ImageView(discussActivity);
		else
			imageview = new ImageView(bookedInActivity);
		imageview.setImageResource(imageIds[index]);
		imageview.setOnClickListener(new EmoticonClickListener(this, index));
		return imageview;
	}

	public final void setImageIds(Integer ids[]) {
		imageIds = ids;
	}

	/**
	 * Returns the token for indexes 0 to 50; any other index falls through to the empty string, so
	 * a click on it inserts nothing.
	 */
	static String getEmoticon(int i) {
		String s = "";
		switch (i) {
		case 0:
			s = "[微笑]";
			break;
		case 1:
			s = "[憨笑]";
			break;
		case 2:
			s = "[可爱]";
			break;
		case 3:
			s = "[难过]";
			break;
		case 4:
			s = "[色色]";
			break;
		case 5:
			s = "[伤心]";
			break;
		case 6:
			s = "[哭]";
			break;
		case 7:
			s = "[尴尬]";
			break;
		case 8:
			s = "[惊讶]";
			break;
		case 9:
			s = "[得意]";
			break;
		case 10:
			s = "[生气]";
			break;
		case 11:
			s = "[大哭]";
			break;
		case 12:
			s = "[坏笑]";
			break;
		case 13:
			s = "[酷酷]";
			break;
		case 14:
			s = "[飞吻]";
			break;
		case 15:
			s = "[淘气]";
			break;
		case 16:
			s = "[委屈]";
			break;
		case 17:
			s = "[亲亲]";
			break;
		case 18:
			s = "[玫瑰]";
			break;
		case 19:
			s = "[擦汗]";
			break;
		case 20:
			s = "[吓]";
			break;
		case 21:
			s = "[晕]";
			break;
		case 22:
			s = "[炸弹]";
			break;
		case 23:
			s = "[勾引]";
			break;
		case 24:
			s = "[睡]";
			break;
		case 25:
			s = "[可怜]";
			break;
		case 26:
			s = "[蛋糕]";
			break;
		case 27:
			s = "[差劲]";
			break;
		case 28:
			s = "[吐]";
			break;
		case 29:
			s = "[惊恐]";
			break;
		case 30:
			s = "[阴险]";
			break;
		case 31:
			s = "[再见]";
			break;
		case 32:
			s = "[抱拳]";
			break;
		case 33:
			s = "[鼓掌]";
			break;
		case 34:
			s = "[偷笑]";
			break;
		case 35:
			s = "[猪头]";
			break;
		case 36:
			s = "[OK]";
			break;
		case 37:
			s = "[拥抱]";
			break;
		case 38:
			s = "[刀]";
			break;
		case 39:
			s = "[NO]";
			break;
		case 40:
			s = "[折磨]";
			break;
		case 41:
			s = "[鄙视]";
			break;
		case 42:
			s = "[握手]";
			break;
		case 43:
			s = "[呲牙]";
			break;
		case 44:
			s = "[拳头]";
			break;
		case 45:
			s = "[胜利]";
			break;
		case 46:
			s = "[白眼]";
			break;
		case 47:
			s = "[流汗]";
			break;
		case 48:
			s = "[强]";
			break;
		case 49:
			s = "[大兵]";
			break;
		case 50:
			s = "[牛]";
			break;
		default:
			break;
		}
		return s;
	}
}
