package a.w;

import android.net.Uri;

/**
 * Uri and class-name helpers of the content-table client, and a null check.
 */
public class x {
    /**
     * The query Uri of a table: content://authority/(query|queryCursor)/package.Class.db/version/Class[?serial=n].
     */
    public static Uri a(String authority, Class<?> table, int version, long serial, boolean cursorOnly) {
        if (authority == null || table == null || version < 0) {
            return null;
        }
        String name = a(table).replace('$', '_');
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority)
                .appendPath(cursorOnly ? "queryCursor" : "query")
                .appendPath(b(table) + "." + name + ".db")
                .appendPath(String.valueOf(version))
                .appendPath(name);
        if (serial > 0) {
            builder.appendQueryParameter("serial", String.valueOf(serial));
        }
        return builder.build();
    }

    /**
     * The class name after the package ('$' kept).
     */
    public static String a(Class<?> table) {
        if (table == null) {
            return null;
        }
        String name = table.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * The package name of a class.
     */
    public static String b(Class<?> table) {
        if (table == null) {
            return null;
        }
        String name = table.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(0, dot);
    }

    public static void a(Object ref, Object message) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }
}
