package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority "contacts"), which Robolectric does not
 * have. It keeps the phone book in an in-memory table people(_id, name, number, photo) and
 * answers content://contacts/people, .../people/ID and .../people/ID/photo (column "data").
 * The start and the tests register it and fill it from a data file of "name,number" lines.
 */
public class ContactsProvider extends ContentProvider {
	public static final String AUTHORITY = "contacts";
	public static final Uri PEOPLE = Uri.parse("content://contacts/people");
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table people(_id integer primary key autoincrement, name text, number text, photo blob)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.size() >= 2) {
			selection = "_id=?";
			selectionArgs = new String[] { path.get(1) };
			if (path.size() == 3 && path.get(2).equals("photo"))
				projection = new String[] { "photo as data" };
		}
		return db.query("people", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(PEOPLE, Long.toString(db.insert("people", null, values)));
	}

	/**
	 * update and delete ignore the uri, so .../people/ID with no selection changes every row. The
	 * phone's provider limits it to that one person.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("people", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("people", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return uri.getPathSegments().size() >= 2 ? "vnd.android.cursor.item/person" : "vnd.android.cursor.dir/person";
	}

	/** Adds one entry for each "name,number" line of the file. */
	public void load(String file) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split(",");
			if (f.length < 2)
				continue;
			ContentValues values = new ContentValues();
			values.put("name", f[0].trim());
			values.put("number", f[1].trim());
			insert(PEOPLE, values);
		}
		in.close();
	}
}
