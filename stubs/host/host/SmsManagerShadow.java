// Part of the host under Robolectric: the phone has one SIM and splits a long SMS into parts
// itself. On SDK 35 SmsManager asks the telephony service (which Robolectric does not run) for the
// SMS subscription and the split; this shadow answers with the one SIM's id, splits the text as a
// phone does (160 GSM characters, 70 for other text, 153 / 67 a part when it needs several) and
// keeps Robolectric's SmsManager shadow for the rest (sent messages are recorded, nothing leaves
// the machine).
package host;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class SmsManagerShadow extends ShadowSmsManager {

	@Implementation
	protected int getSubscriptionId() {
		return 1;
	}

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		if (text == null) {
			throw new IllegalArgumentException("text is null");
		}
		boolean gsm = text.chars().allMatch(c -> c < 0x80);
		int single = gsm ? 160 : 70;
		int part = gsm ? 153 : 67;
		ArrayList<String> parts = new ArrayList<>();
		if (text.length() <= single) {
			parts.add(text);
			return parts;
		}
		for (int i = 0; i < text.length(); i += part) {
			parts.add(text.substring(i, Math.min(text.length(), i + part)));
		}
		return parts;
	}
}
