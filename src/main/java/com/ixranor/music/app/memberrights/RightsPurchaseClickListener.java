/*
 * Decides what the purchase button on RightsItemInfo does from the screen's member type and
 * product type and the global AppData flags. Users who are not members, and members whose order is
 * still under review, get a transform dialog. Member types 1 and 2 and product type 4 need a phone
 * number and start a PurchaseTask, and any other case opens the rights screen directly. The phone
 * number is resolved before the task starts and cached in AppData and preferences.
 */
package com.ixranor.music.app.memberrights;

import android.content.SharedPreferences;
import android.view.View;

import com.ixranor.a.device.DeviceInfo;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;

final class RightsPurchaseClickListener implements View.OnClickListener {
    final RightsItemInfo info;

    RightsPurchaseClickListener(RightsItemInfo rightsitemInfo) {
        this.info = rightsitemInfo;
    }

    @Override
    public final void onClick(View view) {
        // All five conditions must hold; memberTypeCode 0 with rechargeFlag true skips this and
        // falls into the sharedFlag branch.
        if (info.memberTypeCode == 0 && AppData.sharedFlag && !AppData.rechargeFlag && AppData.musicUser
                && AppData.dirty) {
            RightsItemInfo.showTransformDialog(info, "\u60a8\u5df2\u8ba2\u8d2d\u6210\u4e3a\u97f3\u4e50\u4f1a\u5458\uff0c\u76ee\u524d\u6b63\u5728\u7cfb\u7edf\u5ba1\u6838\u72b6\u6001\uff0c\u5ba1\u6838\u5b8c\u6210\u540e\u624d\u80fd\u9886\u53d6\u9ad8\u7ea7\u4f1a\u5458\u6743\u76ca\u3002", "\u4f1a\u5458\u5957\u9910");
        } else if (AppData.sharedFlag) {
            // A type 2 member under review is stopped here, before the purchase branch that would
            // otherwise accept type 2.
            if (info.memberTypeCode == 2 && AppData.dirty) {
                RightsItemInfo.showTransformDialog(info, "\u60a8\u5df2\u8ba2\u8d2d\u6210\u4e3a\u97f3\u4e50\u4f1a\u5458\uff0c\u76ee\u524d\u6b63\u5728\u7cfb\u7edf\u5ba1\u6838\u72b6\u6001\uff0c\u5ba1\u6838\u5b8c\u6210\u540e\u624d\u80fd\u9886\u53d6\u97f3\u4e50\u4f1a\u5458\u7684\u4e13\u5c5e\u6743\u76ca\u3002", "\u4f1a\u5458\u5957\u9910");
            } else if (info.memberTypeCode == 1 || info.memberTypeCode == 2 || info.productType == 4) {
                RightsItemInfo info1 = info;
                // Fall back to the saved number, then to a lookup by IMSI.
                if (StringUtils.isBlank(AppData.imsiNumber)) {
                    SharedPreferences sharedpreferences = info1.getSharedPreferences("musicsetting", 0);
                    // The saved msisdn preference is read with the current value as its default
                    // and assigned to AppData in the same step.
                    if (StringUtils.isBlank(AppData.imsiNumber = sharedpreferences.getString("msisdn", AppData.imsiNumber))) {
                        ApiResult apiresult = MusicApi.getMsisdn(DeviceInfo.getImsi(info1));
                        // Only a 200 reply with a non-blank message is stored, in memory and in
                        // preferences, so later clicks skip the lookup.
                        if (apiresult.getCode() == 200 && !StringUtils.isBlank(apiresult.getMessage())) {
                            AppData.imsiNumber = apiresult.getMessage();
                            sharedpreferences.edit().putString("msisdn", AppData.imsiNumber).commit();
                        }
                    }
                }
                // If every source leaves the number blank a notice is shown and no request is
                // sent; otherwise the task gets the number, product type, item id and user id in
                // constructor order.
                if (StringUtils.isBlank(AppData.imsiNumber)) {
                    RightsItemInfo.showNotice(info, "\u624b\u673a\u53f7\u7801\u4e3a\u7a7a\uff01");
                } else {
                    (new PurchaseTask(info, AppData.imsiNumber, info.productType, info.itemId, AppData.userId)).execute(new String[] {
                        ""
                    });
                }
            } else {
                info.openGetRights();
            }
        } else {
            // Without sharedFlag the user is treated as not yet a member and offered the transform
            // dialog.
            RightsItemInfo.showTransformDialog(info, "\u60a8\u8fd8\u4e0d\u662f\u6211\u4eec\u7684\u4f1a\u5458\uff0c\u9a6c\u4e0a\u6210\u4e3a\u6211\u4eec\u7684\u4f1a\u5458\u9886\u53d6\u60a8\u7684\u5956\u52b1\u5427\u3002", "\u9a6c\u4e0a\u6210\u4e3a\u4f1a\u5458");
        }
    }
}
