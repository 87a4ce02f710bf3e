package com.ixranor.http;

import com.ixranor.data.AppData;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.utils.ui.RequestParamsBuilder;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Both HTTP stacks against the backend stand-in: signing, retries, status mapping. */
@RunWith(RobolectricTestRunner.class)
public class HttpStacksTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
	}

	@Test
	public void requestHeadersAreSignedOverImsiNumberIdAndTime() throws Exception {
		AppData.imsi = "460010000000007";
		AppData.userType = 1;
		AppData.imsiNumber = "13900000007";

		HashMap params = RequestParamsBuilder.buildRequestParams();

		assertEquals("13900000007", params.get("imsidn"));
		String base = enc("460010000000007") + enc("13900000007") + enc((String) params.get("requestId"))
				+ enc((String) params.get("timeStamp"));
		String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(base.getBytes("UTF-8"))));
		assertEquals(md5, params.get("hashCode"));

		AppData.userType = 2;
		AppData.deviceId = "13300000001";
		assertEquals("13300000001", RequestParamsBuilder.buildRequestParams().get("imsidn"));
	}

	@Test
	public void aFailingRequestIsRetriedAsManyTimesAsAsked() {
		// a path of its own: replacing a real endpoint's handler would last for the rest of the suite
		String url = System.getProperty("music.api.host") + "/test/busy.do";
		String path = url.substring(url.indexOf("/client/"));
		server.api("/test/busy.do", r -> BackendServer.Response.error(503, "busy"));
		int before = server.requestCount(path);

		ApiResult once = MusicApi.fetchRaw(url);
		assertEquals(503, once.getCode());
		assertEquals(before + 2, server.requestCount(path));

		MusicApi.fetch(url, 0);
		assertEquals(before + 6, server.requestCount(path));
	}

	@Test
	public void anUnreachableHostMapsTo404() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		assertEquals(404, MusicApi.fetchRaw("http://127.0.0.1:" + port + "/client/x.do").getCode());
	}

	@Test
	public void theOldStackLogsInTheSameUserAsTheNewOne() {
		ApiResult fresh = MusicApi.fetchParsed(ApiUrls.loginNewUrl("460030000000001", ""));
		ResResult old = UserService.login("460030000000001", "", 1);

		assertEquals(200, old.getStatus());
		assertFalse(old.getResultMap().get("user_id").isEmpty());
		assertEquals(fresh.getData().getString("user_id"), old.getResultMap().get("user_id"));
	}

	@Test
	public void aFormWithChineseTextIsSentWithItsLengthInBytes() {
		String url = System.getProperty("music.api.host") + "/test/form.do";
		server.api("/test/form.do", r -> BackendServer.Response.json(200, "{\"length\":\"" + r.headers.get("content-length") + "\"}"));

		ApiResult result = MusicApi.postFormParsed(url, "name=张三");

		assertEquals("11", result.getData().getString("length"));
	}

	@Test
	public void aReplyWithHeadersAfterConnectionCloseReadsAsItsBodyAlone() throws Exception {
		String reply = "HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Type: application/json\r\n"
				+ "Content-Length: 17\r\n\r\n{\"status\":\"true\"}";

		ApiResult result = MusicApi.postFormParsed(replying(reply), "userId=1");
		ApiResult got = MusicApi.fetchParsed(replying(reply));

		assertEquals(200, result.getCode());
		assertEquals("true", result.getData().getString("status"));
		assertEquals(200, got.getCode());
		assertEquals("true", got.getData().getString("status"));
	}

	@Test
	public void aChunkedReplyReadsAsItsBodyWithoutTheChunkSizes() throws Exception {
		String reply = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nTransfer-Encoding: chunked\r\n"
				+ "Connection: close\r\n\r\n11\r\n{\"status\":\"true\",\r\n10\r\n\"name\":\"张三\"}\r\n0\r\n\r\n";

		ApiResult result = MusicApi.postFormParsed(replying(reply), "userId=1");
		ApiResult got = MusicApi.fetchParsed(replying(reply));

		assertEquals("true", result.getData().getString("status"));
		assertEquals("张三", result.getData().getString("name"));
		assertEquals("true", got.getData().getString("status"));
		assertEquals("张三", got.getData().getString("name"));
	}

	@Test
	public void aServerThatRepliesButKeepsTheConnectionOpenHoldsARequestNoLongerThan30Seconds() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		String reply = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n\r\n{\"status\":\"true\"}";
		String postUrl = replying(reply, release), getUrl = replying(reply, release);
		Thread post = new Thread(() -> MusicApi.postForm(postUrl, "userId=1"));
		Thread get = new Thread(() -> MusicApi.fetch(getUrl, 1));
		post.start();
		get.start();

		post.join(45000);
		get.join(5000);
		release.countDown();

		assertFalse(post.isAlive());
		assertFalse(get.isAlive());
	}

	/** A server on the stand-in's certificate that answers one request with the given reply as it stands. */
	private static String replying(String reply) throws Exception {
		return replying(reply, null);
	}

	/** The same; with held, the server keeps the connection open after the reply until held is counted down. */
	private static String replying(String reply, CountDownLatch held) throws Exception {
		ServerSocket listener = TestBackend.tlsListener();
		new Thread(() -> {
			try (ServerSocket l = listener; Socket s = l.accept()) {
				s.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
				if (held != null) {
					held.await();
				}
				s.shutdownOutput();
				s.getInputStream().readAllBytes(); // the request, until the app closes the connection
			} catch (Exception ignored) {
			}
		}).start();
		return "https://127.0.0.1:" + listener.getLocalPort() + "/client/test/raw.do";
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}
}
