/*
 * Keeps download records in the downloads table, reached through the DatabaseService that DBData
 * returns on each call. saveOrUpdate writes a record keyed by its name and reads it back.
 * updateState, updateStateAndSize and updateFinish move a row through the State codes by its _id.
 * The query methods turn rows into MusicDown objects through the two cursor readers, which map
 * columns by position, so every read relies on the column order that a full-row query returns.
 * Each cursor is closed by the reader that consumes it, or by saveOrUpdate for its own lookup.
 */
package com.ixranor.music.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.music.app.player.dao.DBData;
import com.ixranor.music.app.player.dao.DatabaseService;

import java.util.ArrayList;

public class DBService {
    
    /**
     * Single instance, created lazily by getInstance and returned on every later call.
     */
    private static DBService service;
    
    /**
     * Not cached: each call asks DBData again, so every statement here goes to whatever service
     * DBData holds at that moment.
     */
    public DatabaseService getService(){
        return DBData.getService();
    }

    public static DBService getInstance() {
        if (service == null) {
            synchronized (DBService.class) {
                service = new DBService();
            }
        }
        return service;
    }
    
    /**
     * The name is the lookup key. If a row with this name exists, the first one found is
     * overwritten by its _id; otherwise a new row is inserted. Both paths take their values from
     * changeToContentValues, so an update also resets state to WATING and clears etag and both
     * sizes. The row is then read back by name so the caller gets the stored _id; the result is
     * null only if that read finds nothing.
     */
    public MusicDown saveOrUpdate(MusicDown mdown){
        ContentValues values = changeToContentValues(mdown);
        Cursor c = getService().query("downloads", new String[] { "_id" }, "name=?", new String[] { mdown.getName() });
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int id = c.getInt(0);
            c.close();
            getService().update("downloads", values, "_id=" + id, null);
        } else {
            if (c != null) {
                c.close();
            }
            getService().insert("downloads", values);
        }
        return queryByName(mdown.getName());
    }

    /**
     * Returns the first matching row as a MusicDown, or null when nothing matches or the cursor is
     * null.
     */
    public MusicDown queryByName(String name) {
        Cursor c = getService().query("downloads", null, "name=?", new String[] { name });
        return readObjFromCursor(c);
    }

    /**
     * Builds a starting record: item fields come from mdown, but etag, state, both sizes and
     * supportpart get fixed starting values instead of being copied, so any saved progress is
     * dropped.
     */
    private ContentValues changeToContentValues(MusicDown mdown) {
        ContentValues values = new ContentValues();
        values.put("name", mdown.getName());
        values.put("etag", "");// 下载断点
        values.put("musicId", mdown.getMusicId());
        values.put("singer", mdown.getSinger());
        values.put("url", mdown.getUrl());
        values.put("picpath", mdown.getPicPath());
        values.put("state", State.WATING);
        values.put("totalsize", 0);// 文件总长度
        values.put("downsize", 0);// 已下载文件大小
        values.put("supportpart", 0);// 是否断点续传
        values.put("isMusic", mdown.isMusic() ? 1 : 0);// 是歌曲还是专辑
        values.put("isTask", mdown.isTask() ? 1 : 0);
        // A network type starting with "ct" or "CT" is stored as an empty string; any other
        // HttpUtils.NET_TYPE value is stored unchanged.
        if (HttpUtils.NET_TYPE.startsWith("ct") || HttpUtils.NET_TYPE.startsWith("CT")) {
            values.put("netType", "");// cmwap 或 cmnet等
        } else {
            values.put("netType", HttpUtils.NET_TYPE);
        }
        return values;
    }

    /**
     * 修改下载状态
     * 
     * @param id
     * @param state
     */
    public void updateState(int id, int state) {
        // Runs a whole SQL statement through update(String), with the id and state joined into the
        // text.
        getService().update("update downloads set state=" + state + " where _id=" + id);
    }

    public void updateNetType(int id, String netType) {
        ContentValues values = new ContentValues();
        values.put("netType", netType);
        getService().update("downloads", values, "_id=" + id, null);
    }

    /**
     * 删除下载的数据
     * 
     * @param id
     */
    public void delete(int id) {
        // Removes the row by sending a delete statement through the same update(String) call.
        getService().update("delete from downloads where _id=" + id);
    }

    /**
     * 查询所有未完成的
     * 
     * @return
     */
    public ArrayList<MusicDown> queryUnDownload() {
        // Every state other than FINISHED (3) counts as unfinished, PAUSED and BREAK included;
        // rows come lowest _id first.
        String sql = "select * from downloads where state!=" + State.FINISHED + " order by _id asc";
        Cursor c = getService().query(sql);
        return readListFromCursor(c);
    }
    
    /**
     * 查询所有完成的
     * @return
     */
    public ArrayList<MusicDown> queryDownload(){
        String sql = "select * from downloads where state=" + State.FINISHED + " order by _id desc";
        Cursor c = getService().query(sql);
        return readListFromCursor(c);
    }
    
    /**
     * 查询所有
     * @return
     */
    public ArrayList<MusicDown> queryAll(){
        String sql = "select * from downloads order by _id desc";
        Cursor c = getService().query(sql);
        return readListFromCursor(c);
    }
    
    /**
     * 查询所有歌曲
     * @return
     */
    public ArrayList<MusicDown> queryMusicList(){
        // changeToContentValues writes isMusic only as 1 or 0, so queryMusicList and
        // queryMusicBagList split the table between them.
        String sql = "select * from downloads where isMusic=1 order by _id desc";
        Cursor c = getService().query(sql);
        return readListFromCursor(c);
    }
    
    /**
     * 查询所有专辑
     * @return
     */
    public ArrayList<MusicDown> queryMusicBagList(){
        String sql = "select * from downloads where isMusic=0 order by _id desc";
        Cursor c = getService().query(sql);
        return readListFromCursor(c);
    }

    /**
     * @param c
     * @return
     */
    private ArrayList<MusicDown> readListFromCursor(Cursor c) {
        // Always returns a list, empty when the cursor is null; the cursor is closed after its
        // last row.
        ArrayList<MusicDown> result = null;
        if (c != null) {
            int len = c.getCount();
            // Capacity is the row count plus 10% plus 5, in integer math: 20 rows gives
            // 20*110/100+5 = 27, and 0 rows gives 5.
            result = new ArrayList<MusicDown>(((len * 110) / 100) + 5);
            while (c.moveToNext()) {
                MusicDown md = new MusicDown();
                // Columns by position: 0 _id, 1 musicId, 2 name, 3 singer, 4 url, 5 picpath, 6
                // state, 7 downsize, 8 totalsize, 9 etag, 10 supportpart, 11 isMusic, 12 netType,
                // 13 isTask. Reordering the table's columns breaks this mapping here and in
                // readObjFromCursor.
                md.setId(c.getInt(0));
                md.setMusicId(c.getInt(1));
                md.setName(c.getString(2));
                md.setSinger(c.getString(3));
                md.setUrl(c.getString(4));
                md.setPicPath(c.getString(5));
                md.setState(c.getInt(6));
                // Both sizes are read as strings and turned into ints by StringUtil.toInt.
                md.setDownSize(StringUtil.toInt(c.getString(7)));
                md.setTotalSize(StringUtil.toInt(c.getString(8)));
                md.setEtag(c.getString(9));
                md.setSupportPart(c.getInt(10) == 0 ? false : true);
                md.setMusic(c.getInt(11) == 0 ? false : true);
                md.setNetType(c.getString(12));
                // isTask counts as true only when positive, while supportpart and isMusic treat
                // any non-zero value, negatives included, as true.
                md.setTask(c.getInt(13) > 0 ? true : false);
                result.add(md);
            }
            c.close();
        }
        if (result == null) {
            result = new ArrayList<MusicDown>(0);
        }
        return result;
    }

    /**
     * @param c
     * @return
     */
    private MusicDown readObjFromCursor(Cursor c) {
        // Reads only the first row and returns null for a null or empty cursor; a non-null cursor
        // is closed in both cases.
        MusicDown md = null;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            md = new MusicDown();
            md.setId(c.getInt(0));
            md.setMusicId(c.getInt(1));
            md.setName(c.getString(2));
            md.setSinger(c.getString(3));
            md.setUrl(c.getString(4));
            md.setPicPath(c.getString(5));
            md.setState(c.getInt(6));
            md.setDownSize(StringUtil.toInt(c.getString(7)));
            md.setTotalSize(StringUtil.toInt(c.getString(8)));
            md.setEtag(c.getString(9));
            md.setSupportPart(c.getInt(10) == 0 ? false : true);
            md.setMusic(c.getInt(11) == 0 ? false : true);
            md.setNetType(c.getString(12));
            md.setTask(c.getInt(13) > 0 ? true : false);
        }
        if (c != null) {
            c.close();
        }
        return md;
    }

    /**
     * 修改下载状态
     * 
     * @param id
     * @param state
     */
    public void updateState(int id, int state, String eTag, boolean supportPart) {
        // Writes only etag, state and supportpart, leaving sizes, url and netType as stored.
        ContentValues values = new ContentValues();
        values.put("etag", eTag);
        values.put("state", state);
        values.put("supportpart", supportPart ? 1 : 0);
        getService().update("downloads", values, "_id=" + id, null);
    }

    /**
     * 更新状态文件大小
     * 
     * @param id
     * @param state
     */
    public void updateStateAndSize(int id, int state, int totalSize, int downSize) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        // A non-positive total keeps the stored total, but downsize is always overwritten: (5,
        // PAUSED, 0, 1024) sets state 4 and downsize 1024 and leaves totalsize as it was.
        if (totalSize > 0) {
            values.put("totalsize", totalSize);
        }
        values.put("downsize", downSize);
        getService().update("downloads", values, "_id=" + id, null);
    }

    /**
     * Marks the row FINISHED with downsize and totalsize both set to fileSize, and replaces the
     * stored url with the given one.
     */
    public void updateFinish(int id, String url, int fileSize) {
        ContentValues values = new ContentValues();
        values.put("state", State.FINISHED);
        values.put("totalsize", fileSize);
        values.put("downsize", fileSize);
        values.put("url", url);
        getService().update("downloads", values, "_id=" + id, null);
    }

    /**
     * Integer codes stored in the state column; the queries above compare only against FINISHED.
     */
    public class State {
        public static final int DOWNING = 1;// 正在下载
        public static final int WATING = 2;// 等待下载
        public static final int FINISHED = 3;// 下载完成
        public static final int PAUSED = 4;// 下载暂停
        public static final int BREAK = 5;// 下载中断
    }
}
