/*
 * Downloads one byte range of a remote file into its own temporary file and reports progress, so
 * that several instances run as Callables can each fetch a part of one file and resume after an
 * interruption. call() builds the temporary file name from the target file name and the thread
 * index, reports the bytes already on disk, and then hands off to processDownload. processDownload
 * requests only the missing tail of the range with an HTTP Range header and appends it to that
 * file. A shared DownloadControl, when set, is polled so the thread can stop early, and it turns
 * each chunk into a progress value; the outcome is left in status for the caller to read.
 */
package com.ixranor.music.app.schoolarea.download.core;

import android.util.Log;

import com.ixranor.music.app.schoolarea.download.contants.DownloadConstant;
import com.ixranor.music.app.schoolarea.download.util.RequestHeaderUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * 下载线程
 * 
 */
public class DownloadThread implements Callable<String> {
    
    /**
     * Optional coordinator shared with other threads; when it is null, stop checks are skipped and
     * progress is reported as 0.
     */
    DownloadControl callCount;
    
    /** 所属的下载任务 */
    DownloadTask task;
    
    /**
     * 线程序号
     */
    private int threadIndex;
    
    /**
     * 开始位置
     */
    private long startPoint;
    
    /**
     * 结束位置
     */
    private long endPoint;
    
    /**
     * 文件名
     */
    private String fileAllName;
    
    /**
     * 下载URL
     */
    private String urlStr;
    
    /**
     * 读取超时，毫秒
     */
    private int readoutime = 10 * 1000;
    
    /**
     * 重新连接次数
     */
    private int redownloadinc = 0x1;
    
    /**
     * Result of the last processDownload run; it stays "DOWNLOAD_ERROR" until a range has been
     * fully read, and getStatus exposes it after call() returns.
     */
    private String status = "DOWNLOAD_ERROR";
    
    /**
     * Receives every progress callback; call() and processDownload use it without a null check, so
     * it must be set through a constructor before call().
     */
    CallStatusProgress callstatus;
    
    /**
     * 读写缓冲区大小
     */
    private final static int BUFFER_READ_SIZE = 8096;
    
    /**
     * 要保存的临时文件格式
     */
    private static final String FILE_TYPE = "tmp";
    
    /** 下载总长度 */
    private long contentLength;
    
    public DownloadThread() {
        super();
    }
    
    /**
     * startPoint and endPoint are inclusive byte offsets, so the range holds endPoint - startPoint
     * + 1 bytes; contentLength is the size of the whole file and is passed unchanged as the total
     * in each progress callback.
     */
    public DownloadThread(int threadIndex, long startPoint, long endPoint, long contentLength, String fileAllName,
            String urlStr, CallStatusProgress status) {
        this.threadIndex = threadIndex;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.contentLength = contentLength;
        this.fileAllName = fileAllName;
        this.urlStr = urlStr;
        callstatus = status;
    }
    
    public long getStartPoint() {
        return startPoint;
    }
    
    public void setStartPoint(long startPoint) {
        this.startPoint = startPoint;
    }
    
    public long getEndPoint() {
        return endPoint;
    }
    
    public void setEndPoint(long endPoint) {
        this.endPoint = endPoint;
    }
    
    public long getContentLength() {
        return contentLength;
    }
    
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
    
    public String getFileAllName() {
        return fileAllName;
    }
    
    public void setFileAllName(String fileAllName) {
        this.fileAllName = fileAllName;
    }
    
    public int getThreadIndex() {
        return threadIndex;
    }
    
    public void setThreadIndex(int threadIndex) {
        this.threadIndex = threadIndex;
    }
    
    public String getUrlStr() {
        return urlStr;
    }
    
    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }
    
    public String getStatus() {
        return status;
    }
    
    public int getRedownloadinc() {
        return redownloadinc;
    }
    
    public void setRedownloadinc(int redownloadinc) {
        this.redownloadinc = redownloadinc;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public int getReadoutime() {
        return readoutime;
    }
    
    private long total;
    
    public long getTotal() {
        return total;
    }
    
    public void setTotal(long total) {
        this.total = total;
    }
    
    public void setReadoutime(int readoutime) {
        this.readoutime = readoutime;
    }
    
    // 回调监听器
    public DownloadThread(CallStatusProgress callStatus) {
        callstatus = callStatus;
    }
    
    /**
     * Resumes this thread's range from the temporary file. assist is the byte count already saved,
     * but the length of an existing file overrides it, so a retry after a dropped connection
     * always continues from what is really on disk. Example: startPoint 1000, endPoint 1999 and
     * 300 saved bytes give a 1000-byte range, a Range of bytes=1300-1999 and 700 bytes still to
     * read; with 1000 or more saved bytes no request is made and the status is set to finished.
     */
    public void processDownload(String tempfilename, long assist) {
        
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        
        Log.e("先前临时文件大小:", new StringBuilder(String.valueOf(assist)).toString());
        File dir = new File(DownloadConstant.DOWNLOAD_DIRECTORY + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        final File destFile = new File(dir, tempfilename); // 要保存的临时文件
                                                           // 记录了当前线程已经下载的长度
        
        if (destFile.exists()) {
            assist = destFile.length();
            Log.e("临时文件大小:", new StringBuilder(String.valueOf(assist)).toString());
        }
        
        // Compares against the inclusive range length; a saved file at least that long counts as
        // already complete.
        if (assist < endPoint - startPoint + 1) {
            
            try {
                final HttpURLConnection httpConn = (HttpURLConnection) new URL(urlStr).openConnection();
                httpConn.setAllowUserInteraction(true); // 设置是否使用用户参与，用于获取用户名和密码之类
                httpConn.setConnectTimeout(10 * 1000); // 链接超时时间
                httpConn.setReadTimeout(readoutime); // 读取超时时间（针对获取InputStream）
                
                // 添加header
                RequestHeaderUtil.setHeader(httpConn);
                // Extra headers come from the owning task, so task must be assigned before a
                // download starts.
                RequestHeaderUtil.setHeaders(httpConn, task.headers);
                
                // Range头域 设置传送文件的始末位置
                long threadstartPoint = (assist + startPoint);
                httpConn.setRequestProperty("Range", "bytes=" + threadstartPoint + "-" + endPoint);
                
                // Sends the request; the status code is not checked, and an error response
                // surfaces when the input stream is opened.
                httpConn.getResponseCode();
                
                File dirr = new File(DownloadConstant.DOWNLOAD_DIRECTORY + "/");
                
                // 文件流
                bis = new BufferedInputStream(httpConn.getInputStream(), BUFFER_READ_SIZE);
                // Opened in append mode so that new bytes follow the ones already in the temporary
                // file.
                bos = new BufferedOutputStream(new FileOutputStream(new File(dirr, tempfilename), true),
                        BUFFER_READ_SIZE);
                
                // 开始下载
                long readed = 0;
                byte[] buffer = new byte[BUFFER_READ_SIZE];
                
                // Counted from the resumed position, not from startPoint, because only the missing
                // tail is requested.
                long needReadBytes = this.endPoint - threadstartPoint + 1;
                
                // read=-1说明已经读取完了
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    // The read that pushes the running count past needReadBytes ends the loop
                    // before it is written, and the check after the loop then sees readed above
                    // needReadBytes and marks the range finished.
                    readed += len;
                    
                    // 超出本线程负责的范围，不再写入
                    if (readed > needReadBytes) {
                        System.out.println("2,Current read " + len + " Thread " + threadIndex + " has readed "
                                + readed + ",needReadBytes:" + needReadBytes + ",startPos:" + threadstartPoint
                                + ",endPoint:" + endPoint + " bytes!");
                        System.out.println("Thread " + threadIndex + " finished!");
                        break;
                    }
                    
                    // Checked after each read, so a stop request ends the loop within one buffer;
                    // a stopped thread usually ends with readed short of needReadBytes and
                    // therefore with the error status.
                    if (callCount != null && callCount.isStopped()) {
                        break;
                    }
                    bos.write(buffer, 0, len);
                    callstatus.onDownloadProgress(callCount != null ? callCount.subtractProgress(len) : 0, contentLength);
                }
                
                // A stream that ends early, or a stop, leaves the error status, so the range can
                // be resumed later from the temporary file.
                if (readed >= needReadBytes) {
                    // 下载完了
                    status = "DOWNLOAD_HAS_FINISHED";
                }
                else {
                    // 下载状态
                    status = "DOWNLOAD_ERROR";
                }
            } catch (Throwable t) {
                // Only this dropped-connection message is retried. The output stream is closed
                // first so the appended bytes are flushed and the retry sees the true file length;
                // after ten seconds the method calls itself, and this repeats for as long as the
                // same message recurs. Out-of-space errors are rethrown with a fixed message so
                // that callers can recognise them by their text.
                if (t instanceof IOException && t.getMessage() != null
                        && t.getMessage().trim().equals("unexpected end of stream")) {
                    // 连接中途断开，等待后继续下载
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        bos = null;
                    }
                    try {
                        Thread.sleep(10 * 1000);
                        Log.e("中期读取数据异常", "fuuu.............继续下载");
                        processDownload(tempfilename, assist);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag before failing, so that an executor or
                        // caller can still see the interruption.
                        Thread.currentThread().interrupt();
                        throw new RuntimeException(e);
                    }
                    
                }
                else if (t != null && t instanceof IOException && t.getMessage() != null
                        && t.getMessage().equalsIgnoreCase("No space left on device")) {
                    // 存储空间不足够时
                    throw new RuntimeException("No space left on device");
                }
                else {
                    // Any other failure is wrapped and propagated after the finally block has
                    // closed both streams.
                    throw new RuntimeException(t);
                }
            } finally {
                // The retry path sets the output stream to null after closing it early, so it is
                // not closed a second time here.
                if (bis != null) {
                    try {
                        bis.close();
                        Log.e("in.close()", "in.close()");
                    } catch (IOException e) {
                        
                        throw new RuntimeException(e);
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                        Log.e("out.close()", "out.close()");
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        else {
            // Logs a one-based thread number for a range that is already complete.
            System.out.println("Thread " + (threadIndex + 1) + ",needReadBytes = " + (endPoint - startPoint));
            status = "DOWNLOAD_HAS_FINISHED";
        }
    }
    
    /**
     * Builds the temporary file name by removing the last extension: "song.mp3" with threadIndex 2
     * becomes "song_2.tmp", and a name with no dot, such as "song", also becomes "song_2.tmp". The
     * method returns "1" whenever processDownload returns without throwing, even if status still
     * holds the error value, so callers must read getStatus for the real outcome.
     */
    @Override
    public String call() throws Exception {
        try {
            long assist = 0;// 记录上次下载完毕后的文件尾部位置，以便下次续传
            
            int indexOfPoint = fileAllName.lastIndexOf(".");
            String fileName = indexOfPoint < 0 ? fileAllName : fileAllName.substring(0, indexOfPoint);// 文件名
            
            String tempfilename = fileName + "_" + threadIndex + "." + FILE_TYPE; // 要保存的临时文件
                                                                                  // 记录了当前线程已经下载的长度
                                                                                  
            File dir = new File(DownloadConstant.DOWNLOAD_DIRECTORY + File.separator);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            
            final File destFile = new File(dir, tempfilename); // 要保存的临时文件
                                                               // 记录了当前线程已经下载的长度
            
            // 获取文件已经下载的长度
            boolean isExist = destFile.exists();
            
            // Bytes already on disk are reported once as progress before resuming, so the caller's
            // running total includes them.
            if (isExist) {
                assist = destFile.length();
                callstatus.onDownloadProgress(callCount != null ? callCount.subtractProgress(assist) : 0, contentLength);
                processDownload(tempfilename, assist);
            }
            else {
                processDownload(tempfilename, 0);
            }
            
            return "1";
        } catch (Throwable t) {
            // Every failure is wrapped in a RuntimeException; a message that mentions lack of
            // space, in any letter case, is normalised to the fixed text so that callers can match
            // it.
            if (t != null && t.getMessage() != null
                    && t.getMessage().toLowerCase().contains("No space left on device".toLowerCase())) {
                throw new RuntimeException("No space left on device");
            }
            else {
                throw new RuntimeException(t);
            }
        }
    }
    
    public DownloadControl getCallCount() {
        return callCount;
    }
    
    public void setCallCount(DownloadControl callCount) {
        this.callCount = callCount;
    }
}
