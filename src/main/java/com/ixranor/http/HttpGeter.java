/*
 * Fetches images, response bodies and status codes over http and https. Plain http URLs go through
 * HttpURLConnection after NetConfig.configureProxy. https URLs go through a raw socket from
 * SocketFactoryHolder, checked with checkHost, on which the request is written and the response
 * parsed by hand. fetchResponse passes https URLs to fetchResponseOverSocket and fills an
 * HttpResult, fetchStatusCode returns only the status, and loadBitmap decodes the bytes into a
 * Bitmap, caching https images in a file first. I/O failures are caught inside each method and
 * become a null bitmap or a status code instead of being thrown.
 */
package com.ixranor.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.utils.ui.RequestParamsBuilder;
import com.ixranor.utils.webview.HttpResponseReader;
import com.ixranor.utils.webview.SocketFactoryHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Has only static methods and no fields, so calls share no state; each call opens and closes its
 * own connection or socket.
 */
public final class HttpGeter
{

    /**
     * Returns a decoded Bitmap for an http or https URL. It returns null when the scheme is
     * neither, the request fails, the status is not 200, or the bytes do not decode. The elapsed
     * time since start is logged before every return.
     */
    public static Bitmap loadBitmap(String url)
    {
        String cacheFileName;
        long start;
        Bitmap bmp;
        HttpURLConnection httpConn;
        ByteArrayOutputStream out;
        InputStream in;
        cacheFileName = null;
        start = System.currentTimeMillis();
        Logger.logInfo("HttpGeter", (new StringBuilder("Bitmap url = ")).append(url).toString());
        bmp = null;
        httpConn = null;
        out = null;
        in = null;
        BufferedInputStream bis = null;
        try
        {
            if(url.startsWith("https:"))
            {
                cacheFileName = url.substring(url.lastIndexOf("/") + 1);
                File downLoadDirFile = new File(StoragePaths.appDownloadDir);
                // mkdir creates only the last directory level, so the parent of appDownloadDir
                // must already exist for the cache file to open.
                if(!downLoadDirFile.exists())
                    downLoadDirFile.mkdir();
                File downFile = new File((new StringBuilder(String.valueOf(StoragePaths.appDownloadDir))).append(cacheFileName).toString());
                Socket socket = null;
                BufferedOutputStream bos = null;
                try
                {
                    URI uri = new URI(url);
                    String hostName = uri.getHost();
                    // getPort returns -1 when the URL has no explicit port, so the https default
                    // port 443 is used then.
                    int port = uri.getPort() != -1 ? uri.getPort() : 443;
                    // getPath leaves out any query string, so only the path goes on the POST line.
                    String path = uri.getPath();
                    socket = SocketFactoryHolder.checkHost(SocketFactoryHolder.getSocketFactory().createSocket(hostName, port));
                    socket.setSoTimeout(20000);
                    // The form body carries the user id, e.g. an id of 42 gives userId=42, whose
                    // length of 9 is sent as Content-Length.
                    String reqData = (new StringBuilder(String.valueOf(URLEncoder.encode("userId", "utf-8")))).append("=").append(URLEncoder.encode(AppData.userId, "utf-8")).toString();
                    OutputStreamWriter writer = new OutputStreamWriter(socket.getOutputStream(), "utf-8");
                    BufferedWriter bWriter = new BufferedWriter(writer);
                    bWriter.write((new StringBuilder("POST ")).append(path).append(" HTTP/1.1\r\n").toString());
                    bWriter.write((new StringBuilder("Host: ")).append(hostName).append("\r\n").toString());
                    bWriter.write((new StringBuilder("Content-Length: ")).append(reqData.length()).append("\r\n").toString());
                    bWriter.write("Content-Type: application/x-www-form-urlencoded\r\n");
                    // Connection: close has the server end the stream after its response, and the
                    // end of that stream is what stops the read loop below.
                    bWriter.write("Connection: close\r\n");
                    bWriter.write("\r\n");
                    bWriter.write(reqData);
                    bWriter.write("\r\n");
                    bWriter.flush();
                    HttpResponseReader reader = new HttpResponseReader(socket.getInputStream());
                    // The file is opened before any response line is read, so it is created even
                    // when the response has no body.
                    bos = new BufferedOutputStream(new FileOutputStream(downFile));
                    // The body starts after the first empty line of the response
                    boolean header = false;
                    while(true)
                    {
                        String line = reader.readLine();
                        if(line == null)
                        {
                            bos.flush();
                            bos.close();
                            break;
                        }
                        if(line.length() == 0)
                            header = true;
                        if(header)
                        {
                            byte buf[] = new byte[2048];
                            int read;
                            while((read = reader.read(buf)) != -1)
                            {
                                bos.write(buf, 0, read);
                                bos.flush();
                            }
                            // The stream is now at its end, so the next readLine returns null.
                            // That path flushes and closes the file on success.
                            header = false;
                        }
                    }
                }
                catch(Exception e1)
                {
                    // A failed download is only printed; decoding below still runs on whatever the
                    // file holds.
                    e1.printStackTrace();
                }
                finally
                {
                    // Closes the file and then the socket, each in its own try, so a failure
                    // closing one does not skip the other.
                    try
                    {
                        if(bos != null)
                            bos.close();
                    }
                    catch(IOException e5)
                    {
                        e5.printStackTrace();
                    }
                    try
                    {
                        if(socket != null)
                            socket.close();
                    }
                    catch(IOException e6)
                    {
                        e6.printStackTrace();
                    }
                }
                FileInputStream stream = null;
                try
                {
                    stream = new FileInputStream(downFile);
                    Drawable drawable = Drawable.createFromStream(stream, "src");
                    // Opaque drawables get RGB_565 and all others ARGB_8888 so that alpha is kept.
                    // Any exception before createBitmap returns is caught below and leaves bmp
                    // null.
                    bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                    // Drawing the drawable at its intrinsic size onto a canvas over the new bitmap
                    // copies the file's image into bmp.
                    Canvas canvas = new Canvas(bmp);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                    stream.close();
                    in = null;
                    // These locals are never set on the https path; clearing them leaves the outer
                    // finally nothing to close.
                    bis = null;
                    httpConn = null;
                }
                catch(Exception e3)
                {
                    e3.printStackTrace();
                    if(stream != null)
                        try
                        {
                            stream.close();
                        }
                        catch(IOException e7)
                        {
                            e7.printStackTrace();
                        }
                    in = null;
                    bis = null;
                    httpConn = null;
                }
            } else
            if(url.startsWith("http:"))
            {
                URL imgUrl = new URL(url);
                // NetConfig.configureProxy runs before each openConnection in this class.
                NetConfig.configureProxy();
                httpConn = (HttpURLConnection)imgUrl.openConnection();
                httpConn.setConnectTimeout(10000);
                httpConn.setReadTimeout(10000);
                httpConn.setRequestProperty("Connection", "close");
                httpConn.connect();
                in = httpConn.getInputStream();
                // The input stream is taken before the status is checked, so a status that makes
                // getInputStream throw ends in the outer catch with bmp null.
                int code = httpConn.getResponseCode();
                int contentLength = httpConn.getContentLength();
                Logger.logInfo("HttpGeter", (new StringBuilder("contentLength: ")).append(contentLength).toString());
                // Content-Length sizes the buffer when the server sends one, e.g. 51234 gives a
                // 51234-byte buffer. Otherwise the -1 for unknown falls back to 100 KB.
                if(contentLength > 0)
                    out = new ByteArrayOutputStream(contentLength);
                else
                    out = new ByteArrayOutputStream(102400);
                // Only status 200 is decoded; any other status returns null.
                if(code == 200)
                {
                    bis = new BufferedInputStream(in, 16384);
                    byte buf[] = new byte[8192];
                    int read;
                    while((read = bis.read(buf)) != -1)
                        out.write(buf, 0, read);
                    byte data[] = out.toByteArray();
                    // AppEnvironment.getBitmapOptions supplies the decode options; decodeByteArray
                    // returns null for bytes that are not an image.
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length, AppEnvironment.getBitmapOptions());
                }
            }
        }
        catch(Exception e2)
        {
            Logger.logInfoWithException("HttpGeter", e2.getMessage(), e2);
        }
        finally
        {
            // Streams are closed before disconnect. They share one try, so a failing close skips
            // the ones after it and is only logged.
            try
            {
                if(in != null)
                    in.close();
                if(bis != null)
                    bis.close();
                if(out != null)
                    out.close();
                if(httpConn != null)
                    httpConn.disconnect();
            }
            catch(Exception e4)
            {
                Logger.logInfoWithException("HttpGeter", "close catch Exception", e4);
            }
        }
        Logger.logInfo("HttpGeter", (new StringBuilder("return in ")).append(System.currentTimeMillis() - start).append(" ms").toString());
        return bmp;
    }

    /**
     * https goes through a hand-written socket request. Schemes other than http or https return
     * null. A timeout of 0 or less means 30 s.
     */
    public static HttpResult fetchResponse(String url, int timeoutMilliSeconds)
    {
        if(url.startsWith("https:"))
            return fetchResponseOverSocket(url, timeoutMilliSeconds);
        if(!url.startsWith("http:"))
            return null;
        System.currentTimeMillis();
        HttpResult result = new HttpResult();
        HttpURLConnection httpConn = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        BufferedInputStream bis = null;
        try
        {
            URL u = new URL(url);
            NetConfig.configureProxy();
            httpConn = (HttpURLConnection)u.openConnection();
            if(timeoutMilliSeconds > 0)
            {
                httpConn.setConnectTimeout(timeoutMilliSeconds);
                httpConn.setReadTimeout(timeoutMilliSeconds);
            } else
            {
                httpConn.setConnectTimeout(30000);
                httpConn.setReadTimeout(30000);
            }
            // Headers from buildRequestParams are added, skipping any pair whose name or value is
            // blank, and Connection: close is set after them.
            java.util.HashMap entityMap = RequestParamsBuilder.buildRequestParams();
            java.util.Set entryset = entityMap.entrySet();
            Iterator iter = entryset.iterator();
            while(iter.hasNext()) 
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
                String name = (String)entry.getKey();
                String value = (String)entry.getValue();
                if(!StringUtils.isBlank(name) && !StringUtils.isBlank(value))
                    httpConn.setRequestProperty(name, value);
            }
            httpConn.setRequestProperty("Connection", "close");
            httpConn.connect();
            // getResponseCode sends the request and reads the status. The status is stored even on
            // paths that never read the body.
            result.setStatusCode(httpConn.getResponseCode());
            int contentLength = httpConn.getContentLength();
            if(contentLength > 0)
                out = new ByteArrayOutputStream(contentLength);
            else
                out = new ByteArrayOutputStream(102400);
            // On 200 the body is decoded with NetConfig.charset and code holds its byte count,
            // e.g. a 1024-byte body gives code 1024.
            if(result.getStatusCode() == 200)
            {
                in = httpConn.getInputStream();
                bis = new BufferedInputStream(in, 16384);
                byte buf[] = new byte[8192];
                int read;
                while((read = bis.read(buf)) != -1) 
                    out.write(buf, 0, read);
                result.setContent(new String(out.toByteArray(), NetConfig.charset));
                result.setCode(out.toByteArray().length);
            } else
            if(result.getStatusCode() == 301 || result.getStatusCode() == 302)
            {
                // For 301 or 302 the content is the Location header, or empty when there is none;
                // code is not set on this path.
                String location = httpConn.getHeaderField("Location");
                result.setContent(location != null ? location : "");
            } else
            {
                result.setContent("");
                result.setCode(0);
            }
        }
        catch(Exception e)
        {
            // An exception leaves empty content and code 0, and the status comes from the
            // exception. A message containing "authentication" gives 401. Socket, host lookup and
            // missing-file failures give 404. A SocketTimeoutException gives 1000, and anything
            // else gives 500.
            result.setContent("");
            result.setCode(0);
            Logger.logInfoWithException("HttpGeter", e.getMessage(), e);
            if(e.getMessage() != null && e.getMessage().contains("authentication"))
                result.setStatusCode(401);
            else
            if((e instanceof SocketException) || (e instanceof NoRouteToHostException) || (e instanceof UnknownHostException) || (e instanceof FileNotFoundException) || ((e instanceof ConnectException) && e.getMessage() != null && !e.getMessage().contains("time")))
                result.setStatusCode(404);
            else
            if((e instanceof SocketTimeoutException) || ((e instanceof ConnectException) && e.getMessage() != null && e.getMessage().contains("time")))
                result.setStatusCode(1000);
            else
                result.setStatusCode(500);
        }
        finally
        {
            try
            {
                if(in != null)
                    in.close();
                if(bis != null)
                    bis.close();
                if(out != null)
                    out.close();
                if(httpConn != null)
                    httpConn.disconnect();
            }
            catch(Exception e)
            {
                Logger.logInfoWithException("HttpGeter", "close catch Exception", e);
                // A failed close overrides whatever was set, even a 200 with a body, with status
                // 500, empty content and code 0.
                result.setStatusCode(500);
                result.setContent("");
                result.setCode(0);
            }
        }
        return result;
    }

    /**
     * Sends a request with the given headers and returns only the status; headerParams may be
     * null. Only an IOException is mapped to a code, by the same rules as fetchResponse. Any other
     * exception leaves the method once the finally block has run.
     */
    public static int fetchStatusCode(String url, HashMap headerParams)
    {
        long start = System.currentTimeMillis();
        int statusCode = 0;
        HttpURLConnection httpConn = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Logger.logInfo("HttpGeter", url);
        try
        {
            URL u = new URL(url);
            NetConfig.configureProxy();
            httpConn = (HttpURLConnection)u.openConnection();
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            // Null headerParams skips this block. Otherwise blank names or values are skipped as
            // in fetchResponse.
            if(headerParams != null)
            {
                java.util.Set entryset = headerParams.entrySet();
                Iterator iter = entryset.iterator();
                while(iter.hasNext()) 
                {
                    java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
                    String name = (String)entry.getKey();
                    String value = (String)entry.getValue();
                    if(!StringUtils.isBlank(name) && !StringUtils.isBlank(value))
                        httpConn.setRequestProperty(name, value);
                }

            }
            httpConn.setRequestProperty("Connection", "close");
            httpConn.connect();
            // getResponseCode sends the request; the response body is never read.
            statusCode = httpConn.getResponseCode();
        }
        catch(IOException e)
        {
            Logger.logInfoWithException("HttpGeter", e.getMessage(), e);
            if(e.getMessage() != null && e.getMessage().contains("authentication"))
                statusCode = 401;
            else
            if((e instanceof SocketException) || (e instanceof NoRouteToHostException) || (e instanceof UnknownHostException) || (e instanceof FileNotFoundException) || ((e instanceof ConnectException) && e.getMessage() != null && !e.getMessage().contains("time")))
                statusCode = 404;
            else
            if((e instanceof SocketTimeoutException) || ((e instanceof ConnectException) && e.getMessage() != null && e.getMessage().contains("time")))
                statusCode = 1000;
            else
                statusCode = 500;
        }
        finally {
            try
            {
                out.close();
                if(httpConn != null)
                    httpConn.disconnect();
            }
            catch(Exception e)
            {
                Logger.logInfoWithException("HttpGeter", "close catch Exception", e);
                // A failed close or disconnect replaces the status with 500, even after a good
                // response.
                statusCode = 500;
            }
        }
        Logger.logInfo("HttpGeter", (new StringBuilder("return in ")).append(System.currentTimeMillis() - start).append(" ms").toString());
        return statusCode;
    }

    /**
     * A timeout of 0 or less means 30 s, as on the http path. If an exception occurs, the result
     * keeps whatever it held at that point.
     */
    private static HttpResult fetchResponseOverSocket(String url, int timeoutMilliSeconds)
    {
        Socket socket = null;
        HttpResult result = new HttpResult();
        BufferedWriter writer = null;
        BufferedReader reader = null;
        try
        {
            URI uri = new URI(url);
            String hostName = uri.getHost();
            int port = uri.getPort() != -1 ? uri.getPort() : 443;
            // The raw path and query keep their percent-encoding as written, so the URL /s?q=a%20b
            // is sent as GET /s?q=a%20b.
            String path = uri.getRawPath();
            String query = uri.getRawQuery();
            if(!StringUtils.isBlank(query))
                path = (new StringBuilder(String.valueOf(path))).append("?").append(query).toString();
            socket = SocketFactoryHolder.checkHost(SocketFactoryHolder.getSocketFactory().createSocket(hostName, port));
            socket.setSoTimeout(timeoutMilliSeconds > 0 ? timeoutMilliSeconds : 30000);
            OutputStreamWriter sWriter = new OutputStreamWriter(socket.getOutputStream(), "utf-8");
            writer = new BufferedWriter(sWriter);
            // The same headers as on the http path are built. Each non-blank pair is written
            // through formatLogLine, between Host and Connection.
            HashMap entityMap = RequestParamsBuilder.buildRequestParams();
            writer.write((new StringBuilder("GET ")).append(path).append(" HTTP/1.1\r\n").toString());
            writer.write((new StringBuilder("Host: ")).append(hostName).append("\r\n").toString());
            Set entryset = entityMap.entrySet();
            Iterator iter = entryset.iterator();
            while(iter.hasNext()) 
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
                String name = (String)entry.getKey();
                String value = (String)entry.getValue();
                if(!StringUtils.isBlank(name) && !StringUtils.isBlank(value))
                    writer.write(RequestParamsBuilder.formatLogLine(name, value));
            }
            writer.write("Connection: close\r\n");
            writer.write("\r\n");
            // The request has no body, so flushing after the blank line completes it before
            // reading starts.
            writer.flush();
            BufferedInputStream bis = new BufferedInputStream(socket.getInputStream());
            // One char is read per byte, so a chunk's size counts chars; the body is decoded as UTF-8 below.
            InputStreamReader isReader = new InputStreamReader(bis, "ISO-8859-1");
            reader = new BufferedReader(isReader);
            StringBuffer buffer = new StringBuffer();
            String line;
            boolean inBody = false, chunked = false;
            // readLine drops the line breaks, so the lines of a body that is not chunked are joined
            // into one string. The headers end at the first empty line; the body follows it.
            while((line = reader.readLine()) != null) 
                if(!inBody)
                {
                    // Only a line starting with HTTP/1.1 is taken as the status line, and
                    // parseMiddleInt gets its status from it. Header names are lowercased before
                    // matching, so Transfer-Encoding is found in any case.
                    if(line.startsWith("HTTP/1.1"))
                        result.setStatusCode(RequestParamsBuilder.parseMiddleInt(line));
                    else if(line.length() == 0)
                        inBody = true;
                    else if(line.toLowerCase().startsWith("transfer-encoding:") && line.toLowerCase().contains("chunked"))
                        chunked = true;
                } else if(chunked)
                {
                    // A chunk: its size in hex on this line, then that many bytes and a line break.
                    char chunk[] = new char[Integer.parseInt(line.split(";")[0].trim(), 16)];
                    // The size is hex with any ';' extension cut off, e.g. "1a;x=y" gives 26. The
                    // loop reads until 26 chars have arrived or the stream ends, and only the
                    // chars read are kept. The final "0" chunk gives an empty array.
                    int n = 0, read;
                    while(n < chunk.length && (read = reader.read(chunk, n, chunk.length - n)) > 0)
                        n += read;
                    buffer.append(chunk, 0, n);
                    // Skips the line break after the chunk data, so the next readLine gets the
                    // next size line.
                    reader.readLine();
                } else
                {
                    buffer.append(line);
                }
            // Each char maps back to the exact byte received, and the bytes are then decoded as
            // UTF-8, e.g. the bytes C3 A9, read as two chars, become é.
            result.setContent(new String(buffer.toString().getBytes("ISO-8859-1"), "utf-8"));
        }
        catch(Exception e)
        {
            // An exception is only printed, e.g. a timeout after the status line leaves that
            // status in the result with no content set.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The writer is closed first: flushing it on a socket the reader already closed
                // throws, which would turn a good response into a 500.
                if(writer != null)
                    writer.close();
                if(reader != null)
                    reader.close();
                if(socket != null)
                    socket.close();
            }
            catch(Exception e)
            {
                Logger.logErrorWithException("HttpGeter", "close catch Exception", e);
                // A failed close replaces the result with status 500, empty content and code 0.
                result.setStatusCode(500);
                result.setContent("");
                result.setCode(0);
            }
        }
        return result;
    }
}
