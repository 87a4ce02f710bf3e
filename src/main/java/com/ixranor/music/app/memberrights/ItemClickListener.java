/*
 * Opens a detail screen for one tapped row and picks the target from how the listener was built.
 * The byte constructor sends the JsonMap's id, active_url and share_content to
 * OrderBusinessDetail. The Coupon constructor passes the whole coupon to MemberRightsItemInfo. The
 * plain JsonMap constructor sends id, p_rest, p_type and mtype to RightsItemInfo.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.memberrights.model.Coupon;
import com.ixranor.music.app.orderbusiness.OrderBusinessDetail;

final class ItemClickListener implements View.OnClickListener {
    final MemberRightsMain activity;
    Coupon rightItem = null;
    JsonMap rightInfo = null;
    /**
     * Set only by the three-argument constructor; when true, rightInfo must be non-null.
     */
    boolean filteredFlag = false;

    public ItemClickListener(MemberRightsMain activity, JsonMap item) {
        this.activity = activity;
        rightItem = null;
        rightInfo = item;
        filteredFlag = false;
    }

    /**
     * Passing any byte selects this overload; MemberRightsAdapter uses it in banner mode.
     */
    public ItemClickListener(MemberRightsMain activity, JsonMap item, byte filterFlag) {
        this.activity = activity;
        rightItem = null;
        rightInfo = item;
        filteredFlag = true;
    }

    public ItemClickListener(MemberRightsMain activity, Coupon item) {
        this.activity = activity;
        rightItem = item;
        rightInfo = null;
        filteredFlag = false;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        Class<?> destCls = null;
        if (filteredFlag) {
            destCls = OrderBusinessDetail.class;
            //会员专区列表，点击跳转
            intent.putExtra("ID", rightInfo.getString("id"));
            intent.putExtra("url", rightInfo.getString("active_url"));
            intent.putExtra("share_content", rightInfo.getString("share_content"));
        } else {
            if (rightItem != null) {
                destCls = MemberRightsItemInfo.class;
                // The receiving screen must read this exact key as spelled. Coupon must be
                // Serializable or Parcelable for this putExtra to resolve.
                intent.putExtra("MemberRigts_Item", rightItem);
            } else {
                destCls = RightsItemInfo.class;
                intent.putExtra("rights_type", "memberinfo");
                intent.putExtra("id", rightInfo.getString("id"));
                intent.putExtra("p_rest", rightInfo.getString("p_rest"));
                intent.putExtra("p_type", rightInfo.getString("p_type"));
                intent.putExtra("mtype", rightInfo.getString("mtype"));
            }
        }
        // destCls is assigned on every branch, so setClass never receives null here.
        intent.setClass(activity, destCls);
        activity.startActivity(intent);
    }
}
