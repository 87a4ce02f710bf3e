/*
 * After each edit, copies a captcha form input's text into the dialog's fieldValues slot for that
 * row. When the row's reg_code is "phone", the same text also becomes the dialog's extraText and
 * AppData.extraInfo. CaptchaClickListener checks extraText before it requests a captcha.
 */
package com.ixranor.music.app.memberrights;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixranor.data.AppData;
import com.ixranor.music.api.parse.JsonMap;

final class PhoneTextWatcher implements TextWatcher {
    final CaptchaFormAdapter adapter;
    private CaptchaViewHolder holder;

    public PhoneTextWatcher(CaptchaFormAdapter captchaformadapter,
            CaptchaViewHolder captchaholder) {
        adapter = captchaformadapter;
        holder = captchaholder;
    }

    public final void afterTextChanged(Editable editable) {
        // The slot comes from the position tag that CaptchaFormAdapter.getView sets, read at the
        // time of the change, so a rebound recycled input writes to its current row.
        int position = (Integer) holder.input
                .getTag(2131230733);
        adapter.dialog.fieldValues[position] = holder.input
                .getText().toString();
        if ("phone".equals(((JsonMap) adapter.dialog.formFields
                .get(position)).getString("reg_code"))) {
            adapter.dialog.extraText = adapter.dialog.fieldValues[position];
            AppData.extraInfo = adapter.dialog.extraText;
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
