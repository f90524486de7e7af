// Stand-in for the Google Mobile Ads SDK's internal client registry: ej2.j.b_4 makes the app-open ad
// loader (uj2).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

public class ej2 {
    public static final ej2 j = new ej2();

    public final LoaderFactory b_4 = new LoaderFactory();

    public static class LoaderFactory {
        public uj2 a(Context context, zzvn adSize, String adUnitId, za adapterFactory) throws RemoteException {
            return new uj2();
        }
    }
}
