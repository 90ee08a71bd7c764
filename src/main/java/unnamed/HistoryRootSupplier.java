/*
 * Returns its owner cast to h0 for kind 0 or 1 alike, so a non-h0 owner throws ClassCastException
 * on invoke; any other kind throws NullPointerException.
 */
package unnamed;

import l.a.a.a.u0.b.h0;

public final class HistoryRootSupplier extends l.v.c.k implements l.v.b.a<h0> {
    public final Object owner;
    public final int kind;

    public HistoryRootSupplier(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                return (h0) this.owner;
            case 1:
                return (h0) this.owner;
        }
        throw null;
    }
}
