package com.ixranor.music.app.orderbusiness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ixranor.data.PromoConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理OrderReceicer拦截到的短信：流量查询的回复上报流量并通知流量界面，
 * 业务端口(PromoConfig.portNum)发来的订购短信保存为最近一条订购短信
 */
final class OrderSmsHandler {
    final OrderReceicer receiver;

    OrderSmsHandler(OrderReceicer receiver) {
        this.receiver = receiver;
    }

    final void handle(OrderReceicer receiver, Context context, Intent intent) {
        if (!OrderReceicer.intercepting || OrderReceicer.suppressed) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || extras.get("pdus") == null) {
            return;
        }
        Object[] pdus = (Object[]) extras.get("pdus");
        String format = extras.getString("format");
        String from = null;
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (message == null) {
                continue;
            }
            if (from == null) {
                from = message.getOriginatingAddress();
            }
            body.append(message.getMessageBody());
        }
        String text = body.toString();

        // 流量查询回复：第2组为用量，第3组为单位(M或K)
        Matcher matcher = Pattern.compile(PromoConfig.checkFlowSmsPattern).matcher(text);
        if (matcher.find()) {
            float size;
            try {
                size = Float.parseFloat(matcher.group(2).replaceAll("[^0-9.]", ""));
            } catch (NumberFormatException e) {
                return;
            }
            int units = matcher.group(3).equalsIgnoreCase("M") ? 1 : 0;
            new SizeConvertTask(receiver, size, units).execute("");
            Intent flowIntent = new Intent(PromoConfig.checkFlowPackage);
            flowIntent.putExtra("flow", String.valueOf(units == 1 ? size : size / 1024));
            context.sendBroadcast(flowIntent);
            return;
        }

        // 订购短信
        if (from != null && ("," + PromoConfig.portNum + ",").contains("," + from + ",")) {
            OrderReceicer.lastOrderSms = text;
            receiver.orderUploadSms = text;
            receiver.settingsEditor.putString("order_upload_SMS", text).commit();
        }
    }
}
