/*
 * Reacts to the flow-package broadcast by storing the reported usage on SchoolArea, rebuilding its
 * content list with one usage row and saving the value. The value is then parsed as a number and
 * reported through FlowReportTask. At 800 or more it also shows a warning dialog whose two buttons
 * both just dismiss it. Non-numeric values still update the list and the saved value but skip the
 * report and the dialog.
 */
package com.ixranor.music.app.schoolarea;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.data.PromoConfig;
import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.model.PackageItem;

import java.util.ArrayList;
import java.util.List;

final class FlowReceiver extends BroadcastReceiver {

    final SchoolArea area;

    private FlowReceiver(SchoolArea area) {
        this.area = area;
    }

    /**
     * The extra byte argument only selects this package-visible constructor, which delegates to
     * the private one.
     */
    FlowReceiver(SchoolArea area, byte unused) {
        this(area);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Broadcasts with any other action, or without a "flow" extra, are ignored.
        if ((action.equals(PromoConfig.checkFlowPackage)) && (intent.getExtras().containsKey("flow"))) {

            area.flowResult = intent.getStringExtra("flow");
            // items is replaced, not appended to, so each broadcast shows exactly one row.
            area.items = new ArrayList();
            area.items.add(new PackageItem("当月已使用流量", area.flowResult));
            area.contentLayout.removeAllViews();
            for (PackageItem item : (List<PackageItem>) area.items) {
                LinearLayout view = area.contentLayout;
                View itemView = LayoutInflater.from(area).inflate(R.layout.banner_item, null);

                TextView name = (TextView) itemView.findViewById(R.id.ad_item_text);
                name.setText(item.getName());

                TextView url = (TextView) itemView.findViewById(R.id.contactCount);
                // The unit M is appended unless the value already contains one: "512" shows as
                // "512M", and "512M" stays as it is.
                url.setText(item.getUrl().contains("M") ? item.getUrl() : new StringBuilder(String.valueOf(item.getUrl())).append("M")
                        .toString());
                
                view.addView(itemView);
            }

            area.saveFlowResult(area.flowResult);

            try {
                area.progressRatio = Float.parseFloat(area.flowResult);
                // The report sends the parsed float's text, so "512" goes out as "512.0".
                new FlowReportTask(area).execute(new String[] { "" + area.progressRatio });
                if(area.progressRatio >= 800){
                    String title = area.getResources().getString(R.string.flow_title);
                    String message = area.getResources().getString(R.string.flow_message);
                    String positive = area.getResources().getString(R.string.stop);
                    String negative = area.getResources().getString(R.string.continue_app);
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(area);
                    builder.setMessage(message).setTitle(title);
                    builder.setPositiveButton(positive, new DismissPositiveListener(area));
                    builder.setNegativeButton(negative, new DismissNegativeListener(area));
                    
                    builder.create().show();
                }
                
            } catch (NumberFormatException e) {
            }
        }
    }
}
