/*
 * Contract for starting an ad load that reports through a callback, plus a readiness check.
 */
package ads.adapter.loading;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzuh;

public interface AdRequestLoader<AdT> {
    boolean load(zzuh request, String adUnitId, LoadParams adRequest, LoadCallback<? super AdT> callback) throws RemoteException;

    boolean isReady();
}
