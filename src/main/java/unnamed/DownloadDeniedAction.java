/*
 * Runs one of two actions chosen by kind, each calling a on the consent request's emitter after
 * casting it to a_2. Kind 0 passes the request's LawListDownloadInfo, and kind 1 passes a
 * LawDataDownloadException with USER_DENIED. Both return l.o.a; any other kind throws
 * NullPointerException through throw null.
 */
package unnamed;

import de.drasatia.lawdroid.core.data.ILawDataDownloadService;

import u.b.q_2;

public final class DownloadDeniedAction extends l.v.c.k implements l.v.b.a<l.o> {
    public final Object owner;
    public final int kind;

    public DownloadDeniedAction(int kind, Object owner) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                final DownloadConsentRequest request = (DownloadConsentRequest) this.owner;
                // The emitter and download info are read from fields of the owner, which must be a
                // DownloadConsentRequest or the cast throws ClassCastException.
                final q_2 emitter = request.val$d;
                final ILawDataDownloadService.LawListDownloadInfo lawListDownloadInfo = request.this$0.downloadInfo;
                ((u.b.x.e.e.a.a_2) emitter).a(lawListDownloadInfo);
                return l.o.a;
            }
            case 1: {
                final q_2 emitter = ((DownloadConsentRequest) this.owner).val$d;
                // The denial is expressed as an error value handed to the emitter rather than
                // thrown here.
                final ILawDataDownloadService.LawDataDownloadException exception = new ILawDataDownloadService.LawDataDownloadException(ILawDataDownloadService.LawDataDownloadError.USER_DENIED);
                ((u.b.x.e.e.a.a_2) emitter).a(exception);
                return l.o.a;
            }
        }
        throw null;
    }
}
