/*
 * Forwards process lifecycle events to AppOpenManager: only ON_START is passed on, to its onStart
 * method. When a MethodCallsLogger is supplied, onStart runs only if the logger approves the call.
 */
package com.solrerio.colorphotoeditor.otherutil;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  public final AppOpenManager appOpenManager;

  public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The ON_ANY pass needs no work, since AppOpenManager has no method registered for that event.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Bit 1 marks onStart as already delivered for this event
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        appOpenManager.onStart();
      }
    }
  }
}
