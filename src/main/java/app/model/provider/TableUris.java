/*
 * Builds the content Uris a table client queries with, naming a table by its class: the package
 * and class name go into the path, with '$' of nested classes turned into '_'.
 */
package app.model.provider;

import android.net.Uri;

/**
 * Uri and class-name helpers of the content-table client.
 */
public class TableUris {
    /**
     * The query Uri of a table: content://authority/(query|queryCursor)/package.Class.db/version/Class[?serial=n].
     */
    public static Uri queryUri(String authority, Class<?> table, int version, long serial, boolean cursorOnly) {
        if (authority == null || table == null || version < 0) {
            return null;
        }
        // For a nested class ContentTableTest$Note this gives ContentTableTest_Note, used both
        // inside the .db segment and as the last segment.
        String name = className(table).replace('$', '_');
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority)
                .appendPath(cursorOnly ? "queryCursor" : "query")
                .appendPath(packageName(table) + "." + name + ".db")
                .appendPath(String.valueOf(version))
                .appendPath(name);
        // A serial of 0 or below adds no query string, so the Uri's getQuery() is null.
        if (serial > 0) {
            builder.appendQueryParameter("serial", String.valueOf(serial));
        }
        return builder.build();
    }

    /**
     * The class name after the package ('$' kept).
     */
    public static String className(Class<?> table) {
        if (table == null) {
            return null;
        }
        String name = table.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * The package name of a class.
     */
    public static String packageName(Class<?> table) {
        if (table == null) {
            return null;
        }
        String name = table.getName();
        int dot = name.lastIndexOf('.');
        // A class in the default package gives an empty package name.
        return dot < 0 ? "" : name.substring(0, dot);
    }
}
