/*
 * Keeps one process-wide Context in a static field so code without its own Context can reach one.
 * bindContext stores it, getContext returns it and logs a warning while unset, and unbindContext
 * clears it; all three lock on the class.
 */
package app.context;

import android.content.Context;
import app.context.log.Logger;

public class AppContext {
    public static Context appContext;

    /**获取当前上下文。*/
    public static synchronized Context getContext() {
        if (appContext == null) {
            Logger.log("NULL context, please call bindContext() firstly.", Logger.LogLevel.LOG_W);
        }
        return appContext;
    }

    /**绑定当前上下文。*/
    public static synchronized void bindContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        // The application context is stored in preference to ctx itself, and ctx is used only when
        // getApplicationContext returns null.
        Context c = ctx.getApplicationContext();
        if (c == null) {
            c = ctx;
        }
        AppContext.appContext = c;
    }

    /**解除绑定当前上下文。*/
    public static synchronized void unbindContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context c = ctx.getApplicationContext();
        // The field is cleared only when ctx's application context is the bound one, so a
        // different context cannot unbind it.
        if (AppContext.appContext != c) {
            return;
        }
        appContext = null;
    }
}
