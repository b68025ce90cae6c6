/*
 * Serves read-only search suggestions for vendors and content items from the app's SQLite database
 * through a content provider. The UriMatcher built in the static block maps each of six paths to a
 * code. query() picks a SQL string by that code, appends a LIKE filter bound to the caller's
 * selection argument, and runs it as a raw query. Insert, update and delete throw, and getType
 * answers only the first path. onCreate must run before query, because query reads the helper it
 * creates.
 */
package com.normevan.buyerspicks.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

import com.normevan.buyerspicks.db.DatabaseHelper;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;

import java.util.HashMap;

public class Search_Suggestion_Provider extends ContentProvider {

	private DatabaseHelper dbHelper;
	/**
	 * Authority shared by all six content URIs and every matcher entry; it has to equal the
	 * authority the provider is registered under for resolver calls to reach it.
	 */
	static final String PROVIDER_NAME = "com.examples.providers."
			+ Search_Suggestion_Provider.class.getSimpleName();
		static final String URL = "content://" + PROVIDER_NAME + "/cte";
		static final String URL2 = "content://" + PROVIDER_NAME + "/cte2";
		static final String URL3 = "content://" + PROVIDER_NAME + "/cte3";
		static final String URL4 = "content://" + PROVIDER_NAME + "/cte4";
		
		static final String URL5 = "content://" + PROVIDER_NAME + "/cte5";
		static final String URL6 = "content://" + PROVIDER_NAME + "/cte6";
	public static final Uri CONTENT_URI = Uri.parse(URL);
	public static final Uri CONTENT_URI2 = Uri.parse(URL2);
	public static final Uri CONTENT_URI3 = Uri.parse(URL3);
	public static final Uri CONTENT_URI4 = Uri.parse(URL4);
	
	public static final Uri CONTENT_URI5 = Uri.parse(URL5);
	public static final Uri CONTENT_URI6 = Uri.parse(URL6);
	static final int uriCode = 1;
	static final int uriCode2 = 2;
	static final int uriCode3 = 3;
	static final int uriCode4 = 4;
	
	static final int uriCode5 = 5;
	static final int uriCode6 = 6;
	static final UriMatcher uriMatcher;
	private static HashMap<String, String> values;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "cte", uriCode);
		uriMatcher.addURI(PROVIDER_NAME, "cte/*", uriCode);
		uriMatcher.addURI(PROVIDER_NAME, "cte2", uriCode2);
		uriMatcher.addURI(PROVIDER_NAME, "cte2/*", uriCode2);
		uriMatcher.addURI(PROVIDER_NAME, "cte3", uriCode3);
		uriMatcher.addURI(PROVIDER_NAME, "cte3/*", uriCode3);
		uriMatcher.addURI(PROVIDER_NAME, "cte4", uriCode4);
		uriMatcher.addURI(PROVIDER_NAME, "cte4/*", uriCode4);
		
		uriMatcher.addURI(PROVIDER_NAME, "cte5", uriCode5);
		uriMatcher.addURI(PROVIDER_NAME, "cte5/*", uriCode5);
		uriMatcher.addURI(PROVIDER_NAME, "cte6", uriCode6);
		uriMatcher.addURI(PROVIDER_NAME, "cte6/*", uriCode6);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		// Only the cte path gets a MIME type here; cte2 to cte6 match in the matcher but fall
		// through to the exception.
		switch (uriMatcher.match(uri)) {
		case uriCode:
			return "vnd.android.cursor.dir/cte";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}
	private SQLiteDatabase db;
	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {

		// Assigned to the shared db field on every call, using the helper created in onCreate.
		db = dbHelper.getReadableDatabase();

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String table = Vendor_Master_Table.TABLE_NAME;
		String sql, where, groupBy;
		// Default union used by codes 2 to 6. Each row becomes _id, suggestion, vendor_title,
		// type, path, name, vendor_id: three vendor selects (title, name, tags) and three content
		// selects (name, tags, display name). Vendor rows carry a NULL type, and UNION drops rows
		// whose columns are all equal.
		sql = "SELECT * FROM ("
				+ "SELECT id AS _id, vendor_title AS suggestion,vendor_title"
				+ ",NULL AS type,path,"
				+ "description AS name,id as vendor_id" +
				" FROM ba_tbl_vendor_master"
				+ " UNION "
				+ "SELECT id,vendor_name"
				+ ",vendor_title,NULL AS type,path,description,id"
				+ " FROM ba_tbl_vendor_master"
				+ " UNION "
				+ "SELECT id,tags"
				+ ",vendor_title,NULL AS type,path,description,id"
				+ " FROM ba_tbl_vendor_master"
				+ " UNION "
				+ "SELECT id,content_name"
				+ ",NULL,type,path,content_name,vendor_id"
				+ " FROM ba_tbl_content"
				+ " UNION "
				+ "SELECT id,tags"
				+ ",NULL,type,path,content_name,vendor_id"
				+ " FROM ba_tbl_content"
				+ " UNION "
				+ "SELECT id,display_content_name"
				+ ",NULL,type,path,content_name,vendor_id"
				+ " FROM ba_tbl_content"
				+")"
				;
		qb.setTables(table);
		qb.setProjectionMap(values);

		switch (uriMatcher.match(uri)) {


			// Replaces the default SQL with a two-column union that also reads tags from
			// ba_tbl_tags.
			case uriCode:
				// Suggestions only: names, titles and tags, without content details
				sql = "SELECT * FROM ("
						+ "SELECT id AS _id, vendor_title AS suggestion"
						+ " FROM ba_tbl_vendor_master"
						+ " UNION "
						+ "SELECT id,vendor_name"
						+ " FROM ba_tbl_vendor_master"
						+ " UNION "
						+ "SELECT item_id,tag"
						+ " FROM ba_tbl_tags"
						+ " UNION "
						+ "SELECT id,content_name"
						+ " FROM ba_tbl_content"
						+ " UNION "
						+ "SELECT id,display_content_name"
						+ " FROM ba_tbl_content"
						+ ")";
				where = "WHERE suggestion LIKE ?";
				// GROUP BY folds rows with the same suggestion text into one, so equal vendor
				// titles and content names appear once; SQLite takes _id from one row of each
				// group.
				groupBy = " GROUP BY suggestion";
				sql = sql + where + groupBy;
				break;
			// No grouping here, so the same suggestion text can come back several times with
			// different ids or paths.
			case uriCode2:
				where = "WHERE suggestion LIKE ?";
				groupBy = "";
				sql = sql + where + groupBy;
				break;
			// Vendor rows never pass a type filter because NULL LIKE yields NULL, leaving only
			// content rows. SQLite LIKE ignores ASCII case, so a type of image/png matches
			// '%Image%'.
			case uriCode3:
				where = "WHERE suggestion LIKE ?"
						+" AND type LIKE '%Image%'";
				groupBy = "";
				sql = sql + where + groupBy;
				break;

			case uriCode4:
				where = "WHERE suggestion LIKE ?"
						+" AND type LIKE '%audio%'";
				groupBy = "";
				sql = sql + where + groupBy;
				break;

			case uriCode5:
				where = "WHERE suggestion LIKE ?"
						+" AND type LIKE '%video%'";
				groupBy = "";
				sql = sql + where + groupBy;
				break;

			case uriCode6:
				where = "WHERE suggestion LIKE ?"
						+" AND type LIKE '%text%'";
				groupBy = "";
				sql = sql + where + groupBy;
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// selectionArgs must hold exactly one value for the single ? placeholder, and the caller
		// supplies any % wildcards; for example, {"%sho%"} matches both shoes and workshop.
		Cursor c = db.rawQuery(sql, selectionArgs);
		System.out.print("Cursor query" + qb.toString());
		// Cursor observers are told to re-query whenever notifyChange is called for this uri.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
					  String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	private static final HashMap<String, String> PROJECTION_MAP;
	static {
		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put(Build.ID, "id AS _id");
		PROJECTION_MAP.put(SearchManager.SUGGEST_COLUMN_TEXT_1, "vendor_title");
	}
}
