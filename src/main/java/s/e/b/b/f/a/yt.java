/*
 * Supplies a y91 built from the Context held by a and q_2.B.q.a(), passing it to z_2.a with a
 * null-result message before returning it.
 */
package s.e.b.b.f.a;

import android.content.Context;

import r.b0.z_2;
import s.e.b.b.a.w.q_2;

public final class yt implements es1 {

  public final os1<Context> a;

  public yt(os1<Context> a) {
    this.a = a;
  }

  @Override
  public final Object get() {
    Context context = this.a.get();

    y91 instance = new y91(context, q_2.B.q.a());
    z_2.a(
        instance,
        "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
