/*
 * Decides what a tap on the exchange button does. It compares the user's balance with the gift's
 * price. If the balance is enough, it starts the exchange on the ExchangeDetail screen, or for
 * lottery types 1 and 2 runs a member check first. Otherwise it shows the insufficient-balance
 * dialog.
 */
package com.ixranor.music.app.exchange;

import android.view.View;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;

final class ExchangeDetailClickListener implements View.OnClickListener {
	final ExchangeDetail detail;
	ExchangeDetailClickListener(ExchangeDetail detail){
		this.detail = detail;
	}
	@Override
	public void onClick(View v) {
				
		// Gold gifts are checked against GOLDCOIN and every other action against SCORE. For
		// example, a price of 500 with a balance of "480" leads to the insufficient dialog.
		// detail.action must not be null, since equals is called on it.
		if(detail.action.equals("gold")){
			if(StringUtils.parseIntOrZero(AppData.getCurrentUser().getString("GOLDCOIN")) >= detail.price)
				detail.startExchange(detail.giftRecord, detail.giftRecord.getInt("giftType"));
			else
				ExchangeDetail.showInsufficientDialog(detail);
		}else {
			if(StringUtils.parseIntOrZero(AppData.getCurrentUser().getString("SCORE")) >= detail.price){	
				if(detail.giftRecord.getInt("lottery_type") == 1 || detail.giftRecord.getInt("lottery_type") == 2){
					// detail is passed both as the activity and as the context. In this branch
					// startExchange runs only after the member check reports success.
					ExchangeDetailMemberCheckTask memberCheckTask = new ExchangeDetailMemberCheckTask(detail, detail, detail.giftRecord, detail.giftRecord.getInt("giftType"));
					memberCheckTask.execute(AppData.userId);
				}else 
					detail.startExchange(detail.giftRecord, detail.giftRecord.getInt("giftType"));
			}
			else
				ExchangeDetail.showInsufficientDialog(detail);
		}
	}
}
