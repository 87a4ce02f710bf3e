/*
 * Translates the checked radio button into a page request. It posts a code to the owner's
 * uiHandler and records a tab index as the group's tag. rb_home sends 2 with tag 0, btn_me and
 * rb_func send 0 with tag 1, rb_guess sends 1 with tag 2, rb_active sends 3 with tag 4, and
 * rb_donate sends 4 with tag 3. Unknown ids change nothing.
 */
package com.ixranor.music.app;

import android.widget.RadioGroup;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainGroup owner;

    TabCheckListener(MainGroup group) {
        owner = group;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                // sendToTarget queues the message, so the page switch runs after this callback
                // returns.
                owner.uiHandler.obtainMessage(2).sendToTarget();
                group.setTag(Integer.valueOf(0));
                return;
            case R.id.btn_me:
            case R.id.rb_func:
                owner.uiHandler.obtainMessage(0).sendToTarget();
                group.setTag(Integer.valueOf(1));
                return;
            case R.id.rb_guess:
                group.setTag(Integer.valueOf(2));
                owner.uiHandler.obtainMessage(1).sendToTarget();
                return;
            case R.id.rb_active:
                group.setTag(Integer.valueOf(4));
                owner.uiHandler.obtainMessage(3).sendToTarget();
                return;
            case R.id.rb_donate:
                group.setTag(Integer.valueOf(3));
                owner.uiHandler.obtainMessage(4).sendToTarget();
                return;
            default:
                return;
        }
    }
}
