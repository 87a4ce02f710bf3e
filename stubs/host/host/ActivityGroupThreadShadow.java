// Part of the host under Robolectric: ActivityGroup's LocalActivityManager launches its embedded
// pages through ActivityThread, which on SDK 35 first asks the package manager for the SDK
// sandbox's package name, a call Robolectric's package manager does not answer. This shadow
// answers it as a device without an SDK sandbox does and hands every other call on.
package host;

import android.app.ActivityThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ActivityGroupThreadShadow extends ShadowActivityThread {

	@Implementation
	public static Object getPackageManager() {
		final Object packageManager = ShadowActivityThread.getPackageManager();
		ClassLoader loader = ActivityGroupThreadShadow.class.getClassLoader();
		try {
			Class<?> type = loader.loadClass("android.content.pm.IPackageManager");
			return Proxy.newProxyInstance(loader, new Class<?>[] { type }, (proxy, method, args) -> {
				if (method.getName().equals("getSdkSandboxPackageName")) {
					return "";
				}
				try {
					return method.invoke(packageManager, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			});
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
