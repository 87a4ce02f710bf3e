/*
 * Binds topic records from the inherited list to rows showing the content, the comment date and
 * the reply count, and opens CircleMainTopic for the tapped topic. A tap on the title or on the
 * row goes through ClickListener to doViewDetail. doViewDetail first stores the record as
 * lastViewed, then starts the detail screen for a result with request code 100 on the Activity
 * passed to the constructor, so that Activity receives the result. Callers can read the last
 * opened record back through getLastViewd.
 */
package com.ixranor.music.app.newcircle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.SpanedTextView;
import com.ixranor.music.R;
import com.ixranor.music.app.newcircle.CircleMainTopic;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.utils.ui.Helper;

/**
 * 圈子首页帖子适配器
 */
public class BrodcastAdapter extends CommonListAdapter {

    private LayoutInflater layoutInflater = null;
    //最后一次查看的帖子
    private MapBean lastViewed = null;
    private Activity ctx =null;
    /**
     * Passed unchanged as the int extra "qz_id"; it is -1 only until the constructor assigns it.
     */
    private int snsId = -1;//圈子Id
    private Helper helper = null;

    public BrodcastAdapter(Activity ctx, int snsId) {
        super();
        this.ctx = ctx;
        this.snsId = snsId;
        this.layoutInflater = LayoutInflater.from(ctx);
        helper = new Helper(ctx);
    }

    /**
     * @param lastViewd
     *            the lastViewd to set
     */
    public void setLastViewd(MapBean lastViewd) {
        this.lastViewed = lastViewd;
    }

    /**
     * @return the lastViewd
     */
    public MapBean getLastViewd() {
        return lastViewed;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        MapBean data = (MapBean) list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // The holder is stored in the view's tag so recycled rows skip the findViewById
            // lookups in the else branch.
            convertView = this.layoutInflater.inflate(R.layout.new_circle_topic_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (SpanedTextView) convertView.findViewById(R.id.broadcast_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.broadcast_time);
            holder.tvCount = (TextView) convertView.findViewById(R.id.broadcast_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //单帖信息
        String title = data.get("content");
        // Only an exact empty string skips the prefix, so a null icon value still gets it; the
        // prefix is added before HTML parsing and becomes part of the shown text.
        if(!"".equals(data.get("icon"))) {
        	title = "[图]" + title;
        }
		// The HTML is parsed into styled text first, and that text goes to helper.Replace together
		// with the title view.
		CharSequence text = Html.fromHtml(title);
		helper.Replace(text, holder.tvTitle);
        holder.tvTime.setText(data.get("comment_date"));
        holder.tvCount.setText(data.get("comment_count")+"回应");

        // A new listener is made on every bind, so a recycled row always opens its current record,
        // not the one it showed before.
        ClickListener ev = new ClickListener(data);
        holder.tvTitle.setOnClickListener(ev);
        convertView.setOnClickListener(ev);

        return convertView;
    }

    /**
     * 查看帖子详情
     * @param data
     */
    private void doViewDetail(MapBean data) {
        this.setLastViewd(data);
        // comment_count is read here as an int for the extra, while the list row shows it as a
        // string.
        int num = data.getInt("comment_count");
       
        Intent intent = new Intent(ctx , CircleMainTopic.class);
        intent.putExtra("qz_id", this.snsId);//圈子Id
        intent.putExtra("broadcast_id", data.getInt("broadcast_id"));//帖子Id
        intent.putExtra("create_date", data.get("create_date"));//发起时间
        intent.putExtra("content", data.get("content"));//帖子内容
        intent.putExtra("num", num);//评论数量
        intent.putExtra("icon", data.getIconurl());
        
        
        
        // startActivityForResult runs on the Activity, so the result with request code 100 returns
        // to it.
        ctx.startActivityForResult(intent,100);

    }

    private class ClickListener implements View.OnClickListener{
        MapBean data = null;
        public ClickListener(MapBean data) {
            this.data = data;
        }
        public void onClick(View v) {
            doViewDetail(data);
        }

    }

    class ViewHolder {
        SpanedTextView tvTitle;
        TextView tvTime;
        TextView tvCount;
    }
}
