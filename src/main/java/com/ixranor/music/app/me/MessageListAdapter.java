/*
 * Renders the message list with two row layouts. Request messages (MESSAGETYPE "2" or "4") use
 * me_message_request_row, which has accept and reject buttons and a status text; all others use
 * me_message_row. Both kinds show nickname, send time and content, in bold while MESSAGESTATUS is
 * 0, and get a tap action that opens the history and a long-press action that offers deletion. The
 * holder class kept in the view tag tells the two layouts apart. Accept and reject run
 * MessageActionTask, which writes "status" into the same map and refreshes this adapter.
 */
package com.ixranor.music.app.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

/**
 * 消息列表适配器
 */
final class MessageListAdapter extends ItemViewAdapter {
    /**
     * Owning screen; the click listeners and tasks reach the activity and its requestAdapter
     * through this field.
     */
    final MeMessageRequest messageRequest;
    LayoutInflater inflater = null;

    public MessageListAdapter(MeMessageRequest r) {
        messageRequest = r;
        inflater = LayoutInflater.from(r);
    }

    /**
     * MESSAGETYPE is compared here as the strings "2" and "4", while MessageActionTask reads it
     * with getInt; both paths key on the same two values.
     */
    @Override
    public final View getItemView(int position, View convertView) {
        // MESSAGETYPE 为 "2" 或 "4" 的申请消息带有接受/拒绝按钮
        if (((JsonMap) items.get(position)).getString("MESSAGETYPE").equals("2")
                || ((JsonMap) items.get(position)).getString("MESSAGETYPE").equals(
                "4")) {
            // Map of the request row; the listeners below capture it, so they act on this exact
            // object.
            JsonMap requestMap = (JsonMap) items.get(position);
            MessageRequestViewHolder holder;

            // A recycled plain row carries a MessageViewHolder and fails this check, so a request
            // row always gets its own layout, with buttons.
            if (convertView != null
                    && convertView.getTag() instanceof MessageRequestViewHolder) {
                holder = (MessageRequestViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.me_message_request_row,
                        null);
                holder = new MessageRequestViewHolder(this);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.me_message_avatar);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.me_message_row_name);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.me_message_row_time);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.me_message_row_content);
                holder.acceptButton = (Button) convertView
                        .findViewById(R.id.me_message_accept);
                holder.rejectButton = (Button) convertView
                        .findViewById(R.id.me_message_reject);
                holder.statusView = (TextView) convertView
                        .findViewById(R.id.me_message_status);
                holder.actionIcon = (ImageView) convertView
                        .findViewById(R.id.me_message_action_icon);
                holder.contentLayout = (LinearLayout) convertView
                        .findViewById(R.id.me_message_content_layout);
                convertView.setTag(holder);
            }

            // Nickname, send time and content come from FORWARDNICKNAME, SENDTIME and CONTENT.
            holder.nameView.setText(((JsonMap) items.get(position))
                    .getString("FORWARDNICKNAME"));
            holder.timeView.setText(((JsonMap) items.get(position))
                    .getString("SENDTIME"));
            String contentText = ((JsonMap) items.get(position))
                    .getString("CONTENT");
            holder.contentView.setText(contentText);

            // Both branches set the bold flag, because a recycled row keeps the paint settings of
            // the row shown in it before.
            if (((JsonMap) items.get(position)).getInt("MESSAGESTATUS") == 0) {
                holder.nameView.getPaint().setFakeBoldText(true);
                holder.timeView.getPaint().setFakeBoldText(true);
                holder.contentView.getPaint().setFakeBoldText(true);
            } else {
                holder.nameView.getPaint().setFakeBoldText(false);
                holder.timeView.getPaint().setFakeBoldText(false);
                holder.contentView.getPaint().setFakeBoldText(false);
            }

            // The avatar background is set from the row's map with top_selector as the drawable.
            UiHelper.setBackgroundFromInfo(holder.avatarView,
                    R.drawable.top_selector, requestMap);
            // The request-row avatar gets MessageItemClickListener, while plain rows use
            // MessageAvatarClickListener.
            holder.avatarView.setOnClickListener(new MessageItemClickListener(this));

            // 已处理的申请显示状态文字,未处理且 SEND_USER 为 0 时显示接受/拒绝按钮
            int status = requestMap.getInt("status");
            // Status 1 and 2 are written by MessageActionTask after accept and reject. Every
            // branch sets all three visibilities, so a recycled row never shows buttons left over
            // from another message.
            if (status == 1) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("");
                holder.acceptButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
            } else if (status == 2) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("");
                holder.acceptButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
            } else if (requestMap.getInt("SEND_USER") == 0) {
                holder.statusView.setVisibility(View.GONE);
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.acceptButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
            }

            // The listeners are rebuilt on every bind with this row's map, so a recycled button
            // acts on the message now shown, not on the one shown before.
            holder.acceptButton.setOnClickListener(new MessageAcceptClickListener(
                    this, requestMap));
            holder.rejectButton.setOnClickListener(new MessageRejectClickListener(
                    this, requestMap));
            convertView
                    .setOnClickListener(new MessageHistoryClickListener(
                            messageRequest, requestMap));
            convertView.setOnLongClickListener(new MessageLongClickListener(
                    messageRequest, requestMap));
            // Request rows always hide the action icon; plain rows leave it as inflated.
            holder.actionIcon.setVisibility(View.GONE);
        } else {
            // Plain messages: the same text and bold handling, but no buttons or status.
            JsonMap infoMap = (JsonMap) items.get(position);
            MessageViewHolder holder;

            // A recycled request row fails this check and is replaced by a freshly inflated plain
            // row.
            if (convertView != null
                    && convertView.getTag() instanceof MessageViewHolder) {
                holder = (MessageViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.me_message_row, null);
                holder = new MessageViewHolder(this);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.me_message_avatar);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.me_message_row_name);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.me_message_row_time);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.me_message_row_content);
                holder.actionIcon = (ImageView) convertView
                        .findViewById(R.id.me_message_action_icon);
                holder.contentLayout = (LinearLayout) convertView
                        .findViewById(R.id.me_message_content_layout);
                convertView.setTag(holder);
            }

            holder.nameView.setText(infoMap.getString("FORWARDNICKNAME"));
            holder.timeView.setText(infoMap.getString("SENDTIME"));
            String contentText = infoMap.getString("CONTENT");
            holder.contentView.setText(contentText);

            // Bold is set in both branches for the same recycling reason as on request rows.
            if (infoMap.getInt("MESSAGESTATUS") == 0) {
                holder.nameView.getPaint().setFakeBoldText(true);
                holder.timeView.getPaint().setFakeBoldText(true);
                holder.contentView.getPaint().setFakeBoldText(true);
            } else {
                holder.nameView.getPaint().setFakeBoldText(false);
                holder.timeView.getPaint().setFakeBoldText(false);
                holder.contentView.getPaint().setFakeBoldText(false);
            }

            convertView
                    .setOnClickListener(new MessageHistoryClickListener(
                            messageRequest, infoMap));
            convertView.setOnLongClickListener(new MessageLongClickListener(
                    messageRequest, infoMap));
            UiHelper.setBackgroundFromInfo(holder.avatarView,
                    R.drawable.top_selector, infoMap);
            holder.avatarView.setOnClickListener(new MessageAvatarClickListener(this));
        }

        return convertView;
    }
}
