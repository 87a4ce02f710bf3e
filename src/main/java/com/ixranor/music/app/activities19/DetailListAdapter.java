/*
 * Builds each row of the bet detail list from one JsonMap item and from two fields of the screen,
 * resultSum and isOver. DetailLoadTask fills the items. Row i always takes its label from
 * AppData.hourLabels[i], so the server list must follow that array's order and must not be longer
 * than it. Each row shows five bet columns with "-" for blank values, plus a result column that
 * depends on whether the round is over.
 */
package com.ixranor.music.app.activities19;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

final class DetailListAdapter extends ItemViewAdapter {

    final Active19MyDetail detailScreen;
    LayoutInflater inflater;

    public DetailListAdapter(Active19MyDetail Active19MyDetail) {
        detailScreen = Active19MyDetail;
        inflater = null;
        inflater = LayoutInflater.from(Active19MyDetail);
    }

    @Override
    public final View getItemView(int i, View view) {
        DetailItemHolder detailItemHolder;
        // Items must be JsonMap instances; any other type fails this cast.
        JsonMap jsonmap = (JsonMap)items.get(i);
        // A row view is inflated and its views found only once; after that the holder travels in
        // the view tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_mydetail, null);
            detailItemHolder = new DetailItemHolder(this, (byte)0);
            detailItemHolder.nameView = (TextView)view.findViewById(R.id.tv_result);
            detailItemHolder.oddsView = (TextView)view.findViewById(R.id.tv_peilv);
            detailItemHolder.scoresView = (TextView)view.findViewById(R.id.tv_total_score);
            detailItemHolder.countView = (TextView)view.findViewById(R.id.tv_player_count);
            detailItemHolder.myBetView = (TextView)view.findViewById(R.id.tv_my_bet);
            detailItemHolder.resultView = (TextView)view.findViewById(R.id.tv_my_result);
            view.setTag(detailItemHolder);
        } else {
            detailItemHolder = (DetailItemHolder)view.getTag();
        }
        // The plain label is set first so that a recycled view highlighted for another position
        // loses its red text.
        detailItemHolder.nameView.setText(AppData.hourLabels[i] );
        // Highlight the row that matches the drawn result once the round is over
        if (i == detailScreen.resultSum.intValue() && detailScreen.isOver == 1) {
            detailItemHolder.nameView.setText(Html.fromHtml((new StringBuilder("<font color=\"red\">")).append(AppData.hourLabels[i] ).append("</font>").toString()));
        }
        // Each of the four server fields is shown as is, or as "-" when it is blank.
        if (StringUtils.isBlank(jsonmap.getString("betodds")))
            detailItemHolder.oddsView.setText("-");
        else
            detailItemHolder.oddsView.setText(jsonmap.getString("betodds"));
        if (StringUtils.isBlank(jsonmap.getString("betscores")))
            detailItemHolder.scoresView.setText("-");
        else
            detailItemHolder.scoresView.setText(jsonmap.getString("betscores"));
        if (StringUtils.isBlank(jsonmap.getString("betcount")))
            detailItemHolder.countView.setText("-");
        else
            detailItemHolder.countView.setText(jsonmap.getString("betcount"));
        if (StringUtils.isBlank(jsonmap.getString("my_betscore")))
            detailItemHolder.myBetView.setText("-");
        else
            detailItemHolder.myBetView.setText(jsonmap.getString("my_betscore"));
        // The result column shows "-" while isOver is 0 or when the user placed no bet here. For
        // any other isOver value, a my_winscore of "0" shows the stake as a loss in blue
        // (my_betscore 50 shows "-50"); any other value is shown in red as the win.
        if (detailScreen.isOver == 0) {
            detailItemHolder.resultView.setText("-");
        } else if (StringUtils.isBlank(jsonmap.getString("my_betscore"))) {
            detailItemHolder.resultView.setText("-");
        } else if (jsonmap.getString("my_winscore").equals("0")) {
            detailItemHolder.resultView.setText(Html.fromHtml((new StringBuilder("<font color=\"blue\">-")).append(jsonmap.getString("my_betscore")).append("</font>").toString()));
        } else {
            detailItemHolder.resultView.setText(Html.fromHtml((new StringBuilder("<font color=\"red\">")).append(jsonmap.getString("my_winscore")).append("</font>").toString()));
        }
        // Rows alternate between two backgrounds by even or odd position.
        if (i % 2 == 0) {
            view.setBackgroundResource(R.drawable.list_item_selector1);
        } else {
            view.setBackgroundResource(R.drawable.list_item_selector2);
        }
        return view;
    }
}
