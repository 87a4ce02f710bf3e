/*
 * Sends a rights subscription request in the background and turns the reply into the next step on
 * the RightsItemInfo screen. The constructor captures phone, kind, token and product code;
 * onPreExecute creates a LoadingDialog that onPostExecute releases while the screen still exists.
 * A data reply with status true and code 1 opens the rights screen, other data replies get a
 * result dialog, and the remaining cases get short notices.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class PurchaseTask extends AsyncTask
{

    final RightsItemInfo info;
    private LoadingDialog loadingDialog;
    private String phone;
    private int kind;
    private String token;
    private String productCode;

    public PurchaseTask(RightsItemInfo rightsitemInfo, String s, int i, String s1, String s2)
    {
        loadingDialog = null;
        phone = null;
        kind = 0;
        token = null;
        productCode = null;
        info = rightsitemInfo;
        phone = s;
        kind = i;
        token = s1;
        productCode = s2;
    }

    // Picks the subscription endpoint from the product kind and the member type.
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // kind 4 is checked first, so it uses its own endpoint whatever memberTypeCode is; kind is
        // sent as its decimal string.
        if(kind == 4)
            return MusicApi.fetchParsed(ApiUrls.aiqiyiYzUrl(phone, productCode, token, (new StringBuilder()).append(kind).toString()));
        if(info.memberTypeCode == 1)
            return MusicApi.fetchParsed(ApiUrls.qbInfoUrl(phone, productCode, token, (new StringBuilder()).append(kind).toString()));
        if(info.memberTypeCode == 2)
        {
            // For member type 2, currentType 6 selects one endpoint and every other currentType
            // the other.
            if(info.currentType == 6)
                return MusicApi.fetchParsed(ApiUrls.yzMusic150mUserUrl(phone, productCode, token, (new StringBuilder()).append(kind).toString()));
            else
                return MusicApi.fetchParsed(ApiUrls.taojbYzUrl(phone, productCode, token, (new StringBuilder()).append(kind).toString()));
        } else
        {
            // Any other member type sends nothing and returns null, which onPostExecute answers
            // with the last notice.
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        obj = (ApiResult)obj;
        super.onPostExecute(((Object) (obj)));
        // Returns before touching any UI once the activity is gone.
        if(UiHelper.isActivityGone(info))
            return;
        UiHelper.releasePlayer(loadingDialog);
        // Success needs code 200 and a data map. Within it, status true with code 1 opens the
        // rights screen. Any other pair goes to showGetRightsResult with the server's msg.
        if(obj != null && ((ApiResult) (obj)).getCode() == 200 && ((ApiResult) (obj)).getData() != null)
        {
            obj = ((ApiResult) (obj)).getData();
            // For example status true with code 2 still goes to the result dialog, carrying 2, the
            // message, this task's kind and the member type.
            boolean flag = ((JsonMap) (obj)).getBoolean("status");
            int i = ((JsonMap) (obj)).getInt("code");
            String s = ((JsonMap) (obj)).getString("msg");
            if(flag && i == 1)
            {
                info.openGetRights();
                return;
            } else
            {
                RightsItemInfo.showGetRightsResult(info, i, s, kind, info.memberTypeCode);
                return;
            }
        }
        // A 200 reply without data falls past these checks to the last notice, as does a null
        // result.
        if(obj != null && ((ApiResult) (obj)).getCode() == 1000)
        {
            RightsItemInfo.showNotice(info, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
            return;
        }
        if(obj != null && ((ApiResult) (obj)).getCode() == 500)
        {
            RightsItemInfo.showNotice(info, "\u670d\u52a1\u5668\u5f02\u5e38\uff01\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002");
            return;
        } else
        {
            RightsItemInfo.showNotice(info, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
            return;
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // The dialog is created on the UI thread before the request starts, so it covers the whole
        // wait.
        loadingDialog = UiHelper.createPlayer(info);
    }
}
