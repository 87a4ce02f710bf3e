/*
 * Runnable that fetches one DownloadInfo over HTTP into a .dt file under the storage download
 * directory, then renames it to the final .mp3 or .zip and marks the table row finished with state
 * 3. run checks the card and the paths, resumes from the stored downloaded size with a Range
 * request, and judges completion by comparing downloaded and total sizes. Progress reaches the
 * table every 100 reads. Failures go through onError, which saves progress and asks the service to
 * cancel the task. Clearing running ends the copy loop early and skips the finishing step.
 */
package com.ixranor.music.download;

import android.content.ContentValues;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ixranor.a.device.ApnManager;
import com.ixranor.a.device.AppEnvironment;
import com.ixranor.http.NetConfig;
import com.ixranor.common.log.Logger;
import com.ixranor.data.AppData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask
    implements Runnable
{

    /**
     * The paths are fixed here: a music item named song gives the download directory plus
     * song.mp3, otherwise song.zip, and the same path plus .dt while downloading.
     */
    DownloadTask(DownloadService downloadservice, DownloadInfo downloadinfo)
    {
        running = true;
        downloaded = 0;
        minSpace = 100L;
        stopped = false;
        url = null;
        downloadDir = null;
        tempPath = null;
        finalPath = null;
        totalSize = 0;
        contentSize = 0;
        service = downloadservice;
        info = downloadinfo;
        downloadDir = (new StringBuilder(String.valueOf(AppEnvironment.getStorageDir()))).append("/download/").toString();
        if(info.isMusic())
            finalPath = (new StringBuilder(String.valueOf(downloadDir))).append(downloadinfo.getName()).append(".mp3").toString();// 保存位置为指定的SD卡里的路径
        else
            finalPath = (new StringBuilder(String.valueOf(downloadDir))).append(downloadinfo.getName()).append(".zip").toString();// 保存位置为指定的SD卡里的路径
        tempPath = (new StringBuilder(String.valueOf(finalPath))).append(".dt").toString();// 下载中的临时文件
    }

    /**
     * Saves contentSize and the record's downloaded size, which updateProgress also marks as state
     * 1, before the service cancels the task.
     */
    private void onError(String message)
    {
        Logger.logError("DownloadPackage", (new StringBuilder("下载异常downloadExcepitonDel : ")).append(message).toString());
        DownloadDao downloaddao = DownloadDao.getInstance();
        int i = info.getId();
        int j = contentSize;
        int k = info.getDownloadSize();
        downloaddao.updateProgress(i, j, k);
        service.cancelTask(info);
    }

    /**
     * Returns true only when the body was read to its end; false means running was cleared during
     * the copy. The file, the stream and the connection are closed in the finally block on every
     * path.
     */
    private boolean download(String urlString, DownloadRange downloadrange)
        throws DownloadAbortException, IOException
    {
        boolean ret = false;
        HttpURLConnection httpURLConnection = (HttpURLConnection)(new URL(urlString)).openConnection();
        RandomAccessFile randomAccessFile = null;
        InputStream is = null;
        BufferedInputStream in = null;
        try {
        httpURLConnection.setConnectTimeout(20000);
        httpURLConnection.setReadTimeout(30000);
        httpURLConnection.setRequestProperty("userId", AppData.userId); // 添加用户的唯一标识串
        if(downloadrange != null)
            httpURLConnection.setRequestProperty("Range", (new StringBuilder("bytes=")).append(downloadrange.start).append("-").toString());// 从已下载的位置继续请求
        httpURLConnection.connect();
        int rspCode = httpURLConnection.getResponseCode();
        // A ranged request must get 206, or 200 (the whole file) when it starts at 0, and a full
        // request must get 200; any other code is an IOException.
        if(downloadrange != null && rspCode != 206 && !(rspCode == 200 && downloadrange.start == 0))
            throw new IOException();
        if(downloadrange == null && rspCode != 200)
            throw new IOException();
        // The reported length minus one is weighed against the stored total, and the larger wins.
        // For example, a length of 5000 with a stored total of 8000 keeps 8000, and an unknown
        // length of -1 gives -2, so the stored total stands.
        contentSize = httpURLConnection.getContentLength() - 1;
        int i = contentSize;
        contentSize = info.getTotalSize(); // 取返回长度与已记录总长度中较大的一个
        if(contentSize < i)
            contentSize = i;
        if(contentSize > 0)
            info.setTotalSize(contentSize);
        else
            contentSize = info.getTotalSize();
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		StatFs stat = new StatFs(sdPath);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are block size times available blocks on external storage; fewer than
        // minSpace, 100 bytes, aborts the download before the file is opened.
        long availableMemory = blockSize * availableBlocks;
        if(availableMemory < minSpace)
            throw new DownloadAbortException("异常终止-sd卡空间不足");

        // Writes the settled total with a downloaded count of 0 before copying, until the first
        // periodic update replaces it.
        DownloadDao.getInstance().updateProgress(info.getId(), contentSize, 0);
        randomAccessFile = new RandomAccessFile(tempPath, "rw");
		if (downloadrange != null)
			randomAccessFile.seek(downloadrange.start);
		is = httpURLConnection.getInputStream();
		new BufferedInputStream(is, 8192);
		in = new BufferedInputStream(is, 8192);// 8K缓冲
		byte[] buffer = new byte[1024];
		int count = -1;
		int temp = 0;
		// downloaded grows from its resume value, so it counts the bytes of the whole file rather
		// than those of this response.
		while ((count = in.read(buffer)) != -1) {
			if (!running)
				break;
			randomAccessFile.write(buffer, 0, count);
			downloaded += count;
			info.setDownloadSize(downloaded);
			// One table write per 100 reads of up to 1024 bytes, so a 1 MB body read in full
			// chunks costs about ten writes.
			if (++temp >= 100) {
				DownloadDao.getInstance().updateProgress(info.getId(), contentSize, info.getDownloadSize());
				temp = 0;
			}
		}
		// 只有读完全部内容时才视为成功
		if (count == -1) {
			ret = true;
		}
        } finally {
            try {
                if (randomAccessFile != null)
                    randomAccessFile.close();
                if (in != null)
                    in.close();
                else if (is != null)
                    is.close();
            } finally {
                httpURLConnection.disconnect();
            }
        }
		return ret;
    }

    /**
     * Canonical paths resolve .. and symbolic links, so a name such as ../x lands outside the
     * directory and fails. Requiring the separator also rejects a sibling such as download2 that
     * shares the prefix.
     */
    private boolean isInsideDownloadDir(String path)
        throws IOException
    {
        String base = new File(downloadDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    public final String getName()
    {
        String name = "";
        if(info == null)
            name = "";
        else
        {
            name = info.getName() == null ? "" : info.getName();
        }
        return name;
    }

    @Override
    public final synchronized void run()
    {
        try
        {
        	mediaState = Environment.getExternalStorageState();
			if (!mediaState.equals(Environment.MEDIA_MOUNTED)) {
				throw new Exception("异常终止-sd卡未发现，请插入sd卡后重试");
			}
			
			File file = new File(downloadDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			
			// A name that leads outside downloadDir ends the run before the temp file is touched.
			if (!isInsideDownloadDir(finalPath) || !isInsideDownloadDir(tempPath)) {
				throw new Exception("下载包名称无效");
			}
			
			// create file for the downlaod file if it doesn't exist
			file = new File(tempPath);
			// No temp file means a fresh start; an existing one is kept for resuming, and any
			// existing final file is deleted first.
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file = new File(finalPath);
				if (file.exists()) {
					file.delete();
				}
				file = new File(tempPath);
				if (file.exists()) {
				}
			}
			
			// The resume point comes from the record: a stored downloaded size of 3000 sends Range
			// bytes=3000- and seeks the file to 3000.
			totalSize = info.getTotalSize();
			downloaded = info.getDownloadSize();
			int i = downloaded;
			info.setSupportPart(true);
			NetConfig.networkType = (new ApnManager()).getNetworkType(service.getApplicationContext());// 每次启动下载时，获取当前的网络制式

			if(!info.isSupportPart()) { // 不支持范围下载
                downloaded = 0;
                download(info.getUrl2(), null);
                
            } else {
                try
                {   // 支持范围下载
                    download(info.getUrl2(), new DownloadRange(service, downloaded, totalSize));
                }
                catch(IOException ioexception1)
                {
                	ioexception1.printStackTrace();
                	// Only this exact message re-queues the task, after a 10-second sleep; the size
                	// check below then frees this run's slot. Other IOExceptions are rethrown and
                	// reported through onError.
                	if (ioexception1.getMessage().trim().equals(
                			"unexpected end of stream")) {  // 网络中断时，休息10秒后重新加入下载
                		Log.e("下载中断", "休息10秒尝试重新连接");
                    	Thread.sleep(10000);
                    	// The re-queued info already holds the bytes received, so the next run
                    	// resumes from there.
                    	service.enqueueTask(info);
                	} else {
                		throw ioexception1;
                	}
                }
            }
			File oldFile;
			if (!running) {
			} else if (info.getDownloadSize() < info.getTotalSize()) // 下载文件大小不足
				if (Math.abs(info.getTotalSize() - info.getDownloadSize()) > 100) {  // 相差超过100字节才视为异常
					onError("下载包大小异常");
				} else { // 相差不大，视为下载完成
					// file download was a success
					File oldFile2 = new File(tempPath);
					File newFile2 = new File(finalPath);
					oldFile2.renameTo(newFile2);
					// 标记为下载完成
					info.setState(3);
					// 同步数据库
					DownloadDao.getInstance();
					ContentValues values = new ContentValues();
					values.put("state", Integer.valueOf(3));
					// Both sizes become contentSize and url becomes the local final path, so later
					// reads of this row point at the file.
					values.put("totalsize", Integer.valueOf(contentSize));
					values.put("downsize", Integer.valueOf(contentSize));
					values.put("url", finalPath);
					DownloadDao.getDataService().update("downloads", values, "_id=" + info.getId(), null);
					service.finishTask(info);
				}
			else {
				// file download was a success
				oldFile = new File(tempPath);
				File newFile = new File(finalPath);
				oldFile.renameTo(newFile);
				// 标记为下载完成
				info.setState(3);
				// 同步数据库
				DownloadDao.getInstance();
				ContentValues values = new ContentValues();
				values.put("state", Integer.valueOf(3));
				values.put("totalsize", Integer.valueOf(contentSize));
				values.put("downsize", Integer.valueOf(contentSize));
				values.put("url", finalPath);
				DownloadDao.getDataService().update("downloads", values, "_id=" + info.getId(), null);
				service.finishTask(info);
			}
        } catch (DownloadAbortException downloadabort) {
        	// An abort passes its own message to onError; every other exception, including a
        	// rethrown IOException, shows a generic retry message.
        	downloadabort.printStackTrace();
			// 如果出现该异常，终止
			onError(downloadabort.getMessage());
        } catch (Exception ex) {
        	ex.printStackTrace();
			onError("异常终止,点击重试");
		}
    }

    final DownloadService service;
    DownloadInfo info;
    /**
     * True from construction; when false, the copy loop stops after its next read and run skips
     * the finishing step.
     */
    boolean running;
    int downloaded;
    private String mediaState;// SD卡的可用状态
    long minSpace;
    boolean stopped;
    String url;
    private String downloadDir; 
    private String tempPath;
    private String finalPath;
    int totalSize; // 该下载包的总字节数
    int contentSize;
}
