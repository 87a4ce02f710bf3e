/*
 * Downloads a numbered series of resource files into the app data directory before a
 * ClassDetailFlipper screen uses them, and only fetches files that are not already present
 * locally. The constructor sizes the work and hands the naming scheme to the target. onPreExecute
 * then shows a cancelable progress dialog and creates the club/pic and club/mp3 folders.
 * doInBackground walks the indices and downloads each missing file, and onPostExecute closes the
 * dialog and either reports readiness or finishes the target. The cancled flag is shared between
 * the dialog's cancel listener, the background loop and onPostExecute.
 */
package com.ixranor.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ixranor.common.asynctask.WeakAsyncTask;
import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.log.Logs;
import com.ixranor.common.system.SystemResource;
import com.ixranor.music.MusicApp;
import com.ixranor.music.app.category.ClassDetailFlipper;
import com.ixranor.utils.tools.DialogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadClubAsyncTask extends WeakAsyncTask<String, Void, Boolean, ClassDetailFlipper>
{
    private static final String TAG = "LoadResource";
    
    private String surfix;
    
    private String prefix;
    
    private int max;
    
    private int allMax;
    
    private boolean cancled = false;
    
    private boolean isSound = false;
    
    private ProgressDialog pd = null;
    
    public LoadClubAsyncTask(ClassDetailFlipper target, String prefix,
                                String surfix, int max, boolean isSound)
    {
        super(target);
        this.max = max;
        this.surfix = surfix;
        this.prefix = prefix;
        this.isSound = isSound;
        // A prefix containing "anim" adds eight sound items after the main ones, so max 20 gives
        // allMax 28, with indices 20 to 27 fetching o1.mp3 to o8.mp3.
        if (prefix.contains("anim"))
        {
            allMax = max + 8;
        }
        else
        {
            allMax = max;
        }
        // The target learns the prefix and suffix at construction time, before the task runs and
        // before any file has been downloaded.
        target.initResources(prefix, surfix);
    }
    
    protected void onPreExecute(ClassDetailFlipper target)
    {
        super.onPreExecute(target);
        pd = DialogUtils.showTip(target, "请稍候","正在加载数据资源，请稍候...");
        pd.setCancelable(true);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // The loop checks this flag only before starting each item, so a download already
                // in progress runs to completion after the user cancels.
                cancled = true;
                target.finish();
            }
        });
        File pic = new File(SystemResource.getAppDataDirectory()+"/club/pic");
        if (!pic.exists())
        {
            pic.mkdirs();
        }
        File mp3 = new File(SystemResource.getAppDataDirectory()+"/club/mp3");
        if (!mp3.exists())
        {
            mp3.mkdirs();
        }
    }
    
    @Override
    protected Boolean doInBackground(ClassDetailFlipper target, String... params)
    {
        for (int i = 0; !cancled && i < allMax; i++)
        {
            if (i < max)
            {
                String localFile = getLocalResourcePath(i);
                // exist treats files of 10 KB or less as missing, so small files are fetched
                // again; fileEmpty additionally deletes a zero-length file as a side effect.
                if (!exist(localFile) || fileEmpty(localFile))
                {
                    String httpPath = getHttpResourcePath(i);
                    download(httpPath, localFile);
                }
            }
            else
            {
                // Sound mode is switched on for good here so both path builders produce mp3 names,
                // and subtracting max restarts numbering, so i equal to max maps to o1.mp3.
                isSound = true;
                String localFile = getLocalResourcePath(i - max);
                if (!exist(localFile))
                {
                    String httpPath = getHttpResourcePath(i - max);
                    download(httpPath, localFile);
                }
            }
        }
        return true;
    }

    /**
     * This returns the cancel flag, so it is true only after the dialog was cancelled.
     */
    public boolean isLoadingEnd()
    {
    	return cancled;
    }
    
    @Override
    protected void onPostExecute(ClassDetailFlipper target, Boolean result)
    {
        super.onPostExecute(target, result);
        if (pd != null && pd.isShowing())
        {
        	if (target != null && !target.isFinishing()) 
            {
                DialogUtils.dimiss(target, pd);
            }
        }
        // When not cancelled, the target is told its resources are ready even if some downloads
        // failed, because doInBackground always returns true.
        if (!cancled)
        {
            target.onResourcesReady();
        }
        else
        {
        	if (target != null && !target.isFinishing()) 
            {
                target.finish();
            }
        }
    }
    
    /**
     * Picture names are zero-padded to two digits, so prefix "anim" with suffix ".png" gives
     * anim03.png for 3 and anim12.png for 12; sound names are one-based, so 0 gives o1.mp3.
     */
    private String getLocalResourcePath(int current)
	{
		String sendFilePath = null;
		StringBuilder resourceFileName = new StringBuilder();
		if (isSound)
		{
			resourceFileName.append(SystemResource.getAppDataDirectory()).append(
					"/club/mp3/o").append(current + 1).append(".mp3");
			sendFilePath = resourceFileName.toString();
		}
		else
		{
			if (current < 10)
			{
				resourceFileName.append(SystemResource.getAppDataDirectory())
						.append("/club/pic/").append(prefix).append("0").append(
								current).append(surfix);
				sendFilePath = resourceFileName.toString();
			}
			else
			{
				resourceFileName.append(SystemResource.getAppDataDirectory())
						.append("/club/pic/").append(prefix).append(current)
						.append(surfix);
				sendFilePath = resourceFileName.toString();
			}
		}
		return sendFilePath;
	}

	private String getHttpResourcePath(int current)
	{
		String sendFilePath = null;
		StringBuilder resourceFileName = new StringBuilder();
		if (isSound)
		{
			// The host comes from the music.resources.host system property, falling back to the
			// built-in default; the URL uses the same folder and name layout as the local path.
			resourceFileName.append(
					System.getProperty("music.resources.host", "http://www.resources.example/res") + "/club/mp3/o").append(current + 1)
					.append(".mp3");
			sendFilePath = resourceFileName.toString();
		}
		else
		{
			if (current < 10)
			{
				resourceFileName.append(
						System.getProperty("music.resources.host", "http://www.resources.example/res") + "/club/pic/")
						.append(prefix).append("0").append(current).append(
								surfix);
				sendFilePath = resourceFileName.toString();
			}
			else
			{
				resourceFileName.append(
						System.getProperty("music.resources.host", "http://www.resources.example/res") + "/club/pic/")
						.append(prefix).append(current).append(surfix);
				sendFilePath = resourceFileName.toString();
			}
		}
		return sendFilePath;
	}

	private boolean exist(String filePath)
	{
		try
		{
			File file = new File(filePath);
			// The file must exceed 10 KB, which is 10240 bytes, to count as present.
			if (file.exists() && file.length() > 1024 * 10)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean fileEmpty(String filePath)
	{
		boolean result = false;
		try
		{
			File file = new File(filePath);
			if (file.exists() )
			{
				long len = file.length();
				if (len == 0)
				{
					file.delete();
					return true;
				}
			}
		}
		catch (Exception e)
		{
			
		}
		return result;
	}
	
	public void download(String fromPath, String toFile)
	{
		URL URL = null;
        InputStream is = null;
        BufferedInputStream bis = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		
		int BUF_SIZE = 1024;

		// This gives an 8192-byte copy buffer, read from a stream buffered at 16384 bytes.
		BUF_SIZE *= 8;

		try
		{
			File f = new File(toFile);
			// An empty placeholder file is created before connecting, so a failed connection
			// leaves a zero-length file that fileEmpty removes on a later run.
			if (!f.exists())
				f.createNewFile();

			URL = new URL(fromPath);
			HttpUtils.setProxy();
			conn = (HttpURLConnection) URL.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("Connection", "close");
			conn.connect();
			is = conn.getInputStream();
			
			int code = conn.getResponseCode();
			
			// The output is opened, which truncates it, before the status is checked, so a non-200
			// reply that gets this far leaves an empty file.
			fos = new FileOutputStream(toFile);
			if (code == 200)
			{
				bis = new BufferedInputStream(is, 16384);
				byte[] buffer = new byte[BUF_SIZE];
				int len = 0;
				while ((len = bis.read(buffer)) != -1)
				{
					fos.write(buffer, 0, len);
					
					// 流量统计
					MusicApp.add(len);
				}
			}
			
		} 
		catch (IOException e)
		{
			// Errors are only logged, so the background loop moves on to the next item.
			Logs.e(TAG, e.getMessage());
		}
		finally
		{
			// Each close is guarded by a null check because any step may have failed before its
			// resource was created, and exceptions thrown while closing are ignored.
			try
			{
				if (is != null) 
					is.close();
				if (bis != null)
					bis.close();
				if (fos != null)
					fos.close();
				if(conn != null)
					conn.disconnect();
			} 
			catch (Exception e2)
			{
			}
		}
	}
}
