/*
 * Turns text into a Spannable whose links become custom clickable spans and whose smiley names
 * become inline images. The constructor pairs each name in the msn_picture_name_array resource
 * with a drawable id from CircleAddComment.smiles by index. buildPattern joins those names into
 * one regex, and the Replace methods set an ImageSpan over each match. URLSpans are swapped for
 * MyURLSpan, which sends taps to the browser, the apps wall or a VIEW chooser. recycle drops the
 * context and tables, after which the instance must not be used.
 */
package com.ixranor.utils.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.view.SpanedTextView;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.newcircle.CircleAddComment;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {
    private Context context;
    private String[] pictureNameText;
    private HashMap<String, Integer> mPictureToRes;
    /**
     * When false, the name array and the map are never built, so only link handling is usable.
     */
    private boolean hasSmile;

    /**
     * The i-th name in msn_picture_name_array maps to CircleAddComment.smiles[i]. The two must line
     * up by index, and smiles must be at least as long as the name array.
     */
    public Helper(Context context) {
        mPictureToRes = null;
        this.context = context;
        hasSmile = true;
        mPictureToRes = new HashMap<String, Integer>();
        pictureNameText = context.getResources().getStringArray(R.array.msn_picture_name_array);
        for (int i = 0; i < pictureNameText.length; i++) {
            mPictureToRes.put(pictureNameText[i], CircleAddComment.smiles[i]);
        }
    }

    /**
     * With hasSmile false the resource array is never loaded, leaving pictureNameText and
     * mPictureToRes null, so ReplaceSmile must not be called on such an instance.
     */
    public Helper(Context context, boolean hasSmile) {
        mPictureToRes = null;
        this.context = context;
        // Assigns the field and tests it in one step.
        if (this.hasSmile = hasSmile) {
            mPictureToRes = new HashMap<String, Integer>();
            pictureNameText = context.getResources().getStringArray(R.array.msn_picture_name_array);
            for (int i = 0; i < pictureNameText.length; i++) {
                mPictureToRes.put(pictureNameText[i], CircleAddComment.smiles[i]);
            }

        }
    }

    public void Replace(CharSequence text, TextView tv) {
        // LinkMovementMethod is set first so the MyURLSpan links receive taps; without it,
        // ClickableSpans in a TextView do not react.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan urls[] = sp.getSpans(0, end, URLSpan.class);
            // clearSpans drops every span copied from text, so the result keeps only the rebuilt
            // links and the smileys, and any other styling on the input is lost.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // does not extend the link.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), 33);
                style.setSpan(new ForegroundColorSpan(Color.rgb(244, 115, 33)), sp.getSpanStart(url), sp.getSpanEnd(url), 33);
            }

        }
        if (hasSmile) {
            Pattern mPattern = buildPattern();
            // Matching runs on the original text, whose offsets equal those in style because both
            // hold the same characters.
            Matcher matcher = mPattern.matcher(text);
            while (matcher.find()) {
                // Every match is one of the names, so the lookup always finds an entry.
                int resId = mPictureToRes.get(matcher.group()).intValue();
                style.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), 33);
            }
        }
        tv.setText(style);
    }

    /**
     * Works like the TextView form but returns the result and sets no movement method, so the
     * caller must enable one for the links to be tappable.
     */
    public CharSequence Replace(CharSequence text) {

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan urls[] = sp.getSpans(0, end, URLSpan.class);
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), 33);
                style.setSpan(new ForegroundColorSpan(Color.rgb(244, 115, 33)), sp.getSpanStart(url), sp.getSpanEnd(url), 33);
            }

        }
        if (hasSmile) {
            Pattern mPattern = buildPattern();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            Matcher matcher = mPattern.matcher(text);
            while (matcher.find()) {
                int resId = mPictureToRes.get(matcher.group()).intValue();
                style.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), 33);
            }

            return style;
        } else {
            return style;
        }
    }

    /**
     * Adds only smiley images and keeps any spans the text already carries, since the builder is
     * not cleared. It needs an instance built with smiles enabled.
     */
    public CharSequence ReplaceSmile(CharSequence text) {
        Pattern mPattern = buildPattern();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            int resId = mPictureToRes.get(matcher.group()).intValue();
            builder.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), 33);
        }

        return builder;
    }

    // Builds an alternation "(name1|name2|...)" matching any smiley name.
    private Pattern buildPattern() {
        // The capacity is only a starting hint. Each name is quoted so regex characters in it
        // match literally; names [a:), b] give (\Qa:)\E|\Qb\E). Alternatives are tried in array
        // order, so when one name is a prefix of another at the same position, the earlier one
        // wins.
        StringBuilder patternString = new StringBuilder(pictureNameText.length * 3);
        patternString.append('(');
        String names[] = pictureNameText;
        int count = names.length;
        for (int i = 0; i < count; i++) {
            String s = names[i];
            patternString.append(Pattern.quote(s)).append('|');
        }

        // Overwrites the trailing '|' with the closing parenthesis.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * After this, every Replace method fails on the nulled fields, so call it only once the helper
     * is no longer needed.
     */
    public void recycle() {
        pictureNameText = null;
        if (mPictureToRes != null) {
            mPictureToRes.clear();
        }
        mPictureToRes = null;
        context = null;


    }

    /**
     * Inner class so that onClick can reach the outer context.
     */
    private class MyURLSpan extends ClickableSpan implements
            android.view.View.OnClickListener {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        /**
         * Does not call super, so the span neither underlines nor recolours the text; the colour
         * comes from the ForegroundColorSpan set beside it.
         */
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        public void onClick(View widget) {
            // If the view reports the click as already handled, this returns at once; otherwise it
            // marks the click so later handling sees it.
            if (widget instanceof SpanedTextView) {
                SpanedTextView spanTV = (SpanedTextView) widget;
                if (spanTV.isClickHandled()) {
                    return;
                }
                spanTV.setClickHandled();
            }
            Uri uri = Uri.parse(mUrl);
            if (uri != null) {
                // A link whose query has system=1 opens its url parameter in the browser. Failing
                // that, app=1 opens the apps wall, and any other link goes to an ACTION_VIEW
                // chooser titled Choose.
                int sys = StringUtil.toInt(uri.getQueryParameter("system"));
                if (sys == 1) {
                    IntentUtils.getInstance().startBrowser(uri.getQueryParameter("url"), context);
                    return;
                }
                int app = StringUtil.toInt(uri.getQueryParameter("app"));
                if (app == 1) {
                    MusicApp applicationContext = (MusicApp) context.getApplicationContext();
                    MusicApp.startAppsWall(context);
                    return;
                }
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            context.startActivity(Intent.createChooser(intent, "Choose"));
        }

    }

}
