/*
 * Feeds a grid of emoticon images and, when one is touched, inserts its bracketed code at the
 * cursor of one of three editors. Each constructor sets one host field; getView and doClickItem
 * choose the host by testing activity, then active19Discuss, then activityMember.
 * setPicture_value_list must be given the drawable ids before the grid shows anything, because
 * getCount returns 0 while the array is null. The drawable at each array index must match the code
 * getName returns for the same position, or the inserted text won't match the picture.
 */
package com.ixranor.music.app.newcircle.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixranor.music.app.activities19.Active19Discuss;
import com.ixranor.music.app.memberrights.MemberBookedIn;
import com.ixranor.music.app.newcircle.CircleAddTopic;
import com.ixranor.ui.utils.Views;
import com.ixranor.utils.ui.Helper;

public class CircleExpressionAdapter extends BaseAdapter {

    /**
     * Drawable resource ids, indexed by emoticon position; getName knows codes only for positions
     * 0 to 49.
     */
    private Integer[] picture_value_list;
    private CircleAddTopic activity;
    private Active19Discuss active19Discuss;
    private MemberBookedIn activityMember;
    /**
     * Built from whichever host was passed in; its ReplaceSmile result is the text written back
     * into the editor.
     */
    Helper helper = null;
    
    public CircleExpressionAdapter(Active19Discuss activity) {
        this.active19Discuss = activity;
        this.helper = new Helper(activity);
    }
    
    public CircleExpressionAdapter(MemberBookedIn activity) {
        this.activityMember = activity;
        this.helper = new Helper(activity);
    }
    
    public CircleExpressionAdapter(CircleAddTopic activity) {
        this.activity = activity;
        this.helper = new Helper(activity);
    }
    
    public Integer[] getPicture_value_list() {
        return picture_value_list;
    }

    public void setPicture_value_list(Integer[] pictureValueList) {
        picture_value_list = pictureValueList;
    }

    public int getCount() {
        return picture_value_list == null ? 0 : picture_value_list.length;
    }

    /**
     * Items are addressed only by position through picture_value_list and getName, so no item
     * object or id is given out.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int id) {
        return 0;
    }
    public View getView(final int position, View view, ViewGroup paramViewGroup) {
        // A new ImageView is built on each call and the recycled view is ignored, so no state
        // carries over between positions.
        ImageView temp;
        if (activity != null) {
            temp = new ImageView(activity);
        } else if (active19Discuss != null) {
            temp = new ImageView(active19Discuss);
        } else {
            temp = new ImageView(activityMember);
        }
        // getCount bounds position by the array length, so this index stays inside the array.
        temp.setBackgroundResource(picture_value_list[position]);
        // Both sides get the size from Views.getPxOfVga(24.0); AbsListView.LayoutParams is the
        // type a grid or list parent expects.
        temp.setLayoutParams(new AbsListView.LayoutParams(Views.getPxOfVga(24.0),Views.getPxOfVga(24.0)));
        // Returning false leaves the touch unconsumed, so the view's default handling still runs;
        // doClickItem is called for each touch event the view receives, starting with the press.
        temp.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
                doClickItem(position);
                return false;
            }
        });
        return temp;
    }
    
    /**
     * The warning is suppressed because INPUT_METHOD_SERVICE, a static Context constant, is read
     * through the host instance below.
     */
    @SuppressWarnings("static-access")
	private void doClickItem(final int position) {
        try {
            if (activity != null) {
                // Example: text "abcd" with the cursor at 2 and position 0 becomes "ab" + "[微笑]" +
                // "cd", and the cursor then moves to 2 + 4 = 6.
                int selectionStart = activity.getContent().getSelectionStart();
                String temString = activity.getContent().getText().toString();
                // When the cursor is at the end of the text, the code is just appended; at 0 the
                // prefix stays empty and the code goes first.
                if (selectionStart < temString.length()) {
                    String start = "";
                    if (selectionStart != 0) {
                        start = temString.substring(0, selectionStart);
                    }
                    String end = temString.substring(selectionStart);
                    temString = start + getName(position) + end;
                } else
                    temString = temString + getName(position);
                // The whole new text is passed through ReplaceSmile and replaces the editor's
                // content, so codes already in the text are converted again too.
                CharSequence cs = helper.ReplaceSmile(temString);
                activity.getContent().setText(cs);
                // The picker dialog closes before the editor takes focus and the soft keyboard is
                // shown, so the keyboard opens for the editor.
                activity.getExpressionDialog().dismiss();
                activity.getContent().requestFocus();
                activity.getContent().requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE); 
                imm.showSoftInput(activity.getContent(), 0);
                //光标移到插入的表情之后
                activity.getContent().setSelection(selectionStart+getName(position).length());
            } else if (active19Discuss != null) {
                // Same steps as the first branch, using the message input and emoji dialog of this
                // host; a change to the insertion logic must be made in all three branches.
                int selectionStart = active19Discuss.getMessageInput().getSelectionStart();
                String temString = active19Discuss.getMessageInput().getText().toString();
                if (selectionStart < temString.length()) {
                    String start = "";
                    if (selectionStart != 0) {
                        start = temString.substring(0, selectionStart);
                    }
                    String end = temString.substring(selectionStart);
                    temString = start + getName(position) + end;
                } else
                    temString = temString + getName(position);
                CharSequence cs = helper.ReplaceSmile(temString);
                active19Discuss.getMessageInput().setText(cs);
                active19Discuss.getEmojiDialog().dismiss();
                active19Discuss.getMessageInput().requestFocus();
                active19Discuss.getMessageInput().requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) active19Discuss.getSystemService(active19Discuss.INPUT_METHOD_SERVICE); 
                imm.showSoftInput(active19Discuss.getMessageInput(), 0);
                //光标移到插入的表情之后
                active19Discuss.getMessageInput().setSelection(selectionStart+getName(position).length());
            } else {
                // Fallback branch for the MemberBookedIn host, using its content editor and emoji
                // dialog.
                int selectionStart = activityMember.getContentEdit().getSelectionStart();
                String temString = activityMember.getContentEdit().getText().toString();
                if (selectionStart < temString.length()) {
                    String start = "";
                    if (selectionStart != 0) {
                        start = temString.substring(0, selectionStart);
                    }
                    String end = temString.substring(selectionStart);
                    temString = start + getName(position) + end;
                } else
                    temString = temString + getName(position);
                CharSequence cs = helper.ReplaceSmile(temString);
                activityMember.getContentEdit().setText(cs);
                activityMember.getEmojiDialog().dismiss();
                activityMember.getContentEdit().requestFocus();
                activityMember.getContentEdit().requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) activityMember.getSystemService(activityMember.INPUT_METHOD_SERVICE); 
                imm.showSoftInput(activityMember.getContentEdit(), 0);
                //光标移到插入的表情之后
                activityMember.getContentEdit().setSelection(selectionStart+getName(position).length());
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * 返回表情的名称,位置为从0开始的第几个表情
     */
    private String getName(int position) {
        // Positions outside 0 to 49 return "", so such an image inserts nothing and the cursor
        // stays where it was.
        String code_name = "";
        switch (position) {
            // This fixed position-to-code order has to follow the drawable order in
            // picture_value_list.
            case 0:
                code_name = "[微笑]";
                break;
            case 1:
                code_name = "[憨笑]";
                break;
            case 2:
                code_name = "[可爱]";
                break;
            case 3:
                code_name = "[难过]";
                break;
            case 4:
                code_name = "[色色]";
                break;
            case 5:
                code_name = "[伤心]";
                break;
            case 6:
                code_name = "[哭]";
                break;
            case 7:
                code_name = "[尴尬]";
                break;
            case 8:
                code_name = "[惊讶]";
                break;
            case 9:
                code_name = "[得意]";
                break;
            case 10:
                code_name = "[生气]";
                break;
            case 11:
                code_name = "[大哭]";
                break;
            case 12:
                code_name = "[坏笑]";
                break;
            case 13:
                code_name = "[酷酷]";
                break;
            case 14:
                code_name = "[飞吻]";
                break;
            case 15:
                code_name = "[淘气]";
                break;
            case 16:
                code_name = "[委屈]";
                break;
            case 17:
                code_name = "[亲亲]";
                break;
            case 18:
                code_name = "[玫瑰]";
                break;
            case 19:
                code_name = "[擦汗]";
                break;
            case 20:
                code_name = "[吓]";
                break;
            case 21:
                code_name = "[晕]";
                break;
            case 22:
                code_name = "[炸弹]";
                break;
            case 23:
                code_name = "[勾引]";
                break;
            case 24:
                code_name = "[睡]";
                break;
            case 25:
                code_name = "[可怜]";
                break;
            case 26:
                code_name = "[蛋糕]";
                break;
            case 27:
                code_name = "[差劲]";
                break;
            case 28:
                code_name = "[吐]";
                break;
            case 29:
                code_name = "[惊恐]";
                break;
            case 30:
                code_name = "[阴险]";
                break;
            case 31:
                code_name = "[再见]";
                break;
            case 32:
                code_name = "[抱拳]";
                break;
            case 33:
                code_name = "[鼓掌]";
                break;
            case 34:
                code_name = "[偷笑]";
                break;
            case 35:
                code_name = "[猪头]";
                break;
            case 36:
                code_name = "[OK]";
                break;
            case 37:
                code_name = "[拥抱]";
                break;
            case 38:
                code_name = "[刀]";
                break;
            case 39:
                code_name = "[NO]";
                break;
            case 40:
                code_name = "[折磨]";
                break;
            case 41:
                code_name = "[鄙视]";
                break;
            case 42:
                code_name = "[握手]";
                break;
            case 43:
                code_name = "[呲牙]";
                break;
            case 44:
                code_name = "[拳头]";
                break;
            case 45:
                code_name = "[胜利]";
                break;
            case 46:
                code_name = "[白眼]";
                break;
            case 47:
                code_name = "[流汗]";
                break;
            case 48:
                code_name = "[强]";
                break;
            case 49:
                code_name = "[大兵]";
                break;
            default:
                break;
        }
        return code_name;
    }

}
