/*
 * Holds the input, title and send button of one captcha form row, so CaptchaFormAdapter can rebind
 * a recycled row without looking its views up again.
 */
package com.ixranor.music.app.memberrights;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

final class CaptchaViewHolder {
    final CaptchaFormAdapter adapter;
    EditText input;
    TextView title;
    Button button;

    CaptchaViewHolder(CaptchaFormAdapter captchaFormAdapter) {
        adapter = captchaFormAdapter;
    }
}
