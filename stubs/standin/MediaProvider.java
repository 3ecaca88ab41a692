package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's media provider (authority "media"), which Robolectric does not have.
 * It answers only the "scan_file" call that MediaStore.scanFile makes when a file:// address is
 * handed to the camera: each scanned path gets its own number, the same path keeps it, and the
 * answer is content://media/external/file/N under Intent.EXTRA_STREAM. The start and the tests
 * register it.
 */
public class MediaProvider extends ContentProvider {
	public static final String AUTHORITY = "media";
	final List<String> files = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method))
			return null;
		if (!files.contains(arg))
			files.add(arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM,
				Uri.parse("content://media/external/file/" + (files.indexOf(arg) + 1)));
		return out;
	}

	/**
	 * query gives null here for every uri, unlike the phone's media provider, which returns a
	 * cursor.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
