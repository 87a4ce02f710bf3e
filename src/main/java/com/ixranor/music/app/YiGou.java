package com.ixranor.music.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonCachedAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.utils.ui.UIUtils;

/**
 * 我的订购：翼购积分商城中已订购的商品，分页列出（滚动到底部加载下一页）
 */
public class YiGou extends ScrollLoadDataActivity {
	private ListView lvListView;
	private DataAdapter dataAdapter;
	private FooterView footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yigou_list);
		initViews();
		initEvents();
		loadNextPage();
	}

	@Override
	public void loadNextPage() {
		new GetMyListTask().execute("");
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.title)).setText("我的订购");
		findViewById(R.id.help).setVisibility(View.GONE);
		lvListView = (ListView) findViewById(R.id.ListView);
		footerView = new FooterView(this, true);
		dataAdapter = new DataAdapter();
		lvListView.setAdapter(dataAdapter);
	}

	@Override
	protected void initEvents() {
		lvListView.setOnScrollListener(this);
		footerView.setReloadButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNextPage();
			}
		});
	}

	class GetMyListTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
			footerView.showLoading();
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			return UserService.getResult(Urls.getMyYiGou(offset, pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			loading = false;
			UIUtils.dealResult(YiGou.this, result, dataAdapter, footerView);
		}
	}

	class DataAdapter extends CommonCachedAdapter {
		LayoutInflater layoutInflater = LayoutInflater.from(YiGou.this);

		@Override
		public BaseViewHolder initViewHolder() {
			return new ViewHolder();
		}

		@Override
		public View initListItemView(View convertView, BaseViewHolder holder) {
			View itemView = layoutInflater.inflate(R.layout.yigou_list_item, null);
			ViewHolder viewHolder = (ViewHolder) holder;
			viewHolder.tvTitle = (TextView) itemView.findViewById(R.id.title);
			viewHolder.tvPrice = (TextView) itemView.findViewById(R.id.price);
			viewHolder.tvDesc = (TextView) itemView.findViewById(R.id.desc);
			itemView.findViewById(R.id.detail).setVisibility(View.GONE);
			return itemView;
		}

		@Override
		public View bindView(int position, View convertView, BaseViewHolder holder, ViewGroup parent) {
			MapBean data = (MapBean) list.get(position);
			ViewHolder viewHolder = (ViewHolder) holder;
			viewHolder.tvTitle.setText(data.get("info_name"));
			viewHolder.tvPrice.setText(data.get("sale") + "银币");
			viewHolder.tvDesc.setText(data.get("create_date"));
			return convertView;
		}

		class ViewHolder extends BaseViewHolder {
			private TextView tvTitle;
			private TextView tvPrice;
			private TextView tvDesc;
		}
	}
}
