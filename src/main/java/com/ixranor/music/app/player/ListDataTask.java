/*
 * Background task that counts songs, artists, albums, folders, playlists, liked songs and recently
 * played songs, and writes each count into the "title2" subtitle of the matching entry of the
 * system list. doInBackground runs the count queries through DatabaseProvider off the UI thread
 * and edits the maps returned by PlayerUtils.getSystemList() in place. onPostExecute then binds
 * that same list to the activity's ListView on the UI thread. The list must hold at least seven
 * maps, because indexes 0 to 6 are read in a fixed order.
 */
package com.ixranor.music.app.player;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixranor.music.MusicApp;
import com.ixranor.music.app.player.database.AlbumDao;
import com.ixranor.music.app.player.database.ArtistDao;
import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.FolderStore;
import com.ixranor.music.app.player.database.PlayerListDao;
import com.ixranor.music.app.player.util.PlayerUtils;
import com.ixranor.utils.ui.UiHelper;

import java.util.HashMap;
import java.util.List;

final class ListDataTask
  extends AsyncTask<Object, String, Object>
{
  final ListMainActivity activity;
  
  ListDataTask(ListMainActivity paramListMainActivity)
  {
    activity = paramListMainActivity;
  }
  
  // Fills the "title2" subtitle of each entry with the number of items it holds.
  protected final Object doInBackground(Object... paramVarArgs)
  {
    // Stays 0 when there are no recent ids or the query returns no cursor, so the last subtitle
    // then shows a zero count.
    int recentCount = 0;
    List systemList = PlayerUtils.getSystemList();
    HashMap map = (HashMap)systemList.get(0);
    StringBuilder sb = new StringBuilder("共");
    FolderStore fs = activity.folderStore;
    // Only the row count is used: songs are counted through the join with artist, so a song whose
    // artistid has no artist row is left out.
    Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT A.isLike,A._id,A.displayName,B.name,A.filePath FROM song AS A INNER JOIN artist AS B WHERE A.artistid=B._id ORDER BY displayName COLLATE LOCALIZED ASC", (String[])null);
    int j;
    // A null cursor counts as zero; a real cursor is closed as soon as its count is read, since no
    // row data is needed.
    if (cursor != null)
    {
      j = cursor.getCount();
      cursor.close();
    }
    else
    {
      j = 0;
    }
    map.put("title2", sb.append(j).append("首歌曲").toString());
    map = (HashMap)systemList.get(1);
    sb = new StringBuilder("共");
    ArtistDao artistDao = activity.artistDao;
    cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT _id FROM artist", (String[])null);
    if (cursor != null)
    {
      j = cursor.getCount();
      cursor.close();
    }
    else
    {
      j = 0;
    }
    map.put("title2", sb.append(j).append("个歌手").toString());
    map = (HashMap)systemList.get(2);
    sb = new StringBuilder("共");
    AlbumDao albumDao = activity.albumDao;
    cursor = DatabaseProvider.getInstance().rawQueryNoArgs("SELECT _id FROM album");
    if (cursor != null)
    {
      j = cursor.getCount();
      cursor.close();
    }
    else
    {
      j = 0;
    }
    map.put("title2", sb.append(j).append("张专辑").toString());
    map = (HashMap)systemList.get(3);
    fs = activity.folderStore;
    // The folder count comes from FolderStore's folder list size, not from a database query.
    map.put("title2", "共" + FolderStore.getFolders().size() + "个文件夹");
    map = (HashMap)systemList.get(4);
    sb = new StringBuilder("共");
    PlayerListDao playerListDao = activity.playerListDao;
    // Each playlist row counts once, whatever its date value.
    cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT date FROM playerList", (String[])null);
    if (cursor != null)
    {
      j = cursor.getCount();
      cursor.close();
    }
    else
    {
      j = 0;
    }
    map.put("title2", sb.append(j).append("个播放列表").toString());
    map = (HashMap)systemList.get(5);
    sb = new StringBuilder("共");
    fs = activity.folderStore;
    // Same join as the song count, restricted to rows with isLike=1, so the liked count is never
    // larger than the song count.
    cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT  A.isLike FROM song AS A INNER JOIN artist AS B WHERE A.artistid=B._id AND A.isLike=1", (String[])null);
    if (cursor != null)
    {
      j = cursor.getCount();
      cursor.close();
    }
    else
    {
      j = 0;
    }
    map.put("title2", sb.append(j).append("首歌曲").toString());
    map = (HashMap)systemList.get(6);
    sb = new StringBuilder("共");
    fs = activity.folderStore;
    // The id string is placed verbatim inside IN (...), so it must already be a comma-separated id
    // list; for example "3,7,12" matches at most three song rows.
    String ids = ((MusicApp)activity.getApplicationContext()).getRecentSongIds();
    // Null or empty ids skip the query entirely, leaving recentCount at 0.
    if (!TextUtils.isEmpty(ids))
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append("SELECT  A.isLike FROM song AS A INNER JOIN artist AS B ON A.artistid=B._id  WHERE A._id in (").append(ids).append(");");
      cursor = DatabaseProvider.getInstance().rawQueryWithArgs(buffer.toString(), (String[])null);
      if (cursor != null)
      {
        recentCount = cursor.getCount();
        cursor.close();
      }
    }
    map.put("title2", sb.append(recentCount).append("首歌曲").toString());
    return systemList;
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    List list = (List)paramObject;
    super.onPostExecute(list);
    // When UiHelper reports the activity as gone, the counts are dropped and nothing is bound.
    if (UiHelper.isActivityGone(activity)) {
      return;
    }
    // SimpleAdapter pairs each key with the view id at the same index, so the key array and id
    // array must stay in the same order and length.
    SimpleAdapter simpleAdapter = new SimpleAdapter(activity, list, 2130903196, new String[] { "icon", "title", "title2", "icon2" }, new int[] { 2131231320, 2131231322, 2131231323, 2131231321 });
    ListView listView = (ListView)activity.contentView.findViewById(2131231348);
    listView.setAdapter(simpleAdapter);
    listView.setOnItemClickListener(activity.itemClickListener);
  }
}
