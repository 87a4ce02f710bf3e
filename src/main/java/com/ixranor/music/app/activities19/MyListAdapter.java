/*
 * Builds each row of the user's bet list from a JsonMap: bet version, bet scores, formatted run
 * time and, once ISOVER is 1, the drawn total and a coloured profit or loss. Row views and their
 * holders are reused through the view tag. Each bind attaches a new MyItemClickListener with that
 * row's map, so a tap opens the detail screen for the item shown.
 */
package com.ixranor.music.app.activities19;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

final class MyListAdapter extends ItemViewAdapter {

    final Active19My myPage;
    LayoutInflater inflater;

    public MyListAdapter(Active19My Active19My) {
        myPage = Active19My;
        inflater = null;
        inflater = LayoutInflater.from(Active19My);
    }

    @Override
    public final View getItemView(int i, View view) {
        MyItemHolder myItemHolder;
        JsonMap jsonmap = (JsonMap)items.get(i);

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_my, null);
            myItemHolder = new MyItemHolder(this);
            myItemHolder.profitView = (TextView)view.findViewById(R.id.tv_profit);
            myItemHolder.versionView = (TextView)view.findViewById(R.id.tv_version);
            myItemHolder.totalView = (TextView)view.findViewById(R.id.tv_total);
            myItemHolder.scoresView = (TextView)view.findViewById(R.id.tv_betscore);
            myItemHolder.timeView = (TextView)view.findViewById(R.id.tv_bettime);
            view.setTag(myItemHolder);
        } else {
            myItemHolder = (MyItemHolder)view.getTag();
        }

        // The total is the sum of the two results, for example RESULT1 4 plus RESULT2 7 gives 11.
        // It is shown only for finished rounds.
        int i1 = jsonmap.getInt("RESULT1") + jsonmap.getInt("RESULT2");
        myItemHolder.versionView.setText(jsonmap.getString("BETVERSION"));
        myItemHolder.scoresView.setText((new StringBuilder(String.valueOf(jsonmap.getInt("BETSCORES")))).toString());

        String s = jsonmap.getString("RUNTIME");
        // RUNTIME is shown through StringUtils.formatTimestamp, not as the raw server string.
        myItemHolder.timeView.setText(StringUtils.formatTimestamp(s, ""));
        // Any ISOVER value other than 1 counts as not finished: profit is left empty and the total
        // shows "-".
        if (jsonmap.getInt("ISOVER") != 1) {
            myItemHolder.profitView.setText("");
            myItemHolder.totalView.setText("-");
        } else {
            int j = jsonmap.getInt("PROFITANDLOSS");
            myItemHolder.totalView.setText(String.valueOf(i1));
            // Only a positive value is red; zero and losses are blue, so 0 shows a blue "0" and
            // -30 shows a blue "-30".
            if (j > 0) {
                myItemHolder.profitView.setText(Html.fromHtml((new StringBuilder("<font color=\"red\">")).append(j).append("</font>").toString()));
            } else {
                myItemHolder.profitView.setText(Html.fromHtml((new StringBuilder("<font color=\"blue\">")).append(j).append("</font>").toString()));
            }
        }

        // The listener is rebuilt on every bind so that a recycled view opens the item it
        // currently shows.
        view.setOnClickListener(new MyItemClickListener(this, jsonmap));
        // Rows alternate between two backgrounds by even or odd position.
        if (i % 2 == 0) {
            view.setBackgroundResource(R.drawable.list_item_selector1);
        } else {
            view.setBackgroundResource(R.drawable.list_item_selector2);
        }

        return view;
    }
}
