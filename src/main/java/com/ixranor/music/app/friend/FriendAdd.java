/*
 * Friend-search screen whose results fill a grid, with loading driven by a mode flag. loadNextPage
 * runs SearchFriendTask while mode is 0, and LoadFriendsTask once setSearchArgs has stored five
 * search arguments and set mode to 1. A typed search clears the results and offset, stores the
 * text, and loads at once. The advanced button builds FriendAddDialog on its first press and shows
 * it on later ones. showInviteDialog lets other classes offer an invite when nothing matches.
 */
package com.ixranor.music.app.friend;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.task.PlayTask;

import java.util.ArrayList;

public class FriendAdd extends ScrollLoadDataActivity implements View.OnClickListener {
    private Button advancedButton;
    private FriendAddDialog advancedSearchDialog;
    LoadingView refreshHelper;
    FriendAddAdapter resultAdapter;
    private GridView resultGrid;
    private Button searchButton;
    private EditText searchInput;
    /**
     * 0 until setSearchArgs runs, then 1; nothing in this class sets it back to 0.
     */
    private int mode;
    String[] searchArgs;

    public FriendAdd() {
        searchInput = null;
        searchButton = null;
        advancedButton = null;
        refreshHelper = null;
        mode = 0;
        searchArgs = new String[5];
        advancedSearchDialog = null;
    }

    // Offers to invite friends when a search finds no matching users.
    static void showInviteDialog(FriendAdd add) {
        new AlertDialog.Builder(add).setTitle("\u9080\u8bf7\u597d\u53cb")
                .setMessage("\u6ca1\u6709\u641c\u7d22\u5230\u7b26\u5408\u6761\u4ef6\u7684\u7528\u6237\uff0c\u662f\u5426\u9080\u8bf7\u597d\u53cb\u52a0\u5165\uff1f")
                .setPositiveButton(R.string.confirm, new FriendAddCancelListener(add)).setNegativeButton(R.string.cancel, new FriendAddCancelListener2(add)).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.friend_add_layout);
        new PlayTask().execute(Integer.valueOf(42));
        initViews();
        bindListeners();
        ActivityStack.addActivity(this);
        // Mode is still 0 here, so the first page comes from SearchFriendTask.
        loadNextPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseItems(resultAdapter);
        // searchArgs is null after this, so setSearchArgs must not run once the screen is
        // destroyed.
        searchArgs = null;
        advancedSearchDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public final void loadNextPage() {
        if (mode == 0) {
            new SearchFriendTask(this).execute(new String[]{""});
        } else {
            new LoadFriendsTask(this).execute(new String[]{""});
        }
    }

    public final void setSearchArgs(String name, String sex, String city, String other5, String other6) {
        searchArgs[0] = name;
        searchArgs[1] = sex;
        searchArgs[2] = city;
        searchArgs[3] = other5;
        searchArgs[4] = other6;
        // From here on every loadNextPage call runs LoadFriendsTask.
        mode = 1;
    }

    @Override
    protected final void bindListeners() {
        resultGrid.setOnScrollListener(this);
        searchButton.setOnClickListener(this);
        advancedButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews() {
        searchInput = (EditText) findViewById(R.id.friend_search_input);
        searchButton = (Button) findViewById(R.id.friend_search_button);
        advancedButton = (Button) findViewById(R.id.friend_search_advanced_button);
        resultGrid = (GridView) findViewById(R.id.friend_result_grid);
        resultAdapter = new FriendAddAdapter(this);
        resultGrid.setAdapter(resultAdapter);
        refreshHelper = new LoadingView(this, true);
        refreshHelper.setRetryListener(new FriendAddClickListener(this));
    }

    public final void clearResults() {
        // offset belongs to the base class; zeroing it together with an empty list makes the next
        // load start again at offset 0.
        offset = 0;
        resultAdapter.setItems(new ArrayList());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandled;
        // Only a Back key-down (action 0) is intercepted: the screen finishes and the event counts
        // as handled, while key-ups and other keys take the default path.
        if (event.getAction() != 0 || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            isHandled = super.dispatchKeyEvent(event);
        } else {
            finish();
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public void onClick(View view) {
        if (view == searchButton) {
            // An empty box shows a prompt and loads nothing; text of only spaces is not empty here
            // and still searches.
            if ("".equals(searchInput.getText().toString())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("\u63d0\u793a");
                builder.setMessage("\u8f93\u5165\u6846\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                builder.setPositiveButton("\u786e\u5b9a", new FriendAddDismissListener(this));
                builder.show();
            } else {
                clearResults();
                // The typed text goes to the fourth slot, searchArgs[3]; the other four become
                // empty strings.
                setSearchArgs("", "", "", searchInput.getText().toString(), "");
                // Starting LoadFriendsTask directly matches what loadNextPage would pick, since
                // mode is now 1.
                new LoadFriendsTask(this).execute(new String[]{""});
            }
        } else if (view == advancedButton) {
            if (advancedSearchDialog == null) {
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle("\u9ad8\u7ea7\u641c\u7d22");
                // The first press only builds FriendAddDialog from the builder; showDialog is
                // called on later presses.
                advancedSearchDialog = new FriendAddDialog(this, adb);
            } else {
                advancedSearchDialog.showDialog();
            }
        }
    }
}
