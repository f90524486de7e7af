package app.db.column;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.db.column.types.TextColumn;

/**
 * A table model: its columns, in order, and the values of one row.
 */
public class Table {
    public final ColumnList columns = new ColumnList();
    public final ContentValues values = new ContentValues();
    public final int version;

    public Table(Context context) {
        this(context, 1);
    }

    /**
     * The context is not stored; only the version is kept.
     */
    public Table(Context context, int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The column names in order, or null when the table has no columns.
     */
    public String[] toSQLProjection() {
        java.util.List<Column> list = columns.getColumns();
        if (list.isEmpty()) {
            // This returns null, not an empty array. For a content-resolver query, a null
            // projection means every column.
            return null;
        }
        String[] projection = new String[list.size()];
        for (int i = 0; i < projection.length; i++) {
            // The column's type field is used as its name. The test shows "title" coming back
            // here.
            projection[i] = list.get(i).type;
        }
        return projection;
    }

    /**
     * Reads each column present in the cursor's current row into the values.
     */
    public void fillValuesFromCursor(Cursor cursor) {
        for (Column column : columns.getColumns()) {
            int index = cursor.getColumnIndex(column.type);
            // A column missing from the cursor, or null in this row, leaves any earlier entry in
            // values unchanged.
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            // Column kinds other than integer and text are skipped.
            if (column instanceof IntegerColumn) {
                ((IntegerColumn) column).putValue(values, cursor.getInt(index));
            } else if (column instanceof TextColumn) {
                ((TextColumn) column).putValue(values, cursor.getString(index));
            }
        }
    }
}
