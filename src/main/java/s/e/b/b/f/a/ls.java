/*
 * Holds one shared hs instance in a static field, created when ls is initialized.
 */
package s.e.b.b.f.a;

public final class ls {
    public static final hs a = new hs();
}
