/*
 * Shows product categories as a paged grid of images. onCreate builds the grid, wires scroll
 * paging and the footer's reload button, and fetches the first page. getProductTask requests
 * Urls.getProductList with the inherited offset and pageSize. A successful result goes to
 * UIUtils.dealResult, and any other result makes the footer show no data. Tapping a cell opens
 * YiGouList with that category's id as typeId and its type_name as pageTitle, which YiGouList uses
 * to pick the per-type list and its title.
 */
package com.ixranor.music.app.yigou;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.utils.ui.UIUtils;

public class YiGouProductList extends ScrollLoadDataActivity {
  private GridView gvProductGridView;
  private FooterView footerView;
  private DataAdapter dataAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.yigou_list_main);
    initViews();
    initEvents();
    // The first page is requested only after initViews has created footerView, because
    // onPreExecute calls showLoading on it.
    loadNextPage();
    // 在用户进入此页面的时候把此模块进入量添加 1
    new SendPageIdTask().execute(new Integer[] { Integer.valueOf(138) });
  }

  @Override
  public void loadNextPage() {
    new getProductTask().execute("");
  }

  @Override
  protected void initViews() {
    gvProductGridView = (GridView) this.findViewById(R.id.productGridView);
    footerView = new FooterView(this, true);
    dataAdapter = new DataAdapter();
    gvProductGridView.setAdapter(dataAdapter);
  }

  @Override
  protected void initEvents() {
    super.initEvents();
    gvProductGridView.setOnScrollListener(this);
    footerView.setReloadButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View paramView) {
        // Reload repeats the fetch with the current offset and pageSize.
        YiGouProductList.this.loadNextPage();
      }
    });
  }

  private class DataAdapter extends CommonListAdapter {

    private LayoutInflater layoutInflater;

    public DataAdapter() {
      layoutInflater = LayoutInflater.from(YiGouProductList.this);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
      final MapBean data = (MapBean) list.get(position);
      ViewHolder holder = null;
      // A new cell is inflated only when there is no view to reuse. The ViewHolder kept in the tag
      // saves a new findViewById on each reuse.
      if (convertView == null) {
        convertView = layoutInflater.inflate(R.layout.grid_item, null);
        holder = new ViewHolder();
        holder.ivImage = (ImageView) convertView.findViewById(R.id.image);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // loding_small is passed to displayListBitmap together with the row's data.
      UIUtils.displayListBitmap(holder.ivImage, R.drawable.loding_small, data);
      // The click listener is replaced on every bind, so a reused cell opens the category it
      // currently shows.
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
          Intent intent = new Intent(YiGouProductList.this, YiGouList.class);
          intent.putExtra("typeId", data.get("id"));
          intent.putExtra("pageTitle", data.get("type_name"));
          startActivity(intent);
        }
      });
      return convertView;
    }

    class ViewHolder {
      private ImageView ivImage;
    }

  }

  class getProductTask extends AsyncTask<String, Void, ResResultList> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      footerView.showLoading();
    }

    @Override
    protected ResResultList doInBackground(String... params) {
      return UserService.getResult(Urls.getProductList(offset, pageSize));
    }

    @Override
    protected void onPostExecute(ResResultList result) {
      super.onPostExecute(result);
      // Only status 200 with a non-null map list counts as success. For example, a null result or
      // status 500 goes straight to showNoData without touching the adapter.
      if (result != null && result.getStatus() == 200 && result.getResultMaps() != null) {
        UIUtils.dealResult(YiGouProductList.this, result, dataAdapter, footerView);
      } else {
        footerView.showNoData();
      }
    }// onPostExecute

  } // getProductTask end

}
