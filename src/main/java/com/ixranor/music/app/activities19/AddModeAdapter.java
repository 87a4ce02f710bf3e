/*
 * Builds the rows for Active19AddMode, one per item. Each row shows the hour label for its
 * position, the amount stored at the same position in the activity's amounts list, and three chip
 * buttons. Row views are recycled through a ModeRowHolder kept in the view tag, so the lookups by
 * id happen once per inflated view. Listeners are rebuilt on every bind.
 */
package com.ixranor.music.app.activities19;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.data.AppData;
import com.ixranor.music.R;

final class AddModeAdapter extends ItemViewAdapter {

	final Active19AddMode activity;
	LayoutInflater inflater = null;

	public AddModeAdapter(final Active19AddMode activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final View getItemView(final int position, final View paramView) {
		// The item is the Integer handed to the chip listeners. The label, by contrast, indexes
		// AppData.hourLabels by position, so that array must have at least as many entries as
		// there are items.
		final Integer hourPos = (Integer) items.get(position);
		ModeRowHolder holder = null;
		View view;
		// A fresh view is inflated only when there is no view to recycle; otherwise the holder
		// stored in its tag supplies the child views.
		if (paramView == null) {
			view = inflater.inflate(R.layout.amount_input_line, null);
			holder = new ModeRowHolder(this);
			holder.firstView = (TextView) view
					.findViewById(R.id.mincostbuttonvalue1);
			holder.secondView = (TextView) view
					.findViewById(R.id.editamounttext);
			holder.firstButton = (Button) view
					.findViewById(R.id.fastbuy_amount_first_btn);
			holder.secondButton = (Button) view
					.findViewById(R.id.fastbuy_amount_second_btn);
			holder.thirdButton = (Button) view
					.findViewById(R.id.fastbuy_amount_third_btn);
			view.setTag(holder);
		} else {
			view = paramView;
			holder = (ModeRowHolder) view.getTag();
		}
		holder.firstView.setText(AppData.hourLabels[position]);

		// Amounts are read by row position, so a non-empty amounts list must cover every position.
		// A null or 0 entry shows a blank field, while 50 shows "50".
		if (activity.amounts.isEmpty() == false) {
			if (activity.amounts.get(position) != null
					&& (Integer) activity.amounts.get(position) != 0) {
				holder.secondView.setText(""
						+ activity.amounts.get(position));
			} else {
				holder.secondView.setText("");
			}
		} else {
			holder.secondView.setText("");
		}

		// Listeners are replaced on each bind, so a recycled row acts on its current position
		// instead of the one it was created for.
		holder.secondView.setOnClickListener(new AmountClickListener(this,
				position));
		// The numbers 1 to 3 tell ChipValueClickListener which of the three buttons was pressed.
		// Each listener also gets the row's amount field.
		holder.firstButton.setOnClickListener(new ChipValueClickListener(
				activity, hourPos, 1, holder.secondView));
		holder.secondButton.setOnClickListener(new ChipValueClickListener(
				activity, hourPos, 2, holder.secondView));
		holder.thirdButton.setOnClickListener(new ChipValueClickListener(
				activity, hourPos, 3, holder.secondView));

		// Even positions and odd positions use different backgrounds, giving the list alternating
		// stripes.
		if (position % 2 == 0) {
			view.setBackgroundResource(R.drawable.categoy_list_item_bgtwo);
		} else {
			view.setBackgroundResource(R.drawable.categoy_list_item_bg2);
		}
		return view;
	}
}
