package s.e.b.b.f.a;

import android.view.View;

import java.util.Set;

import org.json.JSONObject;

public final class ys extends zv {

  /**
   * The parent object whose fields supply most of the shared providers; it is stored first because
   * the rest of the constructor body reads from it.
   */
  public final vs o0;
  /**
   * Created at field initialisation, before the constructor body runs, so it is ready when it is
   * passed into h, S and X.
   */
  public final h00 a = new h00();
  public final cz b;
  public final yv c;
  public final f00 d;
  public final n10 e;
  public os1<g51> f;
  public os1 g;
  public os1<m60<c20>> h;
  public os1<r8> i;
  public os1<JSONObject> j;
  public os1<b22> k;
  public os1<hv> l;
  public os1<av> m;
  public os1<kv> n;
  public os1<Set<m60<c20>>> o;
  public os1<Set<m60<c20>>> p;
  public os1<f20> q;
  public os1<n51> r;
  public os1<View> s_3;
  public os1<yu> t;
  public os1<m60<q10>> u;
  public os1<Set<m60<q10>>> v;
  public os1<m20> w;
  public os1<m60<k52>> x;
  public os1<Set<m60<k52>>> y;
  public os1<p10> z;
  public os1<wh0> A;
  public os1<m60<d20>> B;
  public os1<Set<m60<v30>>> C;
  public os1<q30> D;
  public os1<m60<d20>> E;
  public os1<m60<d20>> F;
  public os1<Set<m60<d20>>> G;
  public os1<Set<m60<d20>>> H;
  public os1<y10> I;
  public os1<u60> J;
  public os1<m60<r60>> K;
  public os1<Set<m60<r60>>> L;
  public os1<q60> M;
  public os1<m60<f30>> N;
  public os1<Set<m60<f30>>> O;
  public os1<a30> P;
  public os1<cy> Q;
  public os1<Set<m60<w20>>> R;
  public os1<m60<w20>> S;
  public os1<m60<w20>> T;
  public os1<Set<m60<w20>>> U;
  public os1<v20> V;
  public os1<gz> W;
  public os1<m60<s.e.b.b.a.w.a.o>> X;
  public os1<Set<m60<s.e.b.b.a.w.a.o>>> Y;
  public os1<e30> Z;
  public os1<Set<m60<s.e.b.b.a.p.a>>> a0;
  public os1<a70> b0;
  public os1<m60<k40>> c0;
  public os1<Set<m60<k40>>> d0;
  public os1<j40> e0;
  public os1<Set<m60<f22>>> f0;
  public os1<Set<m60<f22>>> g0;
  public os1<Set<m60<f22>>> h0;
  public os1<l60> i0;
  public os1<ig> j0;
  public os1<s.e.b.b.a.w.d> k0;
  public os1<Set<m60<g40>>> l0;
  public os1<f40> m0;
  public os1<qf0> n0;

  public ys(
      vs parent,
      cz b,
      yv c,
      rs rs) {
    this.o0 = parent;
    this.b = b;
    this.c = c;

    // d and e are made here rather than passed in; e is passed to m10.a when building j0, and d to
    // the e00 behind k0.
    d = new f00();
    e = new n10();

    // f wraps the cz argument and is the most widely shared input, feeding g, j, k, t, A, D, J, Q,
    // i0 and j0.
    f = new bz(b);

    g =
        fs1.a(
            new v00(
                o0.P,
                f,
                o0.P1.N));

    h =
        fs1.a(
            new l00(
                a,
                g));
    i =
        fs1.a(new pv(o0.P1.O));

    j =
        fs1.a(new xv(f));

    k =
        fs1.a(
            new qv(
                f,
                o0.P1.j,
                j,
                jw.a));

    l =
        fs1.a(
            new gv(
                o0.k,
                k));

    m =
        fs1.a(
            new ov(
                k,
                i,
                (os1) x71.a));
    n =
        fs1.a(
            lv.a(
                i,
                l,
                o0.P1.c,
                m,
                o0.P1.g));

    o =
        fs1.a(
            new sv(
                n,
                (os1) z71.a,
                j));

    // Set builders: list a takes single providers, list b takes providers of whole sets.
    ns1 builder = ls1.a(1, 3);
    // Here ls1.a(1, 3) matches one entry added to a (h) and three added to b (o0.h1, o0.i1 and o);
    // every later ls1.a call uses the same counting.
    builder.b.add(o0.h1);
    builder.b.add(o0.i1);
    builder.a.add(h);
    builder.b.add(o);
    p = builder.a();

    q =
        fs1.a(new i20(p));

    r = new dz(b);

    s_3 = new bw(c);

    t =
        fs1.a(
            bv.a(
                o0.k,
                r,
                f,
                o0.X0,
                s_3,
                o0.P1.x));

    // u, x, F and T are each built from the same t plus z71.a, and unlike most fields here they
    // are not wrapped in fs1.a.
    u =
        new b00(
            t,
            (os1) z71.a);

    builder = ls1.a(2, 2);
    builder.a.add(o0.j1);
    builder.b.add(o0.k1);
    builder.b.add(o0.l1);
    builder.a.add(u);
    v = builder.a();

    w =
        fs1.a(new r20(v));

    x =
        new yz(
            t,
            (os1) z71.a);

    builder = ls1.a(3, 2);
    builder.a.add(o0.m1);
    builder.a.add(o0.n1);
    builder.b.add(o0.o1);
    builder.b.add(o0.p1);
    builder.a.add(x);
    y = builder.a();

    z =
        fs1.a(new r10(y));

    A =
        fs1.a(
            new zh0(
                o0.u,
                o0.P1.q,
                f,
                o0.k));

    B =
        fs1.a(
            new i00(
                A,
                (os1) z71.a));

    // ls1.a(0, 1) builds a set from a single whole-set provider and no single entries; a0 and l0
    // use the same shape.
    builder = ls1.a(0, 1);
    builder.b.add(o0.u1);
    C = builder.a();

    D =
        fs1.a(new s30(C, f));

    E =
        new lz(
            D,
            (os1) z71.a);

    F =
        new a00(
            t,
            (os1) z71.a);

    G =
        fs1.a(
            new nv(
                n,
                (os1) z71.a,
                j));
    // For ls1.a(5, 3), B, E and F join the parent's q1 and r1 in list a, while s1, t1 and the set
    // provider G go to b.
    builder = ls1.a(5, 3);
    builder.a.add(o0.q1);
    builder.a.add(o0.r1);
    builder.b.add(o0.s1);
    builder.b.add(o0.t1);
    builder.a.add(B);
    builder.a.add(E);
    builder.a.add(F);
    builder.b.add(G);
    H = builder.a();

    I =
        fs1.a(new a20(H));

    J =
        fs1.a(
            new t60(
                f,
                o0.X0));

    K =
        new zz(
            J,
            (os1) z71.a);
    builder = ls1.a(1, 1);
    builder.b.add(o0.v1);
    builder.a.add(K);
    L = builder.a();
    M =
        fs1.a(new s60(L));

    N =
        new kz(
            D,
            (os1) z71.a);

    builder = ls1.a(1, 1);
    builder.b.add(o0.D1);
    builder.a.add(N);
    O = builder.a();

    P =
        fs1.a(new c30(O));

    Q =
        fs1.a(new fy(f, I, P));

    R =
        new aw(
            c,
            Q);

    S =
        fs1.a(
            new k00(
                a,
                g));

    T =
        new d00(
            t,
            (os1) z71.a);
    // For ls1.a(6, 4), the four b entries are z1, A1, B1 and the set provider R; the six single
    // providers, ending with S and T, go to a.
    builder = ls1.a(6, 4);
    builder.a.add(o0.w1);
    builder.a.add(o0.x1);
    builder.a.add(o0.y1);
    builder.b.add(o0.z1);
    builder.b.add(o0.A1);
    builder.b.add(o0.B1);
    builder.a.add(o0.C1);
    builder.b.add(R);
    builder.a.add(S);
    builder.a.add(T);
    U = builder.a();
    V =
        fs1.a(new x20(U));

    // W is built from w, linking that set chain to X and, through Y, to Z.
    W =
        fs1.a(new fz(w));

    X =
        new g00(
            a,
            W);

    builder = ls1.a(1, 1);
    builder.b.add(o0.I1);
    builder.a.add(X);
    Y = builder.a();

    Z =
        fs1.a(new r30(Y));

    builder = ls1.a(0, 1);
    builder.b.add(o0.J1);
    a0 = builder.a();

    b0 =
        fs1.a(new f70(a0));

    c0 =
        fs1.a(
            new j00(
                A,
                (os1) z71.a));
    builder = ls1.a(1, 0);
    builder.a.add(c0);
    d0 = builder.a();

    e0 =
        fs1.a(new l40(d0));

    f0 =
        new dw(
            c,
            Q);

    g0 =
        fs1.a(
            new rv(
                n,
                (os1) z71.a,
                j));

    builder = ls1.a(0, 3);
    builder.b.add(o0.N1);
    builder.b.add(f0);
    builder.b.add(g0);
    h0 = builder.a();

    i0 =
        fs1.a(
            new n60(
                o0.P,
                h0,
                f));

    j0 =
        fs1.a(
            m10.a(
                e,
                o0.P,
                o0.P1.j,
                f,
                o0.P1.P));

    k0 =
        fs1.a(
            new e00(
                d,
                o0.P,
                j0));
    builder = ls1.a(0, 1);
    builder.b.add(o0.O1);
    l0 = builder.a();
    m0 =
        fs1.a(new h40(l0));
    // Assigned last because its thirteen inputs include z, w, Z, i0, n, k0, q, j0 and m0, all of
    // which must already be set.
    n0 =
        fs1.a(
            zf0.a(
                z,
                w,
                o0.M1,
                Z,
                o0.H1,
                o0.P1.c,
                i0,
                n,
                k0,
                q,
                j0,
                o0.P1.x,
                m0));
  }

  @Override
  public final f20 a() {
    return q.get();
  }

  @Override
  public final y10 b() {
    return I.get();
  }

  @Override
  public final yr0 c() {
    // c() and d() pass the same eight values in the same order, with o0.H1 the only one read from
    // the parent; each call makes fresh get() calls and a new yr0 or sr0.
    return new yr0(
        z.get(),
        I.get(),
        w.get(),
        V.get(),
        o0.H1.get(),
        Z.get(),
        b0.get(),
        e0.get());
  }

  @Override
  public final sr0 d() {
    return new sr0(
        z.get(),
        I.get(),
        w.get(),
        V.get(),
        o0.H1.get(),
        Z.get(),
        b0.get(),
        e0.get());
  }
}
