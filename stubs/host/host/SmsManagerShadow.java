// Part of the host under Robolectric: the phone has one SIM, so SmsManager.getDefault() sends on
// its subscription. On SDK 35 the default manager asks the telephony service (which Robolectric
// does not run) for the preferred SMS subscription when it splits a message (divideMessage); this
// shadow answers with the one SIM's id and keeps Robolectric's recording of sent messages.
package host;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(value = SmsManager.class)
public class SmsManagerShadow extends ShadowSmsManager {

	@Implementation
	protected int getSubscriptionId() {
		return 1;
	}
}
