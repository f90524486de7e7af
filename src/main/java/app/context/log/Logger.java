/*
 * Sends one message to Android's log: the level chooses Log.w, Log.i or Log.e, and LOG_D and
 * LOG_SD both fall through to Log.d.
 */
package app.context.log;

import android.util.Log;

/**
 * Logs a formatted message at a level, tagged with the calling class's simple name.
 */
public class Logger {
    public enum LogLevel {
        LOG_D, LOG_SD, LOG_W, LOG_I, LOG_E
    }

    public static void log(String format, LogLevel level, Object... args) {
        // Formats only when arguments are passed, so a message holding a literal % with no
        // arguments is logged as it is.
        String message = args != null && args.length > 0 ? String.format(format, args) : format;
        String tag = callerTag();
        switch (level) {
            case LOG_W:
                Log.w(tag, message);
                break;
            case LOG_I:
                Log.i(tag, message);
                break;
            case LOG_E:
                Log.e(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }

    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            // Frames from Logger itself are skipped and the first other frame gives the tag, e.g.
            // app.ui.Main becomes Main.
            if (!name.equals(Logger.class.getName())) {
                return name.substring(name.lastIndexOf('.') + 1);
            }
        }
        return Logger.class.getSimpleName();
    }
}
