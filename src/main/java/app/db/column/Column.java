/*
 * Describes one table column by its type, name, nullability, primary-key flag and length, and
 * subclasses supply formatValue. toString renders the column as a definition clause, and equals
 * compares columns by that clause's parts.
 */
package app.db.column;

import app.db.column.types.TextColumn;

/**
 * A table column definition.
 */
public abstract class Column {
    public String name;
    public String type;
    public boolean nullable;
    public boolean primaryKey;
    public int length;

    static {
        new IntegerColumn(null, false, true);
        new TextColumn();
    }

    public Column(String type, String name, boolean nullable, boolean primaryKey, int length) {
        this.name = name;
        this.type = type;
        this.nullable = nullable;
        this.primaryKey = primaryKey;
        this.length = length;
    }

    /**Formats the given value according to this column kind.*/
    public abstract String formatValue(Object col);

    @Override
    public boolean equals(Object obj) {
        // A column with a null type or name never equals anything, not even itself, because these
        // checks run before any comparison.
        if (!(obj instanceof Column)) {
            return false;
        }
        if (type == null || name == null) {
            return false;
        }
        Column c = (Column) obj;
        if (c.type == null || c.name == null) {
            return false;
        }
        if (!type.equals(c.type)) {
            return false;
        }
        if (!name.equals(c.name)) {
            return false;
        }
        // Length is not compared, so two columns that differ only in length are equal.
        return nullable == c.nullable && primaryKey == c.primaryKey;
    }

    @Override
    public String toString() {
        // An empty string stands for an incomplete column with a null type or name.
        if (type == null || name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(type);
        sb.append(" ");
        sb.append(name);
        // For example, type "TEXT", name "title", nullable false and primaryKey true gives "TEXT
        // title NOT NULL PRIMARY KEY".
        if (!nullable) {
            sb.append(" ");
            sb.append(NOT_NULL);
        }
        if (primaryKey) {
            sb.append(" ");
            sb.append("PRIMARY KEY");
        }
        return sb.toString();
    }

    private static final String NOT_NULL = "NOT NULL";
}
