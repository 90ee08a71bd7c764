/*
 * Loads an ad through the adapter held in field b of a kn0 slot. Method a asks the adapter's inner
 * object whether it is initialized. If it is not, a registers an nr0 listener on slot.c and makes
 * the five-argument call with a wrapped Context, the request's zzuh and config.s_3 as text. If it
 * is, a hands off to the static c, which makes the two-argument call. Method b builds a df0
 * session through the ef0 factory and attaches the adapter and the session's emitters to the slot
 * before returning adSession.f().
 */
package s.e.b.b.f.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcpe;
import com.google.android.gms.internal.ads.zzdfa;
import com.google.android.gms.internal.ads.zzuh;

import java.util.concurrent.Executor;

/**
 * Loads the ad using adapter.
 */
public final class lr0 implements mn0 {
    /**
     * Wrapped in s.e.b.b.d.b and passed to the adapter's five-argument call when the adapter is
     * not yet initialized.
     */
    public final Context a;
    /**
     * Executor on which b registers the wu wrapper around the adapter.
     */
    public final Executor b;
    /**
     * Factory used in b to build the df0 session from a cz and a cf0.
     */
    public final ef0 c;

    public lr0(Context context, Executor executor, ef0 requestFactory) {
        this.a = context;
        this.b = executor;
        this.c = requestFactory;
    }

    /**
     * Loads the ad through the already initialized adapter and logs any failure.
     **/
    public static void c(n51 request, g51 config, kn0<w51, to0> slot) {
        String adapterName;
        try {
            w51 adapter = slot.b;
            zzuh adRequest = request.a.a.d;
            // config.s_3 is handed to the adapter only as its toString text.
            String capmaign = config.s_3.toString();
            if (adapter != null) {
                try {
                    adapter.a.a(adRequest, capmaign);
                    return;
                } catch (Throwable throwable) {
                    // A Throwable from the adapter is rethrown as zzdfa inside the outer try, so
                    // exceptions caught there share the failure branch below.
                    throw new zzdfa(throwable);
                }
            } else {
                throw null;
            }
        } catch (Exception e) {
            // String.valueOf turns a null slot.a into the text "null". An empty name leaves only
            // the message prefix. The exception is passed to r.b0.z_2.d instead of being rethrown,
            // so c returns normally after a caught failure.
            adapterName = String.valueOf(slot.a);
            r.b0.z_2.d(adapterName.length() != 0 ? "Fail to load ad from adapter ".concat(adapterName) : new String("Fail to load ad from adapter "), e);
        }
    }

    @Override
    public final void a(n51 request, g51 config, kn0 slot) throws zzdfa {
        boolean isInitialized;
        w51 adapter = (w51) slot.b;
        if (adapter != null) {
            try {
                // Any Throwable from the adapter's isInitialized is rethrown as the declared
                // zzdfa.
                isInitialized = adapter.a.isInitialized();
            } catch (Throwable throwable) {
                throw new zzdfa(throwable);
            }
        } else {
            throw null;
        }
        if (!isInitialized) {
            // The listener gets this instance and all three arguments. It is registered on slot.c
            // before the adapter call, so it is already attached when that same slot.c object is
            // passed to the adapter as the gf callback.
            nr0 listener = new nr0(this, request, config, slot);
            ((to0) slot.c).a(listener);
            w51 adapter2 = (w51) slot.b;
            Context context = this.a;
            zzuh adRequest = request.a.a.d;
            gf callback = (gf) slot.c;
            String capmaign = config.s_3.toString();
            if (adapter2 != null) {
                try {
                    adapter2.a.a(new s.e.b.b.d.b(context), adRequest, null, callback, capmaign);
                    return;
                } catch (Throwable throwable2) {
                    throw new zzdfa(throwable2);
                }
            } else {
                throw null;
            }
        } else {
            // The adapter is already initialized, so the load runs at once. Failures are caught
            // inside c rather than thrown from a.
            c(request, config, slot);
        }
    }

    @Override
    public final Object b(n51 request, g51 config, kn0 slot) throws zzdfa, zzcpe {
        // The session is built from a cz holding the request, config and slot.a, plus a cf0
        // wrapping a kr0 around the slot.
        df0 adSession = this.c.a(new cz(request, config, slot.a), new cf0(new kr0(slot)));
        adSession.a().a(new wu((w51) slot.b), this.b);
        // The cast to lt gives access to the P, S and j0 providers read next.
        lt component = (lt) adSession;
        m20 eventEmitter = component.P.get();
        p10 clickEmitter = component.S.get();
        e30 overlayEmitter = component.j0.get();
        w60 sessionEmitter = adSession.g();
        ((to0) slot.c).a((gf) new pr0(overlayEmitter, clickEmitter, eventEmitter, sessionEmitter));
        return adSession.f();
    }
}
