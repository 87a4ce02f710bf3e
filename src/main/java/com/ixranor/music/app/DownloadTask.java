/*
 * Downloads a file on a worker thread and reports progress through MainGroup. For https URLs it
 * opens a socket itself, writes a form-encoded POST carrying the user id, requires a 200 status,
 * reads past the headers and streams the body. For other URLs it makes a plain HttpURLConnection
 * request. In both cases the body goes to activeUrl (type 1) or to the private music.apk (type 2),
 * with progress reported every fifth read. On success messageHandler gets message 3, and on a
 * handled failure it gets message 4.
 */
package com.ixranor.music.app;

import com.ixranor.http.NetConfig;
import com.ixranor.a.util.ThreadUtils;
import com.ixranor.data.AppData;
import com.ixranor.utils.webview.HttpHeaderParser;
import com.ixranor.utils.webview.HttpResponseReader;
import com.ixranor.utils.webview.SocketFactoryHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

/**
 * type chooses the destination: 1 writes to owner.activeUrl, 2 writes to music.apk in the app's
 * private files, and any other value leaves the output stream null.
 */
final class DownloadTask implements Runnable {
    final MainGroup owner;
    private final String url;
    private final int type;

    DownloadTask(MainGroup group, String url, int type) {
        owner = group;
        this.url = url;
        this.type = type;
    }

    @Override
    public final void run() {
        // Only URLs beginning with "https:" take the raw socket path; everything else, including
        // "http:", goes through HttpURLConnection.
        if (url.startsWith("https:")) {
            HttpResponseReader reader = null;
            BufferedInputStream bufferedIn = null;
            FileOutputStream fileOut = null;
            BufferedOutputStream bufferedOut = null;
            Socket socket = null;
            try {
                // createIfAbsent is called for activeUrl even when type 2 writes to the private
                // music.apk instead.
                owner.dataHelper.createIfAbsent(owner.activeUrl);
                MainGroup.prepareDownload(owner);
                URI uri = new URI(url);
                String host = uri.getHost();
                int port = uri.getPort();
                // URI.getPort returns -1 when the URL names no port, so the HTTPS default of 443
                // is used.
                if (port == -1) {
                    port = 443;
                }
                String path = uri.getPath();
                socket = SocketFactoryHolder.checkHost(SocketFactoryHolder.getSocketFactory().createSocket(host, port));
                // The read timeout is 100 seconds; a stalled read throws and ends in the failure
                // branch, which sends message 4.
                socket.setSoTimeout(100000);
                // The body is a single form field; for a user id "abc@x" it becomes
                // userId=abc%40x.
                String body = new StringBuilder(String.valueOf(URLEncoder.encode("userId", "utf-8"))).append("=").append(URLEncoder.encode(AppData.userId, "utf-8")).toString();
                OutputStreamWriter writer = new OutputStreamWriter(socket.getOutputStream(), "utf-8");
                BufferedWriter bufferedWriter = new BufferedWriter(writer);
                bufferedWriter.write("POST " + path + " HTTP/1.1\r\n");
                bufferedWriter.write("Host: " + host + "\r\n");
                // URLEncoder output is ASCII, so the character count used here equals the byte
                // count sent.
                bufferedWriter.write("Content-Length: " + body.length() + "\r\n");
                bufferedWriter.write("Content-Type: application/x-www-form-urlencoded\r\n");
                // Connection: close makes the server end the stream after the body, so the copy
                // loop below stops when read returns -1.
                bufferedWriter.write("Connection: close\r\n");
                bufferedWriter.write("\r\n");
                bufferedWriter.write(body);
                bufferedWriter.write("\r\n");
                bufferedWriter.flush();
                reader = new HttpResponseReader(socket.getInputStream());
                HttpHeaderParser parser = new HttpHeaderParser();
                // Header lines are read up to the blank line, then the body is written to the file.
                boolean headersDone = false;
                String statusLine = null;
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (statusLine == null) {
                        statusLine = line;
                        // indexOf(' ') finds the space after the protocol, and the code must
                        // follow it: "HTTP/1.1 200 OK" passes, while "HTTP/1.1 404 Not Found"
                        // throws. A line with no space gives index -1, for which startsWith
                        // returns false, so it also throws.
                        if (!statusLine.startsWith(" 200", statusLine.indexOf(' '))) {
                            throw new IOException("Unexpected status: " + statusLine);
                        }
                    }
                    if (line.length() == 0) {
                        headersDone = true;
                    }
                    // Every line, including the status line and the blank separator, goes to the
                    // parser, which supplies the content length used below.
                    parser.parseLine(line);
                    if (headersDone) {
                        // bufferedIn wraps reader, but the copy loop reads from reader directly;
                        // bufferedIn is only closed afterwards.
                        bufferedIn = new BufferedInputStream(reader, 16384);
                        if (type == 1) {
                            fileOut = new FileOutputStream(owner.activeUrl);
                        } else if (type == 2) {
                            fileOut = owner.openFileOutput("music.apk", 1);
                        }
                        bufferedOut = new BufferedOutputStream(fileOut, 16384);
                        // The total from the response headers is handed over before any
                        // updateProgress call.
                        MainGroup.setProgressMax(owner, parser.getContentLength());
                        byte[] buffer = new byte[8192];
                        int blocks = 0;
                        int bytesRead = 0;
                        while (true) {
                            int read = reader.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            blocks++;
                            bufferedOut.write(buffer, 0, read);
                            bytesRead += read;
                            // Progress is reported every fifth read, followed by a 5 ms sleep.
                            // With full 8192-byte reads, updates arrive at 40960, 81920 and so on
                            // bytes.
                            if (blocks % 5 == 0) {
                                MainGroup.updateProgress(owner, bytesRead);
                                ThreadUtils.sleep(5L);
                            }
                        }
                        // After the body is drained, the next readLine returns null and the outer
                        // loop ends.
                        headersDone = false;
                    }
                }
                // If the stream ended before a blank line, bufferedOut is still null here, so
                // flush throws and the failure branch sends message 4.
                bufferedOut.flush();
                fileOut.flush();
                // Message 3 tells the handler to dismiss the dialog and open the file; errors
                // while closing streams afterwards are only printed.
                owner.messageHandler.sendEmptyMessage(3);
                try {
                    reader.close();
                    if (bufferedIn != null) {
                        bufferedIn.close();
                    }
                    if (fileOut != null) {
                        fileOut.close();
                    }
                    if (bufferedOut != null) {
                        bufferedOut.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.messageHandler.sendEmptyMessage(4);
                try {
                    if (socket != null) {
                        socket.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                    if (bufferedIn != null) {
                        bufferedIn.close();
                    }
                    if (fileOut != null) {
                        fileOut.close();
                    }
                    if (bufferedOut != null) {
                        bufferedOut.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                    if (bufferedIn != null) {
                        bufferedIn.close();
                    }
                    if (fileOut != null) {
                        fileOut.close();
                    }
                    if (bufferedOut != null) {
                        bufferedOut.close();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                throw th;
            }
        } else {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            BufferedInputStream bufferedIn2 = null;
            FileOutputStream fileOut2 = null;
            BufferedOutputStream bufferedOut2 = null;
            try {
                owner.dataHelper.createIfAbsent(owner.activeUrl);
                MainGroup.prepareDownload(owner);
                URL targetUrl = new URL(url);
                NetConfig.configureProxy();
                connection = (HttpURLConnection) targetUrl.openConnection();
                // The connect timeout is 100 seconds; no read timeout is set on this path.
                connection.setConnectTimeout(100000);
                connection.setRequestProperty("Connection", "close");
                connection.connect();
                // getInputStream is called before the code is checked, and HttpURLConnection
                // throws an IOException here for 4xx and 5xx responses, so those reach the
                // IOException branch.
                inputStream = connection.getInputStream();
                int responseCode = connection.getResponseCode();
                // getContentLength returns -1 when the header is absent.
                int contentLength = connection.getContentLength();
                MainGroup.setProgressMax(owner, contentLength);
                // Other non-error codes, such as 204, take the else branch and report failure.
                if (responseCode == 200) {
                    bufferedIn2 = new BufferedInputStream(inputStream, 16384);
                    if (type == 1) {
                        fileOut2 = new FileOutputStream(owner.activeUrl);
                    } else if (type == 2) {
                        fileOut2 = owner.openFileOutput("music.apk", 1);
                    }
                    bufferedOut2 = new BufferedOutputStream(fileOut2, 16384);
                    byte[] buffer2 = new byte[8192];
                    int blocks2 = 0;
                    int bytesRead2 = 0;
                    while (true) {
                        int read2 = bufferedIn2.read(buffer2);
                        if (read2 == -1) {
                            break;
                        }
                        blocks2++;
                        bufferedOut2.write(buffer2, 0, read2);
                        bytesRead2 += read2;
                        if (blocks2 % 5 == 0) {
                            MainGroup.updateProgress(owner, bytesRead2);
                            ThreadUtils.sleep(5L);
                        }
                    }
                    bufferedOut2.flush();
                    fileOut2.flush();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    bufferedIn2.close();
                    if (fileOut2 != null) {
                        fileOut2.close();
                    }
                    bufferedOut2.close();
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Message 3 is sent only after the file streams have been flushed and closed.
                    owner.messageHandler.sendEmptyMessage(3);
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (bufferedIn2 != null) {
                            bufferedIn2.close();
                        }
                        if (fileOut2 != null) {
                            fileOut2.close();
                        }
                        if (bufferedOut2 != null) {
                            bufferedOut2.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                            return;
                        }
                        return;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        return;
                    }
                } else {
                    owner.messageHandler.sendEmptyMessage(4);
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (bufferedIn2 != null) {
                            bufferedIn2.close();
                        }
                        if (fileOut2 != null) {
                            fileOut2.close();
                        }
                        if (bufferedOut2 != null) {
                            bufferedOut2.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
            } catch (IOException e6) {
                e6.printStackTrace();
                owner.messageHandler.sendEmptyMessage(4);
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (bufferedIn2 != null) {
                        bufferedIn2.close();
                    }
                    if (fileOut2 != null) {
                        fileOut2.close();
                    }
                    if (bufferedOut2 != null) {
                        bufferedOut2.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            } catch (Throwable th2) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (bufferedIn2 != null) {
                        bufferedIn2.close();
                    }
                    if (fileOut2 != null) {
                        fileOut2.close();
                    }
                    if (bufferedOut2 != null) {
                        bufferedOut2.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
                throw th2;
            }
        }
    }
}
