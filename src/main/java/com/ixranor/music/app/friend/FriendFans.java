/*
 * Shows one user's friends in a scrolling grid. The user comes from the intent extras and names
 * the title. Each loadNextPage call, including the first from onCreate, runs a new LoadFansTask.
 */
package com.ixranor.music.app.friend;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.task.PlayTask;
import com.ixranor.data.UserProfile;
import com.ixranor.utils.ui.IntentParams;

public class FriendFans extends ScrollLoadDataActivity {
   FriendFansAdapter adapter;
   private GridView gridView;
   LoadingView footerLoader = null;
   String userId = null;
   private String userName = null;
   private TextView titleView;
   private UserProfile userInfo;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.friend_fans_layout);
      new PlayTask().execute(Integer.valueOf(92));
      // Read before initViews, because the title set there needs userName.
      userInfo = IntentParams.readUserFromIntent(getIntent());
      // userId takes the profile's display name and userName its avatar URL value, exactly as the
      // getters return them.
      userId = userInfo.getDisplayName();
      userName = userInfo.getAvatarUrl();
      initViews();
      bindListeners();
      ActivityStack.addActivity(this);
      loadNextPage();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      releaseItems(adapter);
      // Fields are nulled after releasing the adapter's items, so code running after destruction
      // sees null user data.
      userInfo = null;
      userId = null;
      userName = null;
      footerLoader = null;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Only redraws rows from the adapter's current data; no page is requested on resume.
      adapter.notifyDataSetChanged();
   }

   @Override
   protected final void bindListeners() {
      gridView.setOnScrollListener(this);
   }

   @Override
   protected final void initViews() {
      gridView = (GridView) findViewById(R.id.friend_fan_grid);
      titleView = (TextView) findViewById(R.id.friend_title);
      adapter = new FriendFansAdapter(this);
      gridView.setAdapter(adapter);
      // String.valueOf turns a null userName into the text "null" instead of throwing.
      titleView.setText(new StringBuilder(String.valueOf(userName)).append(" 的好友").toString());
      footerLoader = new LoadingView(this, true);
      footerLoader.setRetryListener(new RefreshFansListener(this));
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

   @Override
   public final void loadNextPage() {
      new LoadFansTask(this).execute(new String[]{""});
   }
}
