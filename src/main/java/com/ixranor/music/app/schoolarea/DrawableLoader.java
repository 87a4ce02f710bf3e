package com.ixranor.music.app.schoolarea;

import android.graphics.drawable.Drawable;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.utils.webview.HttpResponseReader;
import com.ixranor.utils.webview.SocketFactoryHolder;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public final class DrawableLoader
{
    public static HashMap cache = new HashMap();

    public DrawableLoader() {
        if (cache == null) {
            cache = new HashMap();
        }
    }

    public static Drawable loadDrawable(String urlString) {
        Drawable drawable = null;
        if (urlString.startsWith("https:")) {
            String fileName = urlString.substring(urlString.lastIndexOf("/") + 1);
            File dirFile1 = new File(StoragePaths.imageDir);
            if (!dirFile1.exists()) {
                dirFile1.mkdirs();
            }
            File imageFile = new File(new StringBuilder(String.valueOf(StoragePaths.imageDir)).append(fileName).toString());
            Socket socket = null;
            try {
                URI url = new URI(urlString);
                String host = url.getHost();
                int port = url.getPort();
                if (port == -1) {
                    port = 443;
                }
                String path = url.getPath();
                socket = SocketFactoryHolder.checkHost(SocketFactoryHolder.getSocketFactory().createSocket(host, port));
                String body = new StringBuilder(String.valueOf(URLEncoder.encode("userId", "utf-8"))).append("=").append(URLEncoder.encode(AppData.userId, "utf-8")).toString();
                OutputStreamWriter osw = new OutputStreamWriter(socket.getOutputStream(), "utf-8");
                BufferedWriter bw = new BufferedWriter(osw);

                bw.write("POST "+path+" HTTP/1.1\r\n");
                bw.write("Host: "+host+"\r\n");
                bw.write("Content-Length: "+body.length()+"\r\n");
                bw.write("Content-Type: application/x-www-form-urlencoded\r\n");
                bw.write("Connection: close\r\n");
                bw.write("\r\n");
                bw.write(body);
                bw.write("\r\n");
                bw.flush();
                InputStream is = socket.getInputStream();
                HttpResponseReader hin = new HttpResponseReader(is);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                String line = null;
                boolean isBody = false;
                // skip the response headers; the body starts after the first empty line
                while((line=hin.readLine())!=null){
                    if(line.length()==0){
                        isBody = true;
                    }
                    if(isBody){
                        byte[] buf = new byte[2048];
                        int len = 0;
                        while((len=hin.read(buf))!=-1){
                            bos.write(buf, 0, len);
                            bos.flush();
                        }
                        isBody = false;
                    }
                }
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileInputStream fin = new FileInputStream(imageFile);
                drawable = Drawable.createFromStream(fin, "src");
                fin.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }else if (urlString.startsWith("http:")) {
            URL url2 = null;
            try {
                url2 = new URL(urlString);
                InputStream in = (InputStream)url2.openConnection().getContent();
                drawable = Drawable.createFromStream(in, "src");
                in.close();
                return drawable;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final Drawable getDrawable(String url, DrawableCallback callback) {
        if(cache.containsKey(url)){
            SoftReference ref = (SoftReference)cache.get(url);
            Drawable drawable = (Drawable) ref.get();

            if(drawable!=null){
                return drawable;
            }
        }

        DrawableHandler handler = new DrawableHandler(this, callback, url);
        new ImageLoadThread(this, url, handler).start();
        return null;
    }

    public final Drawable loadDrawable(String url,DrawableCallback callback){
        if(!StringUtils.isBlank(url)){
            DrawableCallbackHandler handler = new DrawableCallbackHandler(this, callback, url);
            DrawableRetryThread imageLoadThread = new DrawableRetryThread(this, url,handler);
            imageLoadThread.start();
        }
        return null;
    }
}
