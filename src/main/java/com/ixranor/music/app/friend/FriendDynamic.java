/*
 * Friend activity feed shown in a list with a loading footer, plus a repeating background job
 * while the screen is in front. Each onResume requests a page, empties the adapter, and starts a
 * one-thread scheduler that runs FetchDynamicCountRunnable now and every 10 seconds; onPause stops
 * it. The static helpers let other classes in the package reset paging, hide the new-dynamics
 * notice, or show it once.
 */
package com.ixranor.music.app.friend;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.task.PlayTask;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FriendDynamic extends ScrollLoadDataActivity {
   FriendDynamicAdapter adapter;
   ListView listView;
   LoadingView footerLoader = null;
   /**
    * 0 until showNewDynamicNotice first shows the notice, then 1; nothing here resets it, so the
    * notice appears at most once per activity instance.
    */
   int loadState = 0;
   private ScheduledExecutorService refreshExecutor = null;
   int offset2 = 0;
   boolean refreshing = false;
   /**
    * Built as the activity is constructed, so it uses that thread's looper, the main one for
    * activities; messages sent from other threads are handled by DynamicUpdateHandler there.
    */
   Handler handler = new Handler(new DynamicUpdateHandler(this));
   private Runnable refreshTask = new FetchDynamicCountRunnable(this);

   static void resetOffset(FriendDynamic dynamic) {
      dynamic.offset = 0;
   }

   static void hideNewDynamicNotice(FriendDynamic dynamic) {
      dynamic.findViewById(R.id.friend_dynamic_notice).setVisibility(View.GONE);
   }

   // Shows the new-dynamics notice once, hiding the footer loader.
   static void showNewDynamicNotice(FriendDynamic dynamic) {
      if (dynamic.loadState == 0) {
         dynamic.footerLoader.hide();
         dynamic.findViewById(R.id.friend_dynamic_notice).setVisibility(View.VISIBLE);
         ((Button) dynamic.findViewById(R.id.friend_dynamic_notice_button)).setOnClickListener(new OpenAddFriendListener(dynamic));
         dynamic.loadState = 1;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.friend_dynamic_layout);
      new PlayTask().execute(Integer.valueOf(35));
      initViews();
      bindListeners();
      ActivityStack.addActivity(this);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      releaseItems(adapter);
   }

   @Override
   protected void onResume() {
      super.onResume();
      loadNextPage();
      // The load is asynchronous, so clearing after starting it still leaves its rows to arrive
      // afterwards.
      adapter.setItems(new ArrayList(0));
      refreshExecutor = Executors.newScheduledThreadPool(1);
      // A new executor is made on every resume because onPause shuts the previous one down and
      // drops it.
      refreshExecutor.scheduleAtFixedRate(refreshTask, 0L, 10L, TimeUnit.SECONDS);
   }

   @Override
   protected void onPause() {
      super.onPause();
      refreshExecutor.shutdownNow();
      refreshExecutor = null;
   }

   @Override
   public final void loadNextPage() {
      new LoadDynamicTask(this).execute(new String[]{""});
   }

   @Override
   protected final void bindListeners() {
      listView.setOnScrollListener(this);
   }

   @Override
   protected final void initViews() {
      listView = (ListView) findViewById(R.id.friend_dynamic_list);
      adapter = new FriendDynamicAdapter(this);
      footerLoader = new LoadingView(this, false);
      footerLoader.setRetryListener(new RefreshDynamicListener(this));
      // Added before setAdapter, which older Android versions require for footers; not selectable,
      // so taps on it are not list item clicks.
      listView.addFooterView(footerLoader.getRootView(), null, false);
      listView.setAdapter(adapter);
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      boolean isHandled;
      if (event.getAction() != 0 || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
         isHandled = super.dispatchKeyEvent(event);
      } else {
         finish();
         isHandled = true;
      }
      return isHandled;
   }
}
