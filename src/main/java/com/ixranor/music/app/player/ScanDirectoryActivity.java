/*
 * Lets the user browse folders and mark which ones to scan, starting from the parent of external
 * storage. The "rs" extra carries the already selected paths. populateDirectory lists the
 * subfolders of a directory that pass the LoadTask filter into directoryItems, and it checks each
 * one whose path appears in that string. showDirectory exposes this repopulation step to other
 * classes in the package.
 */
package com.ixranor.music.app.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ixranor.music.R;
import com.ixranor.music.app.player.adapter.DirectoryAdapter;
import com.ixranor.music.app.player.entity.DirectoryItem;
import com.ixranor.music.app.player.util.LoadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanDirectoryActivity extends SettingActivity
{
    private ListView directoryList;
    private LoadTask fileScanner;
    private List directoryItems;
    File[] subDirectories;
    File rootDir;
    String rootPath;
    DirectoryAdapter directoryAdapter;
    /**
     * Membership is tested by looking for each lower-case path, ending in "/", wrapped in "$",
     * e.g. "$/storage/music/$".
     */
    String selectedPaths = "";
    private View.OnClickListener buttonListener = new ScanDirectoryClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new DirectoryItemClickListener(this);
    private void populateDirectory(File paramFile)
    {
        // The list is cleared first, so an unreadable folder leaves it empty rather than still
        // showing the previous folder.
        directoryItems.clear();
        subDirectories = paramFile.listFiles(fileScanner);
        // listFiles returns null for unreadable directories
        if (subDirectories == null)
            return;
        File[] files = subDirectories;
        int i = files.length;
        for (int j = 0; j < i; j++)
        {
            // Paths are lower-cased and given a trailing slash, e.g. /Storage/Music becomes
            // /storage/music/. It is checked only if selectedPaths contains "$/storage/music/$",
            // and selectedPaths must be non-null here.
            String path = files[j].getPath().toLowerCase();
            DirectoryItem localDirectoryItem = new DirectoryItem(path + "/", false);
            if (selectedPaths.contains("$" + path + "/$"))
                localDirectoryItem.setChecked(true);
            directoryItems.add(localDirectoryItem);
        }
    }

    /**
     * This only refills the item list; it does not notify directoryAdapter.
     */
    static void showDirectory(ScanDirectoryActivity activity, File file)
    {
        activity.populateDirectory(file);
    }

    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(2130903315);
        pageType = 0;
        initTitleBar();
        setTitleText(getResources().getString(2131361938));
        // Without mounted external storage the screen cancels and finishes before any view or list
        // is set up.
        if (!Environment.getExternalStorageState().equals("mounted"))
        {
            Toast.makeText(this, "请先插入SD卡", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        directoryList = ((ListView)findViewById(R.id.setting_scan_listview));
        ((Button)findViewById(R.id.back_file)).setOnClickListener(this.buttonListener);
        ((Button)findViewById(R.id.cancel)).setOnClickListener(this.buttonListener);
        ((Button)findViewById(2131231771)).setOnClickListener(this.buttonListener);
        // Read before populateDirectory, which relies on it for the checked state.
        selectedPaths = getIntent().getStringExtra("rs");
        fileScanner = new LoadTask();
        directoryList = ((ListView)findViewById(R.id.setting_scan_listview));
        // rootPath is lower-cased so it can be compared with the lower-cased item paths.
        rootDir = Environment.getExternalStorageDirectory().getParentFile();
        rootPath = rootDir.getPath().toLowerCase();
        directoryItems = new ArrayList();
        // fileScanner and directoryItems must exist before this first listing.
        populateDirectory(rootDir);
        directoryAdapter = new DirectoryAdapter(this, this.directoryItems);
        directoryAdapter.setSelectedPaths(selectedPaths);
        directoryList.setAdapter(directoryAdapter);
        directoryList.setOnItemClickListener(this.itemClickListener);
    }
}
