package com.solrerio.colorphotoeditor.otherutil;

import a.n.d;
import a.n.f;
import a.n.j;
import a.n.n;

/**
 * Routes lifecycle events to AppOpenManager: only ON_START is handled, and onStart is called once
 * per event.
 */
public class AppOpenManager_LifecycleAdapter implements d {
  public final AppOpenManager appOpenManager;

  public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void a(j owner, f.a_2 event, boolean onAny, n logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      // The catch-all pass is ignored; the specific ON_START pass does the work.
      return;
    }
    if (event == f.a_2.ON_START) {
      if (hasLogger) {
        // Bit 1 marks onStart as already delivered for this event
        Integer calls = logger.a.get("onStart");
        int mask = calls != null ? calls : 0;
        boolean alreadyCalled = (mask & 1) != 0;
        logger.a.put("onStart", mask | 1);
        if (alreadyCalled) {
          return;
        }
      }
      appOpenManager.onStart();
    }
  }
}
