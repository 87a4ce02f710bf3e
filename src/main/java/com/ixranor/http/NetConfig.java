/*
 * Keeps network-wide static state: the charset and network type strings, lazily created shared
 * HttpGeter and HttpPoster objects, and the traffic-bank fetcher. configureProxy reads networkType
 * and sets or clears the JVM's http.proxyHost and http.proxyPort system properties, so networkType
 * must be assigned before it is called.
 */
package com.ixranor.http;

import com.ixranor.music.app.trafficbank.club.net.HttpFetcher;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;

import java.util.Properties;

public class NetConfig {
  public static String charset = "utf-8";
  public static String networkType = "";// 流量银行的网络状态
  /**
   * Volatile, so the double-checked creation in getCrashHandler publishes a fully built object to
   * other threads.
   */
  private static volatile HttpGeter httpHelper = null;
  private static HttpPoster httpPoster = null;
  public static HttpFetcher trafficBankClient = null;

  public static HttpGeter getCrashHandler() {
    if (httpHelper == null) {
      synchronized (NetConfig.class) {
        if (httpHelper == null) {
          httpHelper = new HttpGeter();
        }
      }
    }
    return httpHelper;
  }

  /**
   * Creates the shared client on first call, then fetches url through HttpFetcher's static fetch.
   */
  public static HttpResponse2 queryTrafficBank(String url) {
    if (NetConfig.trafficBankClient == null) {
      NetConfig.trafficBankClient = new HttpFetcher();
    }
    return HttpFetcher.fetch(url);
  }

  public static HttpPoster getHttpPoster() {
    if (httpPoster == null) {
      synchronized (NetConfig.class) {
        if (httpPoster == null) {
          httpPoster = new HttpPoster();
        }
      }
    }
    return httpPoster;
  }

  /**
   * Branches are tried in order and match by substring, so a type holding both ctwap and cmwap
   * takes the first branch; a type matching none removes both proxy properties, so later
   * connections that read them go direct.
   */
  public static void configureProxy() {
    if (networkType.contains("ctwap") || networkType.equals("ctwap")) {
      Properties sysProperties = System.getProperties(); // 获取系统属性
      sysProperties.put("http.proxyHost", "10.0.0.200"); // 使用代理，必须设置代理主机和端口
      sysProperties.put("http.proxyPort", "80");
    } else if (networkType.contains("cmwap") || networkType.equals("cmwap")) {
      Properties sysProperties = System.getProperties(); // 获取系统属性
      sysProperties.put("http.proxyHost", "10.0.0.172"); // 使用代理，必须设置代理主机和端口
      sysProperties.put("http.proxyPort", "80");
    } else if (networkType.contains("uniwap") || networkType.equals("uniwap")) {
      Properties sysProperties = System.getProperties(); // 获取系统属性
      sysProperties.put("http.proxyHost", "10.0.0.172"); // 使用代理，必须设置代理主机和端口
      sysProperties.put("http.proxyPort", "9201");
    } else {
      Properties sysProperties = System.getProperties(); // 获取系统属性
      if (sysProperties.containsKey("http.proxyHost")) {
        sysProperties.remove("http.proxyHost");
      }
      if (sysProperties.containsKey("http.proxyPort")) {
        sysProperties.remove("http.proxyPort");
      }
    }
  }

}
