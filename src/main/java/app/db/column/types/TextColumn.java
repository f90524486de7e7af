/*
 * Column of SQL type TEXT that renders String values quoted and writes them into ContentValues
 * under its type field.
 */
package app.db.column.types;

import android.content.ContentValues;

import app.db.column.Column;

public class TextColumn extends Column {
	public TextColumn() {
		this(null, false, true);
	}

	public TextColumn(String columnName, boolean primaryKey
			, boolean canBeNull) {
		super(columnName, "TEXT", canBeNull, primaryKey, 1);
	}

	/**
	 * Only String values format, quoted; anything else gives null.
	 */
	@Override
	public String formatValue(Object value) {
		if (value instanceof String) {
			return "'" + value + "'";
		} else {
			return null;
		}
	}

	public void putValue(ContentValues values, Object value) {
		if(values == null || value == null) {
			return;
		}
		// A null map or null value writes nothing; any other value must be a String for the cast
		// to succeed.
		values.put(type, (String) value);
	}
}
