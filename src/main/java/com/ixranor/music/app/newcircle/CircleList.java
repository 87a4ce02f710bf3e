/*
 * Shows a server-fetched list of circles, with a search entry and a tap-through to each circle's
 * own page. onCreate sets the layout, looks up views, wires listeners, then starts the first
 * fetch. GetCircleListTask loads one page in the background using the inherited index and
 * pageSize, and UIUtils.dealResult hands the result to DataAdapter and the footer on the UI
 * thread. The activity passes itself to the ListView as its scroll listener, and the footer's
 * reload button restarts the same fetch. DataAdapter renders each row from a MapBean looked up by
 * string keys.
 */
package com.ixranor.music.app.newcircle;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.utils.ui.UIUtils;

public class CircleList extends ScrollLoadDataActivity {
    private ListView listView = null;
    private FooterView footerView = null;
    private DataAdapter dataAdapter = null;
    private TextView tvSearch;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on key-down and closes the activity at once; every other key, and any
        // key-up, falls through to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        footerView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_circle_list);

        // Order matters: initEvents uses tvSearch and listView, which initViews assigns, and the
        // task's onPreExecute calls footerView, which initViews creates.
        initViews();
        initEvents();

        excuteTask();
    }

    @Override
    protected void initViews() {
        tvSearch = (TextView) findViewById(R.id.search);

        dataAdapter = new DataAdapter();
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(dataAdapter);
        // The reload listener calls excuteTask again, so a retry asks for the page at whatever
        // index the base class holds at that moment.
        footerView = new FooterView(this, true);

        footerView.setReloadButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excuteTask();
            }

        });
    }

    @Override
    protected void initEvents() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircleList.this, CircleSearch.class);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(this);
    }

    @Override
    public void excuteTask() {
        // The empty-string argument reaches doInBackground but is not read there. Each call
        // creates a new task, so repeated calls can run fetches that overlap.
        new GetCircleListTask().execute("");
    }

    class DataAdapter extends CommonListAdapter {
        LayoutInflater layoutInflater = null;

        public DataAdapter() {
            layoutInflater = LayoutInflater.from(CircleList.this);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {

            // list comes from CommonListAdapter, and its entries are cast to MapBean, so any other
            // entry type throws here.
            MapBean data = (MapBean) list.get(position);
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, which skips the findViewById
            // lookups. A fresh row is inflated and tagged once.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.new_circle_list_item, null);
                holder = new ViewHolder();
                holder.ivCircleIcon = (ImageView) convertView.findViewById(R.id.circle_icon);
                holder.tvCircleName = (TextView) convertView.findViewById(R.id.circle_name);
                holder.tvBroadcastCount = (TextView) convertView.findViewById(R.id.circle_broadcast_count);
                holder.tvCircleFriendCount = (TextView) convertView.findViewById(R.id.circle_friend_count);
                holder.tvCircleDesc = (TextView) convertView.findViewById(R.id.circle_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UIUtils.displayListBitmap(holder.ivCircleIcon, R.drawable.main_circle_title_icon, data);
            holder.tvCircleName.setText(data.get("qz_name"));
            holder.tvBroadcastCount.setText("广播:123");
            holder.tvBroadcastCount.setVisibility(View.GONE);
            holder.tvCircleFriendCount.setText("圈友:" + data.get("join_count"));
            holder.tvCircleDesc.setText(data.get("qz_desc"));

            // A new listener is attached on every bind, so a recycled view opens the circle of the
            // row it now shows, not the one it first showed.
            convertView.setOnClickListener(new Listener(data));

            return convertView;
        }

        /**
         * Holds the row's MapBean and forwards its qz_id, qz_name and icon values as extras to
         * CircleMain.
         */
        class Listener implements View.OnClickListener {
            private MapBean data = null;

            public Listener(MapBean data) {
                this.data = data;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircleList.this, CircleMain.class);
                intent.putExtra("qz_id", data.get("qz_id"));
                intent.putExtra("qz_name", data.get("qz_name"));
                intent.putExtra("icon", data.get("icon"));
                startActivity(intent);
            }

        }

        class ViewHolder {
            ImageView ivCircleIcon;
            TextView tvCircleName;
            TextView tvBroadcastCount;
            TextView tvCircleFriendCount;
            TextView tvCircleDesc;
        }
    }

    class GetCircleListTask extends AsyncTask<String, Void, ResResultList> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            footerView.showLoading();
        }

        @Override
        protected ResResultList doInBackground(String... params) {
            // The page size is forced to 15 on every fetch before the URL is built. This overrides
            // any value the base class holds, while index is taken from the base class unchanged.
            pageSize = 15;
            return UserService.getResult(Urls.allCircle(index, pageSize));
        }

        @Override
        protected void onPostExecute(ResResultList result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so dealResult can update the adapter and footer directly with
            // the fetched page.
            UIUtils.dealResult(CircleList.this, result, dataAdapter, footerView);
        }
    }

}
