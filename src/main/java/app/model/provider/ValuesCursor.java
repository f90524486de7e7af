/*
 * Presents a single row held in ContentValues as an Android cursor. columnNames fixes the index of
 * each column, and putColumn adds a name once and sets its value. Every getter maps the index to a
 * name through getColumnName before reading the value.
 */
package app.model.provider;

import android.content.ContentValues;
import android.database.AbstractCursor;

import java.util.ArrayList;
import java.util.List;

public class ValuesCursor
	extends AbstractCursor 
{
	public List<String> columnNames = new ArrayList<String>();
	public ContentValues values = new ContentValues();

	public ValuesCursor(String names) {
	}

	/**
	 * Setting an existing name again replaces its value but keeps its position; nothing happens if
	 * either collection is null.
	 */
	public void putColumn(String name, Integer value) {
		if(columnNames != null && values != null) {
			if(!(columnNames.contains(name))) {
				columnNames.add(name);
			}
			values.put(name, value);
		}
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public String getColumnName(int column) {
		// Indexes outside 0 to getColumnCount()-1 give null, which the getters turn into 0, null
		// or true.
		if(column < 0 || column >= getColumnCount()) {
			return null;
		}
		return super.getColumnName(column);
	}

	@Override
	public String[] getColumnNames() {
		if(columnNames == null) {
			return null;
		}
		return columnNames.toArray(new String[0]);
	}
	
	@Override
	public short getShort(int column) {
		String columnName = getColumnName(column);
		if(columnName == null) {
			return 0;
		}
		// A name with no stored value reads as 0, as in the other numeric getters.
		if(!(values.containsKey(columnName))) {
			return 0;
		}
		return values.getAsShort(columnName);
	}

	@Override
	public int getInt(int column) {
		String columnName = getColumnName(column);
		if(columnName == null) {
			return 0;
		}
		if(!(values.containsKey(columnName))) {
			return 0;
		}
		return values.getAsInteger(columnName);
	}

	@Override
	public long getLong(int column) {
		String columnName = getColumnName(column);
		if(columnName == null) {
			return 0;
		}
		if(!(values.containsKey(columnName))) {
			return 0;
		}
		return values.getAsLong(columnName);
	}

	@Override
	public float getFloat(int column) {
		String columnName = getColumnName(column);
		if(columnName == null) {
			return 0;
		}
		if(!(values.containsKey(columnName))) {
			return 0;
		}
		return values.getAsFloat(columnName);
	}

	@Override
	public double getDouble(int column) {
		String columnName = getColumnName(column);
		if(columnName == null) {
			return 0;
		}
		if(!(values.containsKey(columnName))) {
			return 0;
		}
		return values.getAsDouble(columnName);
	}

	@Override
	public String getString(int column) {
		String columnName = getColumnName(column);
		if(columnName == null) {
			return null;
		}
		// A missing value reads as null here rather than 0.
		if(!(values.containsKey(columnName))) {
			return null;
		}
		return values.getAsString(columnName);
	}

	@Override
	public boolean isNull(int column) {
		String columnName = getColumnName(column);
		if(columnName == null) {
			return true;
		}
		if(values == null) {
			return true;
		}
		// A column counts as null when no entry exists for its name.
		if(!(values.containsKey(columnName))) {
			return true;
		}
		return false;
	}
}
