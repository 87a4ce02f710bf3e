/*
 * Lists purchasable items page by page, either for one type or for all types. initViews reads the
 * title and the optional typeId from the intent and attaches a DataAdapter to the ListView.
 * onCreate then requests the first page. GetListTask fetches a page using the offset and pageSize
 * held by ScrollLoadDataActivity and passes the result, the adapter and the footer to
 * UIUtils.dealResult. Scrolling and the footer's reload button call loadNextPage again. Each row's
 * detail button opens YiGouDetail with that row's id and sale.
 */
package com.ixranor.music.app.yigou;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonCachedAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class YiGouList extends ScrollLoadDataActivity {
  private ListView lvListView;
  private DataAdapter dataAdapter;
  private FooterView footerView;
  private ImageView ivHelp;
  private String pageTitle;
  private TextView tvTitle;
  private String id;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.yigou_list);
    // Ads start before views are built, and the first page is fetched only after initViews creates
    // the list and footerView, which initEvents and onPreExecute use.
    getApp().startAds(this, 138);
    initViews();
    initEvents();
    loadNextPage();
  }

  @Override
  public void loadNextPage() {
    // The empty string argument is never read by doInBackground.
    new GetListTask().execute("");
  }

  @Override
  protected void initViews() {
    tvTitle = (TextView) findViewById(R.id.title);
    ivHelp = (ImageView) findViewById(R.id.help);
    ivHelp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View paramView) {
        Intent intent = new Intent(YiGouList.this, BaseWebview.class);
        intent.putExtra("title", YiGouList.this.getString(R.string.yigou_help));
        intent.putExtra("url", System.getProperty("music.icon.host", "http://203.0.113.1:8989/client") + "/yigou/help.do");
        startActivity(intent);
      }
    });
    lvListView = (ListView) findViewById(R.id.ListView);
    footerView = new FooterView(this, true);
    dataAdapter = new DataAdapter();
    Intent intent = getIntent();
    if (intent != null) {
      // pageTitle is set only when the extra exists; otherwise the layout's own title text stays.
      if (intent.getStringExtra("pageTitle") != null) {
        pageTitle = intent.getStringExtra("pageTitle");
        tvTitle.setText(pageTitle);
      }
      // Without a typeId, id stays null, and GetListTask then requests the full list.
      if (intent.getStringExtra("typeId") != null) {
        id = getIntent().getStringExtra("typeId");
      }
    }

    lvListView.setAdapter(dataAdapter);
  }

  @Override
  protected void initEvents() {
    super.initEvents();
    lvListView.setOnScrollListener(this);
    footerView.setReloadButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View paramView) {
        // Reload repeats the fetch with the current offset and pageSize.
        YiGouList.this.loadNextPage();
      }
    });
  }

  /**
   * onPreExecute and onPostExecute run on the UI thread and touch footerView and the adapter. Only
   * the network call in doInBackground runs off that thread.
   */
  class GetListTask extends AsyncTask<String, Void, ResResultList> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      footerView.showLoading();
    }

    @Override
    protected ResResultList doInBackground(String... params) {
      // offset and pageSize come from ScrollLoadDataActivity. A non-empty id selects the per-type
      // list; otherwise the full list is fetched.
      if (id != null && !StringUtil.isEmpty(id)) {
        // 易购类型列表数据 成功返回相对应的易购列表数据
        return UserService.getResult(Urls.getYiGouListById(id, offset, pageSize));
      }
      return UserService.getResult(Urls.getYiGouList(offset, pageSize));
    }

    @Override
    protected void onPostExecute(ResResultList result) {
      super.onPostExecute(result);
      // The result goes to dealResult without a status or null check here, so handling of failed
      // or empty responses rests with dealResult.
      UIUtils.dealResult(YiGouList.this, result, dataAdapter, footerView);

    }// onPostExecute
  }

  /**
   * Builds a fixed result of ten entries with product_info, price_info and info keys, whose info
   * values are numbered 0 through 9. It makes no network request.
   */
  public ResResultList initDatas() {
    ResResultList rs = new ResResultList();
    List<MapBean> list = new ArrayList<MapBean>();
    for (int i = 0; i < 10; i++) {
      MapBean mapBean = new MapBean();
      mapBean.put("product_info", "pplive");
      mapBean.put("price_info", "100银币");
      mapBean.put("info", "pplive" + i + "个月");
      list.add(mapBean);
    }
    rs.setResultMaps(list);
    return rs;

  }

  /**
   * CommonCachedAdapter splits row creation (initViewHolder, initListItemView) from binding
   * (bindView), and the list field read in bindView belongs to that base adapter.
   */
  class DataAdapter extends CommonCachedAdapter {

    LayoutInflater layoutInflater = null;

    public DataAdapter() {
      layoutInflater = LayoutInflater.from(YiGouList.this);
    }

    @Override
    public BaseViewHolder initViewHolder() {
      return new ViewHolder();
    }

    @Override
    public View initListItemView(View convertView, BaseViewHolder holder) {
      // Each row view is inflated without a parent. The holder is stored as its tag so the base
      // adapter can find it again on reuse.
      View itemView = layoutInflater.inflate(R.layout.yigou_list_item, null);
      ViewHolder viewHolder = (ViewHolder) holder;
      viewHolder.ivIcon = (ImageView) itemView.findViewById(R.id.icon);
      viewHolder.tvTitle = (TextView) itemView.findViewById(R.id.title);
      viewHolder.tvPrice = (TextView) itemView.findViewById(R.id.price);
      viewHolder.btnDetail = (Button) itemView.findViewById(R.id.detail);
      viewHolder.tvDesc = (TextView) itemView.findViewById(R.id.desc);
      itemView.setTag(holder);
      return itemView;
    }

    @Override
    public View bindView(int position, View convertView, BaseViewHolder holder, ViewGroup arg2) {
      // data is final so that the click listener captures this row's map and not a later one.
      final MapBean data = (MapBean) list.get(position);
      ViewHolder viewHolder = (ViewHolder) holder;
      UIUtils.displayListBitmap(viewHolder.ivIcon, 0, data);
      viewHolder.tvTitle.setText(data.get("info_name"));
      // price_info is parsed as HTML, so any markup in it is displayed styled instead of as raw
      // text.
      viewHolder.tvPrice.setText(Html.fromHtml(data.get("price_info")));
      viewHolder.tvDesc.setText(data.get("info"));

      // The listener is set again on every bind, so a reused row opens the item it currently
      // shows.
      viewHolder.btnDetail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
          Intent intent = new Intent(YiGouList.this, YiGouDetail.class);
          // No type extra is sent, so YiGouDetail falls back to its default type of 2.
          intent.putExtra("id", data.getInt("id"));
          intent.putExtra("sale", data.getInt("sale"));
          startActivity(intent);
        }
      });
      return convertView;
    }

    class ViewHolder extends BaseViewHolder {
      private ImageView ivIcon;
      private TextView tvTitle;
      private TextView tvPrice;
      private TextView tvDesc;
      private Button btnDetail;
    }

  }
}
