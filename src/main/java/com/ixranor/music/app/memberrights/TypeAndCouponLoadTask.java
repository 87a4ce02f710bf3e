/*
 * Fetches coupon data, by default from ApiUrls.couponsUrl, and fills MemberRightsMain's
 * memberRights and pageList from the typeList and counponList arrays in the reply. The type list
 * is parsed only while memberRights is null, so it comes from the first reply that has one and is
 * kept afterwards; the coupon list is rebuilt on every reply that has one. After parsing, the task
 * shows a new CouponListAdapter over pageList and fills the tab controller once while firstLoad is
 * set. It attaches the side list adapter once types exist. A null or non-200 response shows the
 * error state instead.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixranor.http.HttpGeter;
import com.ixranor.http.HttpResult;
import com.ixranor.http.NetConfig;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.memberrights.model.Coupon;
import com.ixranor.music.app.memberrights.model.MemberRight;
import com.ixranor.utils.ui.UiHelper;

/**
 * 加载会员优惠券的权益
 */
final class TypeAndCouponLoadTask extends AsyncTask<String, Void, HttpResult> {

    final MemberRightsMain activity;

    TypeAndCouponLoadTask(MemberRightsMain activity) {
        this.activity = activity;
    }

    @Override
    protected final HttpResult doInBackground(String... params) {
        String url = ApiUrls.couponsUrl();
        // An empty first argument keeps the default URL; any other string replaces it. Callers
        // must pass at least one non-null argument, since params[0] is read whenever params is
        // non-null.
        if (params != null && !params[0].equals("")) {
            url = params[0];
        }
        NetConfig.getCrashHandler();
        HashMap context = MusicApi.cache;
        return HttpGeter.fetchResponse(url, 0);
    }

    @Override
    protected final void onPostExecute(HttpResult resp) {
        super.onPostExecute(resp);
        if (!UiHelper.isActivityGone(activity)) {
            if (resp != null && resp.getStatusCode() == 200) {
                JSONObject json = null;
                try {
                    // A body that is not JSON leaves json null. That skips parsing, but the list
                    // is still shown with the pageList already held.
                    json = new JSONObject(resp.getContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray items = null;
                JSONArray coupons = null;
                if (json != null) {
                    // Each array is read in its own try, so a missing "typeList" still lets the
                    // coupon list be read.
                    try {
                        // the type list is only loaded once
                        if (activity.memberRights == null) {
                            items = json.getJSONArray("typeList");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        coupons = json.getJSONArray("counponList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // memberRights is replaced only when a type list was read, which happens only
                    // while it was null.
                    if (items != null) {
                        activity.memberRights = new ArrayList<MemberRight>();
                        for (int i = 0, iend = items.length(); i < iend; i++) {
                            try {
                                // An entry missing a field or holding a wrong type throws and is
                                // skipped by the empty catch, so one bad entry drops only itself.
                                // source is read after construction, so an entry without it is
                                // dropped as well.
                                JSONObject item = items.getJSONObject(i);
                                MemberRight mitem = new MemberRight(
                                        item.getLong("type_id"),
                                        item.getString("type_title"),
                                        item.getInt("orders"),
                                        item.getString("timage"));
                                // Only the string "1" sets the source flag; any other value, such
                                // as "0" or "2", clears it.
                                if ("1".equals(item.getString("source"))) {
                                    mitem.setSourceFlag(true);
                                } else {
                                    mitem.setSourceFlag(false);
                                }
                                activity.memberRights.add(mitem);
                            } catch (JSONException jex) {
                            }
                        }
                    }

                    if (coupons != null) {
                        // pageList is replaced whole on each reply that has a coupon list; without
                        // one, the previous pageList stays and is shown again.
                        activity.pageList = new ArrayList<Coupon>();
                        for (int i = 0, iend = coupons.length(); i < iend; i++) {
                            try {
                                JSONObject cou = coupons.getJSONObject(i);
                                Coupon coupon = new Coupon(
                                        cou.getString("couponType"),
                                        cou.getString("start_Day"),
                                        cou.getString("msgcontent"),
                                        cou.getString("couponCode"),
                                        cou.getString("cimage"),
                                        cou.getString("corporation"),
                                        cou.getString("ctile"),
                                        cou.getString("ccontent"),
                                        cou.getString("getway"),
                                        cou.getString("level"),
                                        cou.getString("cdiscount"),
                                        cou.getString("stop_Day"),
                                        cou.getString("notes"));
                                activity.pageList.add(coupon);
                            } catch (JSONException jex) {
                            }
                        }
                    }
                }

                activity.loadingView.showContent();
                // Each reply gets a new CouponListAdapter, so rows never mix coupons from two
                // replies.
                activity.contentList.setAdapter(activity.listAdapter = new CouponListAdapter(activity));
                if (activity.listAdapter.items != null) {
                    activity.listAdapter.setItems(activity.pageList);
                } else {
                    activity.listAdapter.appendItems(activity.pageList);
                }
                // Tabs are set only once, because clearFirstLoad runs right after. An empty or
                // missing type list leaves firstLoad set for a later reply.
                if (activity.memberRights != null && activity.memberRights.size() != 0
                        && activity.firstLoad) {
                    activity.tabController.setItems(activity.memberRights);
                    MemberRightsMain.clearFirstLoad(activity);
                }

                // The side list gets its adapter only once memberRights is non-null, and again on
                // every later successful reply.
                if (activity.memberRights != null) {
                    activity.sideList.setAdapter(activity.loader);
                }
            } else {
                activity.loadingView.showError();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.showLoading();
    }

}
