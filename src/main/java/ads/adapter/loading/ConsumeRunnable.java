/*
 * Runnable that, when it runs, hands its stored zzgz payload to the owner relay's target, so a
 * delivery can be scheduled on an executor.
 */
package ads.adapter.loading;

import com.google.android.gms.internal.ads.zzgz;

public final class ConsumeRunnable implements Runnable {

    public final EventRelay owner;
    public final zzgz payload;

    public ConsumeRunnable(EventRelay owner, zzgz payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The owner's target is read when the runnable runs, not when it is built.
        this.owner.target.accept(this.payload);
    }
}
