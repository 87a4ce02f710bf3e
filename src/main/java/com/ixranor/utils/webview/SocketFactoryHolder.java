package com.ixranor.utils.webview;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 提供https手写请求使用的SSL套接字工厂
 *
 * When the system property music.ssl.truststore names a PKCS12 file, only the certificates of
 * that store are trusted (its password from music.ssl.truststore.password); otherwise the
 * platform's default SSL socket factory is used.
 */
public final class SocketFactoryHolder {

	private static SSLSocketFactory factory = null;

	/**
	 * 获取SSL套接字工厂, 首次调用时创建
	 */
	public static synchronized SSLSocketFactory getSocketFactory() {
		if (factory == null) {
			String storePath = System.getProperty("music.ssl.truststore");
			if (storePath != null && storePath.length() > 0) {
				factory = createFactory(storePath, System.getProperty("music.ssl.truststore.password", ""));
			} else {
				factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
			}
		}
		return factory;
	}

	/**
	 * 让工厂建立的套接字在握手时核对证书是否属于连接的主机(同 HttpsURLConnection)，须在首次读写之前调用
	 */
	public static Socket checkHost(Socket socket) {
		SSLParameters params = ((SSLSocket) socket).getSSLParameters();
		params.setEndpointIdentificationAlgorithm("HTTPS");
		((SSLSocket) socket).setSSLParameters(params);
		return socket;
	}

	private static SSLSocketFactory createFactory(String storePath, String password) {
		InputStream in = null;
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			in = new FileInputStream(storePath);
			store.load(in, password.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(store);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);
			return context.getSocketFactory();
		} catch (Exception e) {
			throw new IllegalStateException("cannot load trust store " + storePath, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
