/*
 * Value holder for a payload kind, an integer flags value and an untyped payload, all set once in
 * the constructor.
 */
package ads.adapter.loading;

public final class TypedPayload {
    public final PayloadKind kind;
    public final int flags;
    public final Object payload;

    public TypedPayload(PayloadKind kind, int flags, Object payload) {
        this.kind = kind;
        this.flags = flags;
        this.payload = payload;
    }
}
