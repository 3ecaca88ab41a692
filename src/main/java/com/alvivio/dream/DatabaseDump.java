/*
 * Streams a database into an XML file through XmlSerializer: exportData opens the file, writes the
 * root element, lists the tables from sqlite_master and has exportTable write each one row by row.
 * Any exception ends the export, is logged and turns into false.
 */
package com.alvivio.dream;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes every table of a database to an XML file in the form dbHelper.restore reads back:
 * table name=, row, col name=, with null written as "null".
 */
public class DatabaseDump {
	SQLiteDatabase db;
	String path;

	public DatabaseDump(SQLiteDatabase db, String path) {
		this.db = db;
		this.path = path;
	}

	public boolean exportData() {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out);
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "export-database");
			// SQLite's own android_metadata and sqlite_sequence tables are left out, so a restore
			// sees only the app's tables.
			Cursor tables = db.rawQuery("select name from sqlite_master where type='table'"
					+ " and name not in ('android_metadata','sqlite_sequence')", null);
			while (tables.moveToNext()) {
				exportTable(xml, tables.getString(0));
			}
			tables.close();
			xml.endTag(null, "export-database");
			xml.endDocument();
			// Closing the writer flushes the document; the file is complete only once this line
			// has run.
			out.close();
			return true;
		} catch (Exception e) {
			Log.e("DatabaseDump", "export failed", e);
			return false;
		}
	}

	void exportTable(XmlSerializer xml, String table) throws Exception {
		xml.startTag(null, "table");
		xml.attribute(null, "name", table);
		Cursor rows = db.query(table, null, null, null, null, null, null);
		while (rows.moveToNext()) {
			xml.startTag(null, "row");
			for (int i = 0; i < rows.getColumnCount(); i++) {
				xml.startTag(null, "col");
				xml.attribute(null, "name", rows.getColumnName(i));
				// getString turns every stored value into text, numbers included.
				xml.text(rows.isNull(i) ? "null" : rows.getString(i));
				xml.endTag(null, "col");
			}
			xml.endTag(null, "row");
		}
		rows.close();
		xml.endTag(null, "table");
	}
}
