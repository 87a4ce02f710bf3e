/*
 * Confirms an order from the QQ-number prompt. It either asks again for a QQ number or starts
 * SmsOrderTask with the entered number.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;

final class QqConfirmListener
    implements DialogInterface.OnClickListener
{
    private final String pendingArg;
    private final EditText qqInput;
    final GetRightsDialog dialog;

    QqConfirmListener(GetRightsDialog diag, EditText qqEditText, String orderType)
    {
        dialog = diag;
        qqInput = qqEditText;
        pendingArg = orderType;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        String profileNeedQQ = dialog.profile.getString("needQQ");
        // The warning path is taken when needQQ is "1" and the trimmed entry is blank. The
        // confirmation prompt is then reopened with the same pending argument.
        if (profileNeedQQ.equals("1") && StringUtils.isBlank(qqInput.getText().toString().trim()) && (qqInput.getText().toString().trim().length() < 5))
        {
            Toast.makeText(dialog, "订购该套餐可获赠Q币，请填写QQ号码", 0).show();
            dialog.showOrderConfirm(pendingArg);
        }
        else
        {
            // pendingArg fills SmsOrderTask's phone slot, AppData.userId its product slot and the
            // trimmed QQ text its extra. The order id is empty.
            new SmsOrderTask(dialog, pendingArg, "", AppData.userId, qqInput.getText().toString().trim()).execute(new String[] { "" });
        }
    }
}
