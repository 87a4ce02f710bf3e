/*
 * Turns text into styled spans for a TextView. Each URLSpan is swapped for a LinkClickSpan plus an
 * orange foreground colour. Each emoji name from a string-array resource is covered by an
 * ImageSpan of its drawable. The default constructor builds the name-to-drawable map; the byte
 * constructor leaves the map unbuilt and turns images off. release() drops the context and the
 * map, so the helper must not be used after it.
 */
package com.ixranor.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.ixranor.music.app.newcircle.CircleAddTopic;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmileyTextHelper {
	Context context;
	private String[] emojiNames;
	/**
	 * Maps each emoji name string to an Integer drawable resource id. It stays null when the byte
	 * constructor is used.
	 */
	private HashMap emojiImages = null;
	private boolean useImages;

	public SmileyTextHelper(Context context) {
		this.context = context;
		this.useImages = true;
		emojiImages = new HashMap();
		// Names are paired with CircleAddTopic.EMOTICON_RES by index. That array must hold at
		// least as many ids as there are names, or the loop throws ArrayIndexOutOfBoundsException.
		emojiNames = context.getResources().getStringArray(2131099648);
		int n = emojiNames.length;
		for (int i = 0; i < n; i++) {
			emojiImages.put(emojiNames[i], CircleAddTopic.EMOTICON_RES[i]);
		}
	}

	// The byte argument only selects this overload, which never adds emoji images
	public SmileyTextHelper(Context context, byte textOnly) {
		this.context = context;
		this.useImages = false;
	}

	/**
	 * Rebuilt on every call. Names ":)" and ":(" give the pattern (\Q:)\E|\Q:(\E): Pattern.quote
	 * makes regex characters match literally, and the last '|' is replaced by ')'.
	 */
	private Pattern buildEmojiPattern() {
		StringBuilder patternString = new StringBuilder(emojiNames.length * 3);

		patternString.append('(');
		for (String s : emojiNames) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		return Pattern.compile(patternString.toString());
	}

	/**
	 * After this call, any method that reaches the map or context fails. LinkClickSpans made
	 * earlier also lose their context for clicks.
	 */
	public final void release() {
		emojiNames = null;
		if (emojiImages != null)
			emojiImages.clear();
		emojiImages = null;
		context = null;
	}

	/**
	 * Set up the emoji textview with clickable links and emoji images
	 */
	public final void setEmojiText(CharSequence text, TextView txt) {
		// LinkMovementMethod is what lets the ClickableSpans added below react to taps.
		txt.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		// Only Spannable input carries URLSpans. They are read from the original text, then every
		// span in the copy is cleared, so only the replacement link and colour spans remain, at
		// the same offsets.
		if (text instanceof Spannable) {
			int length = text.length();
			Spannable spannable = (Spannable) text;
			URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
			sb.clearSpans();
			for (URLSpan urlspan : spans) {
				sb.setSpan(new LinkClickSpan(this, urlspan.getURL()), spannable.getSpanStart(urlspan), spannable
						.getSpanEnd(urlspan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(new ForegroundColorSpan(Color.rgb(244, 115, 33)), spannable.getSpanStart(urlspan),
						spannable.getSpanEnd(urlspan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		// Every match is a key of emojiImages because the pattern is built from the same names, so
		// the unboxed lookup gives a resource id. Where names share a prefix at one position, the
		// name earlier in the array wins.
		if (useImages) {
			Matcher matcher = buildEmojiPattern().matcher(text);
			while (matcher.find()) {
				int resId = (Integer) emojiImages.get(matcher.group());
				sb.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		txt.setText(sb);
	}

	/**
	 * Adds emoji ImageSpans only and leaves links as they are. It reads emojiNames and emojiImages
	 * directly, so it needs an instance made with the default constructor.
	 */
	public final CharSequence addEmojiSpans(CharSequence text) {
		Pattern emojiPattern = buildEmojiPattern();
		SpannableStringBuilder sb = new SpannableStringBuilder(text);

		Matcher matcher = emojiPattern.matcher(text);
		while (matcher.find()) {
			int resId = (Integer) emojiImages.get(matcher.group());
			sb.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return sb;
	}

	/**
	 * Does the same span work as setEmojiText but returns the result instead of setting it. It
	 * sets no movement method, so its links respond to taps only if the target view has one.
	 */
	public final CharSequence decorateText(CharSequence text) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		if (text instanceof Spannable) {
			int length = text.length();
			Spannable spannable = (Spannable) text;
			URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
			sb.clearSpans();
			for (URLSpan urlspan : spans) {
				sb.setSpan(new LinkClickSpan(this, urlspan.getURL()), spannable.getSpanStart(urlspan), spannable
						.getSpanEnd(urlspan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(new ForegroundColorSpan(Color.rgb(244, 115, 33)), spannable.getSpanStart(urlspan),
						spannable.getSpanEnd(urlspan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (useImages) {
			Pattern emojiPattern = buildEmojiPattern();
			SpannableStringBuilder sbBuilder = new SpannableStringBuilder(text);

			Matcher matcher = emojiPattern.matcher(text);
			while (matcher.find()) {
				int resId = (Integer) emojiImages.get(matcher.group());
				sb.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return sb;
		} else {
			return sb;
		}
	}
}
