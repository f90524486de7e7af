/*
 * Sends table queries to an Android ContentResolver. The constructor takes the resolver from the
 * context and defaults the authority to the package name. queryResolver runs only when
 * isConfigured holds, and turns a QueryParams into a TableUris query URI, a where string, an
 * encoded sort argument and an optional projection. EmptyCursor gives callers a zero-row cursor.
 */
package app.model.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.net.Uri;

import app.db.column.ModelRegistry;
import app.db.column.Table;
import app.db.column.query.QueryParams;
import app.context.log.Logger;

public class ContentTable
	extends TableBase
{
	public ContentResolver resolver = null;
	public String authority = null;
	public ContentTable(Context aContext, Class<? extends Table> aTable) {
		this(aContext, null, aTable, 0);
	}

	public ContentTable(Context aContext, String anAuthority
		, Class<? extends Table> aTable, int aVersion) {

		super(aContext, aTable, aVersion);
		// Without a context the resolver stays null, so isConfigured reports false.
		if(context != null) {
			resolver = aContext.getContentResolver();
			if(anAuthority == null) {
				anAuthority = context.getPackageName();
			}
		}
		authority = anAuthority;
	}

	public final boolean isConfigured() {
		if(resolver == null) {
			return false;
		}
		if(authority == null) {
			return false;
		}
		if(table == null) {
			return false;
		}
		return true;
	}

	public static String[] projection = {"_id"};
	public final Cursor queryResolver(long timestamp, QueryParams query
		, Class<? extends Table> cls, boolean cursorOnly) {

		if(query == null) {
			return null;
		}
		if(!isConfigured()) {
			return null;
		}
		Uri uri = TableUris.queryUri(authority, table, getVersion(), timestamp, cursorOnly);
		if(uri == null) {
			return null;
		}

		String where = null;
		if(query.where != null) {
			where = query.where.toString();
		}

		String groupBy = null;
		if(query.groupBy != null) {
			groupBy = query.groupBy.toString();
		}

		String having = null;
		if(query.having != null) {
			having = query.having.toString();
		}

		String orderBy = null;
		if(query.orderBy != null) {
			orderBy = query.orderBy.toString();
		}

		String limit = null;
		if(query.limit != null) {
			limit = query.limit.toString();
		}

		// group, having, order and limit travel in the sort order argument
		StringBuilder buildSort = new StringBuilder();
		// Each part becomes one tagged line with its own newlines removed, so the receiver can
		// split on line breaks: orderBy "name ASC" with limit "10" gives "o: name ASC\nl: 10\n",
		// and no parts give an empty string.
		if(groupBy != null) {
			buildSort.append("g: ");
			buildSort.append(groupBy.replace("\n", ""));
			buildSort.append("\n");
		}
		if(having != null) {
			buildSort.append("h: ");
			buildSort.append(having.replace("\n", ""));
			buildSort.append("\n");
		}
		if(orderBy != null) {
			buildSort.append("o: ");
			buildSort.append(orderBy.replace("\n", ""));
			buildSort.append("\n");
		}
		if(limit != null) {
			buildSort.append("l: ");
			buildSort.append(limit.replace("\n", ""));
			buildSort.append("\n");
		}
		String sortOrder = buildSort.toString();

		// This local array hides the static one and stays null, meaning all columns, unless cls
		// yields a model that supplies its own projection.
		String[] projection = null;
		if(cls != null) {
			Table wantFields = ModelRegistry.create(cls);
			if(wantFields != null) {
				projection = wantFields.toSQLProjection();
			}
		}

		Cursor aCursor = null;
		try
		{
		aCursor = resolver.query(uri, projection, where, null, sortOrder);
		}
		catch(Exception exc) {
			Object[] exArgs = new Object[] { exc.toString() };
			Logger.log("content resolver failure: %s", Logger.LogLevel.LOG_W
				, exArgs);
			aCursor = null;
		}
		// Zero-row cursors are closed here, so callers get either rows or null.
		if(aCursor == null || aCursor.getCount() <= 0) {
			if (aCursor != null) {
				aCursor.close();
			}
			return null;
		}
		return aCursor;
	}
	
	
	
	
	/**
	 * Has no rows and names its columns from the static projection, which holds only _id.
	 */
	public static class EmptyCursor extends AbstractWindowedCursor {
		public int getCount() { return 0; }
		public String[] getColumnNames() { return projection; }
	}
}
