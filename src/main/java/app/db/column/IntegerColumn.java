/*
 * Column subclass for whole numbers, where formatting and storing accept only Integer values.
 */
package app.db.column;

import android.content.ContentValues;

public class IntegerColumn extends Column {
	public IntegerColumn(String columnName, boolean primaryKey
			, boolean canBeNull) {
		// Declared with SQL type INTEGER.
		super(columnName, "INTEGER", canBeNull, primaryKey, 1);
	}

	@Override
	public String formatValue(Object value) {
		// Any non-Integer value, including null, formats to null.
		if (value instanceof Integer) {
			return String.valueOf(((Integer) value).intValue());
		} else {
			return null;
		}
	}

	public void putValue(ContentValues values, Object value) {
		// A null target or value writes nothing; a non-Integer value fails at the cast.
		if(values == null || value == null) {
			return;
		}
		values.put(type, (Integer) value);
	}
}
