package com.ixranor.http;

import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.trafficbank.util.AppLogger;
import com.ixranor.utils.ui.RequestParamsBuilder;
import com.ixranor.utils.webview.SocketFactoryHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URI;
import java.util.Map;

public final class HttpPoster {

  /**
   * Sends formValue as a form POST over a raw socket and reads the reply until the server closes
   * the connection, or sends nothing for 30 s. Exceptions inside the request are caught, leaving
   * the status at 0 and the content reading as empty.
   */
  public static HttpResult post(String queryURL, String formValue) {
    HttpResult result = new HttpResult();
    Socket socket = null;
    BufferedWriter writer = null;
    BufferedReader reader = null;
    AppLogger.writeLog("post queryUrl : ", queryURL);
    try {
      URI uri = new URI(queryURL);
      String host = uri.getHost();
      int port = uri.getPort() != -1 ? uri.getPort() : 443;
      String path = uri.getPath();
      socket = SocketFactoryHolder.checkHost(SocketFactoryHolder.getSocketFactory().createSocket(host, port));
      // A server that stalls ends the read after 30 s, as on HttpGeter's http path.
      socket.setSoTimeout(30000);
      OutputStreamWriter osw = new OutputStreamWriter(socket.getOutputStream(), "utf-8");
      writer = new BufferedWriter(osw);
      writer.write("POST " + path + " HTTP/1.1\r\n");
      writer.write("Host: " + host + "\r\n");
      Map<String, String> headers = RequestParamsBuilder.buildRequestParams();
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        String headerName = entry.getKey();
        String headerValue = entry.getValue();
        if (!StringUtils.isBlank(headerName) && !StringUtils.isBlank(headerValue)) {
          String header = RequestParamsBuilder.formatLogLine(headerName, headerValue);
          writer.write(header);
        }
      }
      writer.write("Content-Length: " + formValue.getBytes("utf-8").length + "\r\n");
      writer.write("Content-Type: application/x-www-form-urlencoded\r\n");
      // The reply is read until end of stream, so the server must close the socket after
      // responding.
      writer.write("Connection: close\r\n");
      writer.write("\r\n");
      writer.write(formValue);
      writer.write("\r\n");
      writer.flush();
      BufferedInputStream bis = new BufferedInputStream(socket.getInputStream());
      // Read one char per byte, so a chunk's size counts chars; the body is decoded as UTF-8 below.
      reader = new BufferedReader(new InputStreamReader(bis, "ISO-8859-1"));
      String line = null;
      StringBuffer response = new StringBuffer();
      boolean inBody = false, chunked = false;
      while ((line = reader.readLine()) != null) {
        if (!inBody) {
          // The headers end at the first empty line; the body follows it.
          if (line.startsWith("HTTP/1.1")) {
            result.setStatusCode(RequestParamsBuilder.parseMiddleInt(line));
          } else if (line.length() == 0) {
            inBody = true;
          } else if (line.toLowerCase().startsWith("transfer-encoding:") && line.toLowerCase().contains("chunked")) {
            chunked = true;
          }
        } else if (chunked) {
          // A chunk: its size in hex on this line, then that many bytes and a line break.
          char[] chunk = new char[Integer.parseInt(line.split(";")[0].trim(), 16)];
          int n = 0, read;
          while (n < chunk.length && (read = reader.read(chunk, n, chunk.length - n)) > 0)
            n += read;
          response.append(chunk, 0, n);
          reader.readLine();
        } else {
          response.append(line);
        }
      }
      // The lines of a body that is not chunked are joined without their breaks.
      String jsonStr = new String(response.toString().getBytes("ISO-8859-1"), "utf-8");
      result.setContent(jsonStr);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        // Writer first: flushing it after the reader closed the socket throws.
        if (writer != null)
          writer.close();
        if (reader != null)
          reader.close();
        if (socket != null)
          socket.close();
      } catch (Exception e) {
        Logger.logErrorWithException("HttpPoster", "close catch Exception", e);
        // Reached only when closing fails, and overwrites any status and body already read.
        result.setStatusCode(500);
        result.setContent("");
        result.setCode(0);
      }

    }
    return result;
  }
}
