// Part of the host under Robolectric: Android refuses a service intent without a component only
// for apps that target SDK 21 or later, while Robolectric refuses it always. The app targets 17
// and sends its player service commands by action, so this shadow checks as Android does and
// hands every other call on. Before a bind, it has the host create the service the intent names
// (HostSetup.bound), as Android does, so each bind gets its own service's binder.
package host;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ImplicitServiceShadow extends ShadowContextImpl {

	// the calling app's own context: a thread of an earlier test may call while the host has no
	// application set up
	@RealObject
	private Context context;

	@Override
	protected void validateServiceIntent(Intent intent) {
		if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(intent);
		}
	}

	@Implementation
	@Override
	protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		HostSetup.bound(intent);
		return super.bindService(intent, connection, flags);
	}
}
