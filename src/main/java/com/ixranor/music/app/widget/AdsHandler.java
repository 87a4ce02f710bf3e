/*
 * Main-thread handler that updates AdsView from AdsLoadTask messages. Message 1 adds a loading
 * placeholder image. Message 2 carries the parsed ad list: it replaces every page in scrollLayout
 * with one image per ad, each wired to an AdClickListener, and resets the page indicator.
 */
package com.ixranor.music.app.widget;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.ImageLoaderHelper;

import java.util.List;

final class AdsHandler extends Handler
{
	final AdsView adsView;
	AdsHandler(AdsView adsview){
        super();
        this.adsView = adsview;
	}
	public final void handleMessage(Message message)
	{
       super.handleMessage(message);
       switch(message.what){
       	// obj must be the List of JsonMap ads parsed by AdsLoadTask.
       	case 2:
    	   // This also removes the placeholder that message 1 added.
    	   adsView.scrollLayout.removeAllViews();
    	   List list=(List)message.obj;
    	   adsView.pageControl.setGravity(Gravity.CENTER);
    	   RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)adsView.pageControl.getLayoutParams();
    	   // Layout params are in pixels, so the indicator strip is 20 px tall.
    	   layoutparams.height = 20;
    	   adsView.pageControl.setLayoutParams(layoutparams);
    	   // The page count equals the number of ads, and the first page is selected.
    	   adsView.pageControl.setPageCount(list.size());
    	   adsView.pageControl.selectPage(0);
    	   int i = 0;
    	   while ((list!=null)&&(i < list.size())){
    		   JsonMap item = (JsonMap)list.get(i);
    		   ImageView adImage = new ImageView(adsView.getContext());
    		   // -1 is MATCH_PARENT. The height is AdsView's current height, which is 0 if the
    		   // view has not been laid out yet.
    		   adImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, adsView.getHeight()));
    		   adImage.setScaleType(ImageView.ScaleType.FIT_XY);
    		   adImage.setOnClickListener(new AdClickListener(adsView, item));
    		   // The image loads asynchronously from the ad's URL with the default loader options.
    		   ImageLoaderHelper.getImageLoader(adsView.getContext()).displayImage(item.getUrl(), adImage,
    				   ImageLoaderHelper.defaultOptions(), new AdsImageLoadingListener(adsView, (byte) 0));
    		   adsView.scrollLayout.addView(adImage);
    		   i++;
    		   }
    	   adsView.scrollLayout.postInvalidate();
    	   break;
           
       	case 1:
    	ImageView imageView = new ImageView(adsView.getContext());
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, adsView.getHeight());
    	imageView.setLayoutParams(params);
    	imageView.setImageResource(R.drawable.ads_loading);
    	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    	// Added without clearing existing pages; the next message 2 removes it.
    	adsView.scrollLayout.addView(imageView);
    	break;

       }
	}
}
