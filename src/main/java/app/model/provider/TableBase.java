/*
 * Holds the context, table class and version of a provider table and queries that one class. query
 * and queryCursor check the requested class with supportsTable and then cast this object to
 * ContentTable for queryResolver, so both require a ContentTable at runtime. query converts rows
 * into Table models, queryCursor returns the cursor itself, and notifyChange broadcasts an intent
 * named after the table class.
 */
package app.model.provider;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import app.db.column.ModelRegistry;
import app.db.column.Table;
import app.db.column.query.QueryParams;

import java.util.ArrayList;
import java.util.List;

public abstract class TableBase {
	public Context context = null;
	public Class<? extends Table> table = null;
	public int version = 0;

	public TableBase(Context aContext, Class<? extends Table> aTable
		, int aVersion) {

		super();
		context = aContext;
		table = aTable;
		version = aVersion;
	}

	/**
	 * A nonzero stored version wins; otherwise the table class's own version is used, or 1 when
	 * there is no class or it cannot be instantiated.
	 */
	public int getVersion() {
		if (version != 0) {
			return version;
		}

		if (table == null) {
			return 1;
		}
		Table myTable = ModelRegistry.create(table);
		if (myTable == null) {
			return 1;
		}
		return myTable.getVersion();
	}

	public boolean supportsTable(Class<? extends Table> table) {
		return table.equals(this.table);
	}
	public void notifyChange() {
		String packageName = TableUris.packageName(table);
		if (packageName == null) {
			return;
		}
		String className = TableUris.className(table);
		if (className == null) {
			return;
		}
		// For package "app.model" and class name "Notes$Item" the action is
		// "app.model.Notes_Item.intent.ACTION_DATABASE_CHANGED".
		String action = String.format("%s.%s%s", packageName
			, className.replace('$', '_'), ".intent.ACTION_DATABASE_CHANGED");
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}

	public final List<Table> query(QueryParams query, Class<? extends Table> cls) {
		if(query == null) {
			return null;
		}
		if(!supportsTable(query.table)) {
			return null;
		}
		ContentTable contentTable = (ContentTable) this;
		Cursor aCursor = contentTable.queryResolver(System.currentTimeMillis(), query, cls
			, false);
		// A failed query, an unconfigured table and zero rows all end here, so zero rows give null
		// rather than an empty list.
		if(aCursor == null) {
			return null;
		}
		List<Table> ret = new ArrayList<Table>();
		if(aCursor.moveToFirst()) {
			do{
				Table newOne;
				// Models come from cls when given, else from the table class with the stored
				// version; rows whose model cannot be created are skipped.
				if(cls != null) {
					newOne = ModelRegistry.create(cls);
				} else {
					newOne = ModelRegistry.create(table, version);
				}
				if(newOne != null) {
					newOne.fillValuesFromCursor(aCursor);
				}
				if(newOne == null) {
					continue;
				}
				newOne.fillValuesFromCursor(aCursor);
				ret.add(newOne);
			}
			while(aCursor.moveToNext());
		}
		aCursor.close();
		return ret;
	}

	public final Cursor queryCursor(QueryParams query, Class<? extends Table> cls) {
		if(query == null) {
			return null;
		}
		if(!supportsTable(query.table)) {
			return null;
		}
		ContentTable contentTable = (ContentTable) this;
		long timeStamp = System.currentTimeMillis();

		Cursor aCursor = contentTable.queryResolver(timeStamp, query, cls, true);
		if(aCursor != null) {
			return aCursor;
		}

		// This URI uses the same timestamp as the failed query but has the cursor-only flag off.
		Uri childUri = TableUris.queryUri(contentTable.authority, table, contentTable.getVersion(), timeStamp, false);
		if(childUri == null) {
			return null;
		}

		/* no rows: return an empty cursor that only carries
		 * the notification uri, so callers learn when data changes
		 */
		aCursor = new ContentTable.EmptyCursor();
		aCursor.setNotificationUri(contentTable.resolver, childUri);
		return aCursor;
	}
}
