package com.ixranor.music.traffic;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Looper;

import com.ixranor.data.AppData;
import com.ixranor.music.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import backend.BackendServer;
import backend.BackgroundEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Traffic3GServiceTest.UidTraffic.class)
public class Traffic3GServiceTest {

	/** The kernel's per-app byte counter (Robolectric's own shadow answers -1 for every uid). */
	@Implements(TrafficStats.class)
	public static class UidTraffic {
		static volatile long rx;

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return rx;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return 0;
		}
	}

	private BackendServer server;
	private Traffic3GService service;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		AppData.userId = server.state().login("460030000000002", "").id;
		UidTraffic.rx = 1000;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the upload finishes within the looper run
		service = Robolectric.buildService(Traffic3GService.class).create().get();
	}

	/** The network-change notice the service gets with its Intent; waits for the sample. */
	private void networkChanged(String type) throws Exception {
		service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), Traffic3GService.class)
				.putExtra("net_type", type), 0, 1);
		assertTrue(TestBackend.waitFor(() -> service.lastTotalBytes == UidTraffic.rx));
	}

	@Test
	public void countsBytesPerNetworkAndUploadsTheMobileTotalEveryFiveHours() throws Exception {
		networkChanged("mobile");
		UidTraffic.rx += 300;
		networkChanged("WIFI"); // the 300 bytes belong to the mobile network just left
		UidTraffic.rx += 400;
		networkChanged("mobile");
		UidTraffic.rx += 200;

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));

		assertEquals(0, service.getStoredTraffic("mobile"));
		assertEquals(Long.valueOf(500), BackgroundEndpoints.records(server).mobileFlow.get(AppData.userId));
		assertEquals(400, service.getStoredTraffic("WIFI"));
	}

	@Test
	public void aRefusedUploadKeepsTheMobileTotal() throws Exception {
		AppData.userId = "unknown";
		int uploads = server.requestCount("/client/user/uploadUserFlowValue.do");
		networkChanged("mobile");
		UidTraffic.rx += 700;

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));

		assertTrue(server.requestCount("/client/user/uploadUserFlowValue.do") > uploads);
		assertEquals(700, service.getStoredTraffic("mobile"));
	}

	@Test
	public void aStoppedServiceRestartsItselfByItsAction() {
		Robolectric.buildService(Traffic3GService.class).create().destroy();
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Traffic3GService.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveService(restart, 0).serviceInfo.name);
	}
}
