package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Host part: the phone's SMS store (Android's Telephony provider), which Robolectric does not
 * have: content://mms-sms/threadID gives a conversation id per recipient list, and
 * content://sms/... keeps the messages the app writes (SmsSender's copy in the sent box).
 */
public final class TelephonyProvider extends ContentProvider {

	private final Map<String, Long> threads = new LinkedHashMap<>();
	private final List<ContentValues> messages = new ArrayList<>();

	static void install() {
		// a phone sends SMS
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(telephony).setIsSmsCapable(true);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		TelephonyProvider provider = new TelephonyProvider();
		ShadowContentResolver.registerProviderInternal("mms-sms", provider);
		ShadowContentResolver.registerProviderInternal("sms", provider);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if ("mms-sms".equals(uri.getAuthority())) {
			String recipients = String.valueOf(uri.getQueryParameters("recipient"));
			Long id = threads.get(recipients);
			if (id == null) {
				id = (long) threads.size() + 1;
				threads.put(recipients, id);
			}
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
			cursor.addRow(new Object[] {id});
			return cursor;
		}
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "address", "body", "date"});
		for (int i = 0; i < messages.size(); i++) {
			ContentValues m = messages.get(i);
			cursor.addRow(new Object[] {i + 1, m.getAsString("address"), m.getAsString("body"), m.getAsLong("date")});
		}
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		messages.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, messages.size());
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
