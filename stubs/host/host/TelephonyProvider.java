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
 * content://sms/<box> keeps the messages written there (SmsSender's copy in the sent box, those
 * the phone received in the inbox) and answers a box's messages in the columns asked for;
 * content://telephony/carriers/preferapn answers the phone's preferred access point, China
 * Telecom's 3G (ctnet), which ApnManager names the mobile network by.
 */
public final class TelephonyProvider extends ContentProvider {

	private final Map<String, Long> threads = new LinkedHashMap<>();
	private final List<ContentValues> messages = new ArrayList<>();
	/** The box of each message: inbox, sent... */
	private final List<String> boxes = new ArrayList<>();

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
		ShadowContentResolver.registerProviderInternal("telephony", provider);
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
		if ("telephony".equals(uri.getAuthority())) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "name", "apn", "user", "password"});
			cursor.addRow(new Object[] {1, "ctnet", "ctnet", null, null});
			return cursor;
		}
		// the columns asked for (or a message's own) of the messages in the box the uri names
		String[] columns = projection != null ? projection : new String[] {"_id", "address", "body", "date"};
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = 0; i < messages.size(); i++) {
			if (uri.getPathSegments().isEmpty() || uri.getPathSegments().get(0).equals(boxes.get(i))) {
				Object[] row = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) {
					row[c] = "_id".equals(columns[c]) ? i + 1 : messages.get(i).get(columns[c]);
				}
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		messages.add(new ContentValues(values));
		boxes.add(uri.getLastPathSegment());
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
