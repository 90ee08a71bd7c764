/*
 * Assembles a graph of providers for one scope and then builds objects from it. The constructor
 * stores the parent component in d2 and the module instances, then chains factories so that each
 * one receives providers assigned on earlier lines. Some factories are gathered into sets with ls1
 * builders and into keyed maps with gs1 builders, such as the 28 Bundle contributors in D0 and the
 * six renderer providers keyed by name in p1. Method a() builds an nz<j70> mostly by constructing
 * its parts directly from the stored modules and from get() calls on these providers. a(cz, o70)
 * hands out a new it tied to this instance, and b() and c() both derive their values from the
 * shared j provider.
 */
package s.e.b.b.f.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzazo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Extends e80. The constructor also wraps this very instance as the os1<e80> in Y0, so factories
 * built after that line can reach back into it.
 */
public final class et extends e80 {
    /**
     * Parent component given to the constructor. Many factories read its provider fields (A, q, B,
     * w, g, e, j and others), so whatever those hold when the constructor runs is what gets
     * captured.
     */
    public final os d2;
    /**
     * Module instances are kept in fields because a() uses them after construction: c is passed to
     * j10.a and supplies c.c and c.d, f feeds dz0, g feeds iw0, and e is passed straight into the
     * result.
     */
    public final qz a_4;
    public final qi0 b;
    public final b10 c;
    public final i61 d;
    public final n51 e;
    public final b41 f;
    public final f31 g;
    public final b50 h;
    /**
     * i through c2 are providers assigned by the constructor. Each field stays null until its
     * assignment line runs, so a factory that reads a field before that line would capture null.
     * The constructor's order of steps therefore matters.
     */
    public os1<String> i;
    public os1<g61> j;
    public os1<Context> k;
    public os1<bi> l;
    public os1<c61> m;
    public os1<m60<v10>> n;
    public os1<String> o;
    public os1<String> p;
    public os1<e42> q;
    public os1<b41> r_3;
    public os1<ch0> s_3;
    public os1<m60<v10>> t;
    public os1<ei0> u;
    public os1<uh0> v;
    public os1<m60<v10>> w;
    public os1<zi0> x;
    public os1<Set<m60<v10>>> y;
    public os1<Set<m60<v10>>> z;
    public os1<sh0> A;
    public os1<sh0> B;
    public os1<Map<y81, sh0>> C;
    public os1<qh0> D;
    public os1<Set<m60<d91>>> E;
    /**
     * Raw-typed os1, so get() yields Object here. The built types are visible only at the
     * assignment sites: a set for F, an f91 for N, an hv0 for e0 and a bl0 for R0.
     */
    public os1 F;
    public os1<gi0> G;
    public os1<m60<d91>> H;
    public os1<Set<m60<d91>>> I;
    public os1<rm0> J;
    public os1<wm0> K;
    public os1<m60<d91>> L;
    public os1<Set<m60<d91>>> M;
    public os1 N;
    public os1<x81> O;
    public os1<Context> P;
    public os1<ApplicationInfo> Q;
    public os1<PackageInfo> R;
    public os1<sd1<String>> S;
    public os1<ei> T;
    public os1<r51> U;
    public os1<qh> V;
    public os1<xz> W;
    public os1<String> X;
    public os1<sv0> Y;
    public os1<dv0> Z;
    public os1<uu0> a0;
    public os1<Set<String>> b0;
    public os1<wx0> c0;
    public os1<ww0> d0;
    public os1 e0;
    public os1<Bundle> f0;
    public os1<ey0> g0;
    public os1<qw0> h0;
    public os1<zx0> i0;
    public os1<ly0> j0;
    public os1<dz0> k0;
    public os1<jv0> l0;
    public os1<cw0> m0;
    public os1<sd1<String>> n0;
    public os1<wu0> o0;
    public os1<yy0> p0;
    public os1<yz0> q0;
    public os1<ex0> r0;
    public os1<uy0> s0;
    public os1<ax0> t0;
    public os1<jx0> u0;
    public os1<ov0> v0;
    public os1<us0> w0;
    public os1<py0> x0;
    public os1<wv0> y0;
    public os1<ez0> z0;
    public os1<f31> A0;
    public os1<iw0> B0;
    public os1<jy0> C0;
    /**
     * Set of the 28 Bundle contributors gathered in the constructor. a() builds the same 28 kinds
     * of objects directly, in the same order, when it assembles nz0.
     */
    public os1<Set<oz0<? extends lz0<Bundle>>>> D0;
    public os1<nz0<Bundle>> E0;
    public os1<u00> F0;
    public os1<jm0> G0;
    public os1<lm0> H0;
    public os1<ym0> I0;
    public os1<pm0> J0;
    public os1<m60<v10>> K0;
    public os1<Set<m60<v10>>> L0;
    public os1<t10> M0;
    public os1<m60<c40>> N0;
    public os1<n00> O0;
    public os1<m60<c40>> P0;
    public os1<m60<c40>> Q0;
    public os1 R0;
    public os1<m60<c40>> S0;
    public os1<nl0> T0;
    public os1<qu> U0;
    public os1<kq0> V0;
    public os1<m51> W0;
    public os1<k91> X0;
    public os1<e80> Y0;
    public os1<gp0> Z0;
    public os1<rr0> a1;
    public os1<en0<j70>> b1;
    public os1<fp0> c1;
    public os1<vr0<j70, w51, qo0>> d1;
    public os1<u30> e1;
    public os1<of0> f1;
    public os1<xo0> g1;
    public os1<q_2> h1;
    public os1<rs0> i1;
    public os1<gs0<j70>> j1;
    public os1<jo0> k1;
    public os1<b10.a> l1;
    public os1<ns0> m1;
    public os1<b50> n1;
    public os1<fq0> o1;
    /**
     * Renderer providers keyed by name. They are filled through a builder whose backing
     * LinkedHashMap keeps them in insertion order.
     */
    public os1<Map<String, en0<j70>>> p1;
    public os1<qy<j70>> q1;
    public os1<m60<x40>> r1;
    public os1<Set<m60<x40>>> s1;
    public os1<o40> t1;
    public os1<Set<m60<c20>>> u1;
    public os1<Set<m60<c20>>> v1;
    public os1<m60<q10>> w1;
    public os1<Set<m60<q10>>> x1;
    public os1<Set<m60<q10>>> y1;
    public os1<e60> z1;
    public os1<m60<q10>> A1;
    public os1<m60<d20>> B1;
    public os1<m60<d20>> C1;
    public os1<Set<m60<d20>>> D1;
    public os1<Set<m60<d20>>> E1;
    public os1<Set<m60<v30>>> F1;
    public os1<m60<k52>> G1;
    public os1<m60<k52>> H1;
    public os1<Set<m60<k52>>> I1;
    public os1<Set<m60<k52>>> J1;
    public os1<Set<m60<r60>>> K1;
    public os1<m60<w20>> L1;
    public os1<m60<w20>> M1;
    public os1<m60<w20>> N1;
    public os1<Set<m60<w20>>> O1;
    public os1<Set<m60<w20>>> P1;
    public os1<Set<m60<w20>>> Q1;
    public os1<m60<w20>> R1;
    public os1<Set<m60<s.e.b.b.a.r.a>>> S1;
    public os1<Set<m60<s.e.b.b.a.r.a>>> T1;
    public os1<Set<m60<s.e.b.b.a.r.a>>> U1;
    public os1<n40> V1;
    public os1<Set<m60<s.e.b.b.a.w.a.o>>> W1;
    public os1<Set<m60<s.e.b.b.a.p.a>>> X1;
    public os1<Set<m60<s.e.b.b.a.z.a>>> Y1;
    public os1<Set<m60<s.e.b.b.a.z.a>>> Z1;
    public os1<z20> a2;
    public os1<Set<m60<f22>>> b2;
    public os1<Set<m60<g40>>> c2;

    // Wires up every provider of this component from the parent component and the given modules.
    public et(os parent, qz qzModule, a61 a61Module, p00 p00Module, qi0 qi0Module, b50 b50Module, b10 b10Module, i61 i61Module, ns0 ns0Module, n51 n51Module, b41 b41Module, f31 f31Module, rs rsModule) {
        // e80's constructor runs before any field below is assigned. Anything it reads from this
        // object is therefore still null at that point.
        super();
        // The parent and the modules are stored first. Later lines read this.d2, and a() reads the
        // module fields once construction is done.
        this.d2 = parent;
        this.a_4 = qzModule;
        this.b = qi0Module;
        this.c = b10Module;
        this.d = i61Module;
        this.e = n51Module;
        this.f = b41Module;
        this.g = f31Module;
        this.h = b50Module;
        // The c10 built on the b10 module is stored as i, a String provider. The same object is
        // reused directly as the third input of k61.
        c10 c10Factory = (c10) (this.i = new c10(b10Module));
        os1<e61> k61Input = this.d2.A;
        // j is the shared g61 provider. k, l, T, b() and c() all derive from it, so it must be
        // assigned before any of them.
        os1 k61Provider = this.j = fs1.a(new k61(i61Module, k61Input, c10Factory));
        // k wraps n61 around j. b() takes the same route with n61.a(j.get()), so both read their
        // Context from j's value.
        this.k = new n61(i61Module, k61Provider);
        os1<g61> m61Input = this.j;
        m61 m61Factory = (m61) (this.l = new m61(i61Module, m61Input));
        os1<Context> f61Context = this.k;
        // m (c61) combines the k Context with the m61 factory over j. a() later reads m.get() for
        // sv0.
        os1 f61Provider = this.m = fs1.a(new f61(f61Context, m61Factory));
        this.n = new d61(a61Module, f61Provider);
        os1<Context> dk0Context = this.k;
        this.o = new dk0(dk0Context);
        os1 ek0Provider = this.p = fs1.a(ek0.a);
        os qg0Parent = this.d2;
        // q (e42) is built from the parent's i and j, the o String, i80.a and p. fh0, vh0 and cg0
        // read it later.
        this.q = fs1.a(qg0.a(qg0Parent.i, this.o, qg0Parent.j, i80.a, ek0Provider));
        // hs1.b turns the b41 module instance into a provider, r_3. The same instance also stays
        // in field f, which a() passes to dz0.
        es1 b41Factory = (es1) (this.r_3 = hs1.b(b41Module));
        os1<e42> fh0Input = this.q;
        // s_3 (ch0) is the shared input of t, N0, r1, C1, H1 and M1.
        os1 fh0Provider = this.s_3 = fs1.a(new fh0(fh0Input, b41Factory));
        a81 sg0Source = z71.a;
        // Here and in most of the steps below, z71.a is passed as the a81-typed input, cast to a
        // raw os1. In a(), a81.a() is called at the matching argument positions when objects of
        // the same kinds are built directly.
        this.t = fs1.a(new sg0(fh0Provider, (os1) sg0Source));
        os1<li0> hi0Input = this.d2.q;
        os1 hi0Provider = this.u = fs1.a(new hi0(hi0Input));
        os1<li0> xh0Input = this.d2.q;
        // v joins the u provider with the parent's q again. Q0 and N1 read v later.
        os1 xh0Provider = this.v = fs1.a(new xh0(hi0Provider, xh0Input));
        a81 bi0Source = z71.a;
        this.w = fs1.a(new bi0(xh0Provider, (os1) bi0Source));
        os cj0Parent = this.d2;
        os1<oi0> cj0Input = cj0Parent.B;
        os1<tr> cj0SecondInput = cj0Parent.w;
        // x (zi0) is built from the parent's B and w. It feeds the qi0-module sets y, I, u1, x1,
        // D1, I1, O1 and S1, and a() reads it through x.get().
        os1 cj0Provider = this.x = fs1.a(new cj0(cj0Input, cj0SecondInput));
        a81 si0Source = z71.a;
        this.y = new si0(qi0Module, cj0Provider, (os1) si0Source);
        this.z = new l50(b50Module);
        A = fs1.a(yg0.a);
        B = fs1.a(ah0.a);
        // gs1.a(2) is given the number of entries put next, one for SIGNALS and one for RENDERER,
        // each mapped to its own provider.
        is1 mapBuilder = gs1.a(2);
        mapBuilder.a(y81.SIGNALS, A);
        mapBuilder.a(y81.RENDERER, B);
        gs1 vh0Map = (gs1) (C = mapBuilder.a());
        os1<e42> vh0Input = this.q;
        // D combines q with the two-entry map C. zg0 then turns D into the set E.
        vh0 vh0Factory = (vh0) (D = new vh0(vh0Input, vh0Map));
        a81 zg0Source = z71.a;
        E = fs1.a(new zg0((os1) zg0Source, vh0Factory));
        // ls1.a(x, y) is called with the number of single providers added to the builder's a list
        // and the number of set providers added to its b list. Here that is one single element,
        // fi0.a, and no sets.
        ns1 ii0SetBuilder = ls1.a(1, 0);
        ci0 ii0Element = fi0.a;
        ii0SetBuilder.a.add(ii0Element);
        ls1 ii0Set = (ls1) (F = ii0SetBuilder.a());
        os1<ei0> ii0Input = this.u;
        os1<s.e.b.b.c.l.a> ii0SecondInput = this.d2.g;
        os1 ii0Provider = G = fs1.a(new ii0(ii0Input, ii0Set, ii0SecondInput));
        a81 di0Source = z71.a;
        H = fs1.a(new di0(ii0Provider, (os1) di0Source));
        os1<zi0> aj0Input = this.x;
        a81 aj0Source = z71.a;
        I = new aj0(qi0Module, aj0Input, (os1) aj0Source);
        os1 tm0Provider = J = fs1.a(tm0.a);
        vm0 vm0Factory = (vm0) (K = new vm0(tm0Provider));
        a81 km0Source = z71.a;
        L = fs1.a(new km0(vm0Factory, (os1) km0Source));
        // Two single providers (H and L) go into a and two set providers (E and I) go into b,
        // which matches ls1.a(2, 2).
        ns1 f91SetBuilder = ls1.a(2, 2);
        os1<Set<m60<d91>>> zg0Set = E;
        f91SetBuilder.b.add(zg0Set);
        os1<m60<d91>> di0Element = H;
        f91SetBuilder.a.add(di0Element);
        os1<Set<m60<d91>>> aj0Set = I;
        f91SetBuilder.b.add(aj0Set);
        os1<m60<d91>> km0Element = L;
        f91SetBuilder.a.add(km0Element);
        ls1 f91Set = (ls1) (M = f91SetBuilder.a());
        f91 f91Factory = (f91) (N = new f91(f91Set));
        a81 g91Source = z71.a;
        os1<ScheduledExecutorService> g91Scheduler = this.d2.e;
        // O (x81) combines a z71 source, the parent's ScheduledExecutorService e and f91 over the
        // merged set M. yj0, j80, zr0, ks0, w00 and a() all read O.
        O = fs1.a(new g91(g91Source, g91Scheduler, f91Factory));
        os1<Context> e10Context = this.k;
        // P is a second Context provider, built from the b10 module through e10. It is separate
        // from k, and kp0, hp0, cp0, vs0 and ko0 all take P.
        os1 e10Provider = P = fs1.a(new e10(b10Module, e10Context));
        // Q derives ApplicationInfo from P, and R derives PackageInfo from P and Q. a() recomputes
        // the ApplicationInfo with ak0.a(P.get()) but reads the PackageInfo through R.get().
        ak0 ak0Factory = (ak0) (Q = new ak0(e10Provider));
        os1<Context> bk0Context = P;
        R = fs1.a(new bk0(bk0Context, ak0Factory));
        os1<x81> yj0Input = O;
        os1<Context> yj0Context = P;
        S = fs1.a(new yj0(yj0Input, yj0Context));
        os1<g61> l61Input = this.j;
        // T (ei) derives from j through l61. c() computes the same value on demand with
        // l61.a(j.get()).
        T = new l61(i61Module, l61Input);
        // U is the r51 provider from j10 over the b10 module. a() calls j10.a(this.c) directly
        // wherever the matching factories take U.
        j10 j10Factory = (j10) (U = new j10(b10Module));
        os1<s.e.b.b.c.l.a> vzInput = this.d2.g;
        os1<bi> vzSecondInput = this.l;
        os1 vzProvider = V = fs1.a(new vz(vzInput, vzSecondInput, j10Factory));
        os1<s.e.b.b.c.l.a> wzInput = this.d2.g;
        // W (xz) chains wz onto vz, which itself combines the parent's g, l and U. X, Y, w1, B1,
        // G1, L1 and a() read W.
        os1 wzProvider = W = fs1.a(new wz(wzInput, vzProvider));
        // Y passes X (g10 over W), the parent's n, W, m and U to uv0. a() builds its sv0 from the
        // same five sources in the same order: g10.a(W.get()), d2.n.get(), W.get(), m.get() and
        // j10.a(c).
        Y = uv0.a(X = new g10(b10Module, wzProvider), this.d2.n, W, this.m, U);
        os gv0Parent = this.d2;
        os1<nw0<rz0>> gv0Input = gv0Parent.E;
        os1<r51> gv0SecondInput = U;
        os1<Context> gv0Context = this.k;
        os1<rh> gv0ThirdInput = gv0Parent.y;
        Z = new gv0(gv0Input, gv0SecondInput, gv0Context, gv0ThirdInput);
        os1<r51> xu0Input = U;
        this.a0 = new xu0(xu0Input);
        // One-element String set holding k80.a. yx0 (c0) and hv0 (e0) share it, while a() passes
        // h80.a() wrapped in bc1 at those two places.
        ns1 stringSetBuilder = ls1.a(1, 0);
        h80 stringSetElement = k80.a;
        stringSetBuilder.a.add(stringSetElement);
        ls1 stringSet = (ls1) (this.b0 = stringSetBuilder.a());
        os1<rd1> yx0Input = this.d2.C;
        os1<Context> yx0Context = this.k;
        this.c0 = new yx0(yx0Input, yx0Context, stringSet);
        os1<Context> yw0Context = P;
        a81 yw0Source = z71.a;
        this.d0 = new yw0(yw0Context, yw0Source);
        os1<Set<String>> hv0Input = this.b0;
        this.e0 = new hv0(hv0Input);
        // f0 (Bundle) comes from the b10 module through d10 and feeds gy0. a() instead passes the
        // module's c.c as the Bundle for ey0.
        d10 d10Factory = (d10) (f0 = new d10(b10Module));
        a81 gy0Source = z71.a;
        this.g0 = new gy0(gy0Source, d10Factory);
        os1<Context> uw0Context = this.k;
        a81 uw0Source = z71.a;
        this.h0 = new uw0(uw0Context, uw0Source);
        os1<ApplicationInfo> cy0Input = Q;
        os1<PackageInfo> cy0SecondInput = R;
        this.i0 = new cy0(cy0Input, cy0SecondInput);
        os1<Context> ny0Context = this.d2.i;
        os1<String> ny0Input = this.i;
        this.j0 = new ny0(ny0Context, ny0Input);
        os1<b41> fz0Input = this.r_3;
        this.k0 = new fz0(fz0Input);
        a81 lv0Source = z71.a;
        os1<r51> lv0Input = U;
        this.l0 = new lv0(lv0Source, lv0Input);
        a81 ew0Source = z71.a;
        os1<Context> ew0Context = this.k;
        this.m0 = new ew0(ew0Source, ew0Context);
        os1<if1> vj0Input = this.d2.x;
        os1<Context> vj0Context = this.k;
        a81 vj0Source = z71.a;
        // n0 (sd1<String>) combines the parent's x with k and a source. bv0 wraps it, and a()
        // reads n0.get() for wu0.
        os1 vj0Provider = n0 = fs1.a(new vj0(vj0Input, vj0Context, vj0Source));
        a81 bv0Source = z71.a;
        this.o0 = new bv0(vj0Provider, (os1) bv0Source);
        a81 az0Source = z71.a;
        os1<Context> az0Context = this.k;
        os1<zzazo> az0Input = this.d2.j;
        this.p0 = new az0(az0Source, az0Context, az0Input);
        a81 a01Source = z71.a;
        os1<Context> a01Context = this.k;
        this.q0 = new a01(a01Source, a01Context);
        a81 gx0Source = z71.a;
        this.r0 = new gx0(gx0Source);
        os1<og> wy0Input = this.d2.t;
        a81 wy0Source = z71.a;
        os1<Context> wy0Context = this.k;
        this.s0 = new wy0(wy0Input, wy0Source, wy0Context);
        a81 cx0Source = z71.a;
        this.t0 = new cx0(cx0Source);
        a81 lx0Source = z71.a;
        os1<e51> lx0Input = this.d2.H;
        this.u0 = new lx0(lx0Source, lx0Input);
        a81 pv0Source = z71.a;
        os1<rh> pv0Input = this.d2.y;
        this.v0 = new pv0((os1) pv0Source, pv0Input);
        os1<so0> xs0Input = this.d2.h;
        // w0 (us0) is built from the parent's h. x0 (through sy0), qr0 and a()'s py0 all read it.
        os1 xs0Provider = this.w0 = fs1.a(new xs0(xs0Input));
        a81 sy0Source = z71.a;
        os sy0Parent = this.d2;
        this.x0 = sy0.a(sy0Source, sy0Parent.e, k80.a, sy0Parent.l, P, U, xs0Provider);
        os1<Context> aw0Context = this.k;
        os1<ScheduledExecutorService> aw0Scheduler = this.d2.e;
        a81 aw0Source = z71.a;
        this.y0 = new aw0(aw0Context, aw0Scheduler, (os1) aw0Source);
        a81 mz0Source = z71.a;
        os1<Context> mz0Context = this.k;
        this.z0 = new mz0(mz0Source, mz0Context);
        // A0 wraps the f31 module instance so kw0 can take it. a() passes the same instance, field
        // g, straight to iw0.
        es1 f31Factory = (es1) (A0 = hs1.b(f31Module));
        B0 = new kw0(f31Factory);
        os1<String> hy0Input = this.p;
        C0 = new hy0(hy0Input);
        // Bundle contributors: ls1.a(28, 0) counts the 28 single providers added below and no
        // sets. a() builds the same 28 in the same order, as six named arguments to qb1.a followed
        // by a 22-slot entries array (6 + 22 = 28).
        ns1 bundleSetBuilder = ls1.a(28, 0);
        os1<sv0> sv0Element = Y;
        bundleSetBuilder.a.add(sv0Element);
        os1<dv0> dv0Element = Z;
        bundleSetBuilder.a.add(dv0Element);
        os1<uu0> uu0Element = this.a0;
        bundleSetBuilder.a.add(uu0Element);
        os1<wx0> wx0Element = this.c0;
        bundleSetBuilder.a.add(wx0Element);
        os1<ww0> ww0Element = this.d0;
        bundleSetBuilder.a.add(ww0Element);
        os1 hv0Element = this.e0;
        bundleSetBuilder.a.add(hv0Element);
        os1<ey0> ey0Element = this.g0;
        bundleSetBuilder.a.add(ey0Element);
        os1<qw0> qw0Element = this.h0;
        bundleSetBuilder.a.add(qw0Element);
        os1<zx0> zx0Element = this.i0;
        bundleSetBuilder.a.add(zx0Element);
        os1<ly0> ly0Element = this.j0;
        bundleSetBuilder.a.add(ly0Element);
        os1<dz0> dz0Element = this.k0;
        bundleSetBuilder.a.add(dz0Element);
        os1<jv0> jv0Element = this.l0;
        bundleSetBuilder.a.add(jv0Element);
        os1<cw0> cw0Element = this.m0;
        bundleSetBuilder.a.add(cw0Element);
        os1<wu0> wu0Element = this.o0;
        bundleSetBuilder.a.add(wu0Element);
        os1<yy0> yy0Element = this.p0;
        bundleSetBuilder.a.add(yy0Element);
        // Two of the 28 come straight from the parent, E here and G below, instead of being built
        // here. In a() they fill slots 9 and 11 of the entries array.
        os1<nw0<rz0>> rz0Element = this.d2.E;
        bundleSetBuilder.a.add(rz0Element);
        os1<yz0> yz0Element = this.q0;
        bundleSetBuilder.a.add(yz0Element);
        os1<nw0<dw0>> dw0Element = this.d2.G;
        bundleSetBuilder.a.add(dw0Element);
        os1<ex0> ex0Element = this.r0;
        bundleSetBuilder.a.add(ex0Element);
        os1<uy0> uy0Element = this.s0;
        bundleSetBuilder.a.add(uy0Element);
        os1<ax0> ax0Element = this.t0;
        bundleSetBuilder.a.add(ax0Element);
        os1<jx0> jx0Element = this.u0;
        bundleSetBuilder.a.add(jx0Element);
        os1<ov0> ov0Element = this.v0;
        bundleSetBuilder.a.add(ov0Element);
        os1<py0> py0Element = this.x0;
        bundleSetBuilder.a.add(py0Element);
        os1<wv0> wv0Element = this.y0;
        bundleSetBuilder.a.add(wv0Element);
        os1<ez0> ez0Element = this.z0;
        bundleSetBuilder.a.add(ez0Element);
        os1<iw0> iw0Element = B0;
        bundleSetBuilder.a.add(iw0Element);
        os1<jy0> jy0Element = C0;
        bundleSetBuilder.a.add(jy0Element);
        ls1 bundleSet = (ls1) (D0 = bundleSetBuilder.a());
        a81 sz0Source = z71.a;
        // E0 (sz0) holds the merged Bundle set and becomes the tenth and last input of w00.
        sz0 sz0Factory = (sz0) (E0 = new sz0<>((os1) sz0Source, bundleSet));
        // F0 (u00) takes ten inputs. a() calls new u00 with values from the same sources in the
        // same positions: O, d2.j, the ApplicationInfo, the o String, the list, R, S, T, p and the
        // Bundle contributors.
        F0 = w00.a(O, this.d2.j, Q, this.o, ck0.a, R, S, T, this.p, sz0Factory);
        os1<Context> mm0Context = this.k;
        mm0 mm0Factory = (mm0) (G0 = new mm0(mm0Context));
        os1<rd1> qm0Input = this.d2.f;
        qm0 qm0Factory = (qm0) (H0 = new qm0(mm0Factory, qm0Input));
        os1<Context> zm0Context = this.k;
        os1<u00> zm0Input = F0;
        os1<rm0> zm0SecondInput = J;
        // I0 (zm0) combines k, F0, J and qm0, where qm0 wraps mm0 over k with the parent's f. J0
        // (sm0) over I0 feeds both K0 and R1.
        zm0 zm0Factory = (zm0) (I0 = new zm0(zm0Context, zm0Input, zm0SecondInput, qm0Factory));
        os1 sm0Provider = J0 = fs1.a(new sm0(zm0Factory));
        a81 im0Source = z71.a;
        K0 = fs1.a(new im0(sm0Provider, (os1) im0Source));
        // Four single providers (n, t, w and K0) and two sets (y and z), which matches ls1.a(4,
        // 2). M0 hands the merged v10 set to f50 along with the b50 module, and a() reads M0.get()
        // for oq0.
        ns1 v10SetBuilder = ls1.a(4, 2);
        os1<m60<v10>> d61Element = this.n;
        v10SetBuilder.a.add(d61Element);
        os1<m60<v10>> sg0Element = this.t;
        v10SetBuilder.a.add(sg0Element);
        os1<m60<v10>> bi0Element = this.w;
        v10SetBuilder.a.add(bi0Element);
        os1<Set<m60<v10>>> si0Set = this.y;
        v10SetBuilder.b.add(si0Set);
        os1<Set<m60<v10>>> l50Set = this.z;
        v10SetBuilder.b.add(l50Set);
        os1<m60<v10>> im0Element = K0;
        v10SetBuilder.a.add(im0Element);
        ls1 v10Set = (ls1) (L0 = v10SetBuilder.a());
        M0 = fs1.a(new f50(b50Module, v10Set));
        os1<ch0> wg0Input = this.s_3;
        a81 wg0Source = z71.a;
        N0 = fs1.a(new wg0(wg0Input, (os1) wg0Source));
        os1<Context> m00Context = this.k;
        os1<r51> m00Input = U;
        os m00Parent = this.d2;
        // O0 comes from m00.a with k, U, the parent's j, T and the parent's s_3. P0 passes it
        // through the p00 module.
        os1 m00Provider = O0 = fs1.a(m00.a(m00Context, m00Input, m00Parent.j, T, m00Parent.s_3));
        P0 = fs1.a(new o00(p00Module, m00Provider));
        os1<uh0> yh0Input = this.v;
        a81 yh0Source = z71.a;
        Q0 = fs1.a(new yh0(yh0Input, (os1) yh0Source));
        os1<Context> bl0Context = this.k;
        os1<og> bl0Input = this.d2.t;
        bl0 bl0Factory = (bl0) (R0 = new bl0(bl0Context, bl0Input));
        a81 xj0Source = z71.a;
        // N0, P0, Q0 and S0 are four of the six m60<c40> items that a() puts into its list.
        S0 = fs1.a(new xj0(bl0Factory, (os1) xj0Source));
        os dm0Parent = this.d2;
        // T0 (nl0) is built from parent fields and ms.a. a() passes fs1.b(T0) twice, once into pj0
        // and once into dl0.
        T0 = dm0.a(dm0Parent.i, dm0Parent.c, ms.a, dm0Parent.I, dm0Parent.J, dm0Parent.K);
        os1<ei> tuInput = T;
        U0 = fs1.a(new tu(tuInput));
        os1<s.e.b.b.c.l.a> x50Input = this.d2.g;
        V0 = fs1.a(new x50(b50Module, x50Input));
        f10 f10Factory = (f10) (W0 = new f10(b10Module));
        a81 m91Source = z71.a;
        os m91Parent = this.d2;
        // X0 (k91) takes ten inputs, among them V0, X, P, the f10 factory over the b10 module and
        // several parent fields. a() reads X0.get() for oq0.
        X0 = fs1.a(m91.a((os1) m91Source, m91Parent.p, V0, m91Parent.j, X, m91Parent.n, P, f10Factory, m91Parent.g, m91Parent.x));
        // Y0 exposes this instance as an os1<e80>. kp0, hp0, cp0, vs0 and ko0 each receive it, so
        // the objects they build can reach this instance after construction.
        es1 selfFactory = (es1) (Y0 = hs1.a(this));
        os1<Context> kp0Context = P;
        Z0 = new kp0(kp0Context, selfFactory);
        os1<us0> qr0Input = this.w0;
        qr0 qr0Factory = (qr0) (this.a1 = new qr0(qr0Input));
        os1<x81> j80Input = O;
        os1<rd1> j80SecondInput = this.d2.C;
        os1<gp0> j80ThirdInput = Z0;
        // b1 (j80) combines O, the parent's C, Z0 and qr0 over w0. It becomes the
        // RtbRendererInterstitial entry of the renderer map.
        this.b1 = new j80(j80Input, j80SecondInput, j80ThirdInput, qr0Factory);
        os1<Context> hp0Context = P;
        os1<zzazo> hp0Input = this.d2.j;
        os1<e80> hp0SecondInput = Y0;
        a81 hp0Source = z71.a;
        hp0 hp0Factory = (hp0) (this.c1 = new hp0(hp0Context, hp0Input, hp0SecondInput, (os1) hp0Source));
        os1<x81> zr0Input = O;
        os zr0Parent = this.d2;
        os1 zr0SecondInput = zr0Parent.C;
        os1 zr0ThirdInput = zr0Parent.M;
        // d1 (zr0) receives the parent's C and M as raw providers and hp0 as its last input. It
        // becomes the ThirdPartyRenderer entry.
        this.d1 = new zr0<>(zr0Input, zr0SecondInput, zr0ThirdInput, hp0Factory);
        os1<u30> t00Input = this.d2.Q;
        t00 t00Factory = (t00) (this.e1 = new t00(t00Input));
        zt cuInstance = cu.a;
        os1<Context> cg0Context = P;
        os1<r51> cg0Input = U;
        os cg0Parent = this.d2;
        // f1 (cg0) takes nine inputs, including q and t00 over the parent's Q. cp0 takes it as its
        // last input for g1, the FirstPartyRenderer entry.
        os1 cg0Provider = this.f1 = fs1.a(cg0.a(cuInstance, cg0Context, cg0Input, cg0Parent.x, cg0Parent.j, cg0Parent.L, this.q, t00Factory, k70.a));
        os1<Context> cp0Context = P;
        os cp0Parent = this.d2;
        os1<zzazo> cp0Input = cp0Parent.j;
        os1<r51> cp0SecondInput = U;
        os1<Executor> cp0Executor = cp0Parent.c;
        os1<e80> cp0ThirdInput = Y0;
        this.g1 = new cp0(cp0Context, cp0Input, cp0SecondInput, cp0Executor, cp0ThirdInput, cg0Provider);
        // The ns0 module feeds two renderers: h1 goes into ks0 for CustomRenderer, and m1 goes
        // into jq0 for RecursiveRenderer.
        this.h1 = new ms0(ns0Module);
        os1<Context> vs0Context = P;
        os1<e80> vs0Input = Y0;
        vs0 vs0Factory = (vs0) (this.i1 = new vs0(vs0Context, vs0Input));
        os1<x81> ks0Input = O;
        os1 ks0SecondInput = this.d2.C;
        os1<q_2> ks0ThirdInput = this.h1;
        this.j1 = new ks0<>(ks0Input, ks0SecondInput, ks0ThirdInput, vs0Factory);
        os1<Context> ko0Context = P;
        os ko0Parent = this.d2;
        os1<Executor> ko0Executor = ko0Parent.c;
        os1<e80> ko0Input = Y0;
        os1<e51> ko0SecondInput = ko0Parent.H;
        this.k1 = new ko0(ko0Context, ko0Executor, ko0Input, ko0SecondInput);
        this.l1 = new h10(b10Module);
        this.m1 = new ps0(ns0Module);
        t50 t50Factory = (t50) (n1 = new t50(b50Module));
        os1<tr> jq0Input = this.d2.w;
        os1<b10.a> jq0SecondInput = this.l1;
        os1<ns0> jq0ThirdInput = this.m1;
        this.o1 = new jq0(jq0Input, jq0SecondInput, jq0ThirdInput, t50Factory);
        // Renderer providers keyed by renderer name
        is1 rendererMapBuilder = gs1.a(6);
        os1<en0<j70>> rtbRenderer = this.b1;
        // Each helper call receives the key string, the provider, the labels "key" and "provider",
        // and the builder's map.
        s.a.b.a.a.a("RtbRendererInterstitial", "key", rtbRenderer, "provider", rendererMapBuilder.a, "RtbRendererInterstitial", rtbRenderer);
        os1<vr0<j70, w51, qo0>> thirdPartyRenderer = this.d1;
        s.a.b.a.a.a("ThirdPartyRenderer", "key", thirdPartyRenderer, "provider", rendererMapBuilder.a, "ThirdPartyRenderer", thirdPartyRenderer);
        os1<xo0> firstPartyRenderer = this.g1;
        s.a.b.a.a.a("FirstPartyRenderer", "key", firstPartyRenderer, "provider", rendererMapBuilder.a, "FirstPartyRenderer", firstPartyRenderer);
        os1<gs0<j70>> customRenderer = this.j1;
        s.a.b.a.a.a("CustomRenderer", "key", customRenderer, "provider", rendererMapBuilder.a, "CustomRenderer", customRenderer);
        os1<jo0> customTabsRenderer = this.k1;
        s.a.b.a.a.a("CustomTabsRenderer", "key", customTabsRenderer, "provider", rendererMapBuilder.a, "CustomTabsRenderer", customTabsRenderer);
        os1<fq0> recursiveRenderer = this.o1;
        LinkedHashMap rendererMap = rendererMapBuilder.a;
        // The sixth entry is added without the helper: the key and the provider each go through
        // r.b0.z_2.a with their label, and then the pair is put into the map.
        r.b0.z_2.a((Object) "RecursiveRenderer", "key");
        r.b0.z_2.a(recursiveRenderer, "provider");
        rendererMap.put("RecursiveRenderer", recursiveRenderer);
        gs1 rendererProviders = (gs1) (this.p1 = rendererMapBuilder.a());
        // q1 (py) wraps the finished renderer map p1. a() reads q1.get() as an input of oq0.
        this.q1 = fs1.a(new py<>(rendererProviders));
        os1<ch0> ug0Input = this.s_3;
        a81 ug0Source = z71.a;
        this.r1 = fs1.a(new ug0(ug0Input, (os1) ug0Source));
        ns1 x40SetBuilder = ls1.a(1, 0);
        os1<m60<x40>> ug0Element = this.r1;
        x40SetBuilder.a.add(ug0Element);
        ls1 x40Set = (ls1) (s1 = x40SetBuilder.a());
        // t1 (y40) wraps a one-element set holding r1, which is built from s_3. a() passes
        // t1.get() on as its o40 value.
        this.t1 = fs1.a(new y40(x40Set));
        os1<zi0> vi0Input = this.x;
        a81 vi0Source = z71.a;
        // From here on, providers are grouped by the element type inside m60. Each group mixes
        // qz-module providers over W, factories over s_3 or v, qi0-module sets over x, and
        // b50-module sets.
        u1 = new vi0(qi0Module, vi0Input, (os1) vi0Source);
        this.v1 = new e50(b50Module);
        os1<xz> rzInput = W;
        this.w1 = new rz(qzModule, rzInput);
        os1<zi0> ti0Input = this.x;
        a81 ti0Source = z71.a;
        this.x1 = new ti0(qi0Module, ti0Input, (os1) ti0Source);
        this.y1 = new m50(b50Module);
        // z1 is fs1.a over g60.a, and A1 wraps it with g80.
        os1 g60Provider = z1 = fs1.a(g60.a);
        A1 = new g80(g60Provider);
        os1<xz> uzInput = W;
        B1 = new uz(qzModule, uzInput);
        os1<ch0> rg0Input = this.s_3;
        a81 rg0Source = z71.a;
        C1 = fs1.a(new rg0(rg0Input, (os1) rg0Source));
        os1<zi0> xi0Input = this.x;
        a81 xi0Source = z71.a;
        D1 = new xi0(qi0Module, xi0Input, (os1) xi0Source);
        E1 = new n50(b50Module);
        F1 = new r50(b50Module);
        os1<xz> szInput = W;
        G1 = new sz(qzModule, szInput);
        os1<ch0> pg0Input = this.s_3;
        a81 pg0Source = z71.a;
        H1 = fs1.a(new pg0(pg0Input, (os1) pg0Source));
        os1<zi0> yi0Input = this.x;
        a81 yi0Source = z71.a;
        I1 = new yi0(qi0Module, yi0Input, (os1) yi0Source);
        J1 = new i50(b50Module);
        K1 = new v50(b50Module);
        os1<xz> tzInput = W;
        L1 = fs1.a(new tz(qzModule, tzInput));
        os1<ch0> tg0Input = this.s_3;
        a81 tg0Source = z71.a;
        M1 = fs1.a(new tg0(tg0Input, (os1) tg0Source));
        os1<uh0> ai0Input = this.v;
        a81 ai0Source = z71.a;
        N1 = fs1.a(new ai0(ai0Input, (os1) ai0Source));
        os1<zi0> ui0Input = this.x;
        a81 ui0Source = z71.a;
        O1 = new ui0(qi0Module, ui0Input, (os1) ui0Source);
        P1 = new p50(b50Module);
        Q1 = new h50(b50Module);
        os1<pm0> hm0Input = J0;
        a81 hm0Source = z71.a;
        R1 = fs1.a(new hm0(hm0Input, (os1) hm0Source));
        os1<zi0> wi0Input = this.x;
        a81 wi0Source = z71.a;
        S1 = new wi0(qi0Module, wi0Input, (os1) wi0Source);
        T1 = new u50(b50Module);
        // No single providers and two sets, S1 and T1, which matches ls1.a(0, 2). V1 turns the
        // merged set into q40.
        ns1 q40SetBuilder = ls1.a(0, 2);
        os1<Set<m60<s.e.b.b.a.r.a>>> wi0Set = S1;
        q40SetBuilder.b.add(wi0Set);
        os1<Set<m60<s.e.b.b.a.r.a>>> u50Set = T1;
        q40SetBuilder.b.add(u50Set);
        ls1 q40Set = (ls1) (U1 = q40SetBuilder.a());
        V1 = fs1.a(new q40(q40Set));
        W1 = new g50(b50Module);
        X1 = new a60(b50Module);
        Y1 = new o50(b50Module);
        // One set, Y1, and no single providers, which matches ls1.a(0, 1). a2 is b30 over the
        // merged set.
        ns1 b30SetBuilder = ls1.a(0, 1);
        os1<Set<m60<s.e.b.b.a.z.a>>> o50Set = Y1;
        b30SetBuilder.b.add(o50Set);
        ls1 b30Set = (ls1) (Z1 = b30SetBuilder.a());
        this.a2 = fs1.a(new b30(b30Set));
        b2 = new w50(b50Module);
        this.c2 = new j50(b50Module);
    }

    /**
     * Builds the nz<j70> by constructing most parts directly rather than through the set and map
     * providers. The parts are: a six-item m60<c40> list wrapped in b40 inside jk0, an nk0, the
     * handler map ou, an oq0 from O, V0, M0, X0 and q1, and a u00 whose last argument carries the
     * 28 Bundle contributors. Only values fetched with get() come from the constructor's
     * providers.
     */
    @Override
    public final nz<j70> a() {
        // qb1.g(6) is given six list items: five are added through b and one through a.
        pb1 listBuilder = qb1.g(6);
        // The first item combines the qz module a_4 with W's current value.
        listBuilder.b(r.b0.z_2.a(a_4, W.get()));
        listBuilder.b((m60<c40>) N0.get());
        listBuilder.b((m60<c40>) P0.get());
        listBuilder.b((m60<c40>) Q0.get());
        // This item is derived from x's zi0 value and a fresh a81.a().
        listBuilder.a(r.b0.z_2.a(this.x.get(), a81.a()));
        listBuilder.b((m60<c40>) S0.get());
        qb1 builtList = listBuilder.a();
        b40 b40Value = new b40(builtList);
        r51 jk0Input = j10.a(this.c);
        rd1 pj0Input = r.b0.z_2.i();
        rd1 pj0Source = a81.a();
        qk0 pj0SecondInput = r.b0.z_2.f(P.get());
        as1 pj0ThirdInput = fs1.b(T0);
        // jk0 combines the b40 list, the r51 from j10.a(c), a pj0 built from P's Context and
        // fs1.b(T0), an a81 source, the parent's scheduler e and J's current value.
        jk0 jk0Value = r.b0.z_2.a(b40Value, jk0Input, new pj0(pj0Input, pj0Source, pj0SecondInput, pj0ThirdInput), a81.a(), d2.e.get(), J.get());
        // b() reads j.get() on every call. Several later steps call b() again rather than reuse
        // this Context.
        Context context = b();
        zzazo nk0Input = gs.a(d2.b);
        r51 nk0SecondInput = j10.a(this.c);
        rd1 nk0Source = a81.a();
        nk0 nk0Value = new nk0(context, nk0Input, nk0SecondInput, nk0Source);
        r51 r51Value = j10.a(this.c);
        x81 x81Value = O.get();
        Context context1 = P.get();
        uu setCookieHandler = new uu(context1);
        e51 vuInput = d2.H.get();
        vu renderInBrowserHandler = new vu(vuInput);
        ei xuInput = c();
        xu storeSettingHandler = new xu(xuInput);
        ru contentUrlOptedOutHandler = U0.get();
        ei suInput = c();
        // nb1.a is given five key and handler pairs in alternating order. Each key names the
        // action its handler serves, for example "setCookie" maps to uu.
        nb1 handlers = nb1.a("setCookie", setCookieHandler, "setRenderInBrowser", renderInBrowserHandler, "storeSetting", storeSettingHandler, "contentUrlOptedOutSetting",
                contentUrlOptedOutHandler, "contentVerticalOptedOutSetting", new su(suInput));
        ou ouValue = new ou(handlers);
        // oq0 combines O, V0, M0, X0, the renderer map wrapper q1, an a81 source and the parent's
        // scheduler.
        oq0 oq0Value = r.b0.z_2.a(O.get(), V0.get(), M0.get(), X0.get(), q1.get(), a81.a(), d2.e.get());
        o40 o40Value = t1.get();
        // The n51 module instance is passed on unchanged.
        n51 n51Value = this.e;
        rd1 dl0Source = a81.a();
        Context context2 = yr.a(d2.b);
        zk0 dl0Input = new zk0(context2);
        as1 dl0SecondInput = fs1.b(T0);
        dl0 dl0Value = new dl0(dl0Source, dl0Input, dl0SecondInput);
        // The next values are the ten u00 arguments, in the order w00.a received their providers
        // in the constructor. The ApplicationInfo is recomputed from P, and the list comes from
        // zj0.a().
        x81 u00Input = O.get();
        zzazo u00SecondInput = gs.a(d2.b);
        ApplicationInfo info = ak0.a(P.get());
        String u00String = dk0.a(b());
        List<String> list = zj0.a();
        PackageInfo info1 = R.get();
        as1 u00ThirdInput = fs1.b(S);
        ei u00FourthInput = c();
        String u00SecondString = p.get();
        rd1 nz0Source = a81.a();
        String sv0String = g10.a(W.get());
        String sv0SecondString = d2.n.get();
        xz sv0Input = W.get();
        c61 sv0SecondInput = m.get();
        r51 sv0ThirdInput = j10.a(this.c);
        // sv0 is the first of the six named Bundle contributors. The five after it are dv0, uu0,
        // wx0, ww0 and ev0.
        sv0 sv0Value = new sv0(sv0String, sv0SecondString, sv0Input, sv0SecondInput, sv0ThirdInput);
        nw0<rz0> dv0Input = d2.E.get();
        r51 dv0SecondInput = j10.a(this.c);
        Context context3 = b();
        rh dv0ThirdInput = d2.y.get();
        dv0 dv0Value = new dv0(dv0Input, dv0SecondInput, context3, dv0ThirdInput);
        r51 uu0Input = j10.a(this.c);
        uu0 uu0Value = new uu0(uu0Input);
        rd1 wx0Input = d2.C.get();
        Context context4 = b();
        String wx0String = h80.a();
        bc1 wx0SecondInput = new bc1<>(wx0String);
        wx0 wx0Value = new wx0(wx0Input, context4, wx0SecondInput);
        Context context5 = P.get();
        rd1 ww0Source = a81.a();
        ww0 ww0Value = new ww0(context5, ww0Source);
        String ev0String = h80.a();
        bc1 ev0Input = new bc1<>(ev0String);
        ev0 ev0Value = new ev0(ev0Input);
        // The 22 remaining contributors follow the six named ones, giving 6 + 22 = 28, in the same
        // order as the D0 set in the constructor. A slot left unset here would stay null.
        oz0[] entries = new oz0[22];
        rd1 ey0Source = a81.a();
        Bundle ey0Bundle = this.c.c;
        // Slot 0 takes the b10 module's Bundle field c.c directly.
        entries[0] = new ey0(ey0Source, ey0Bundle);
        Context context6 = b();
        rd1 qw0Source = a81.a();
        entries[1] = new qw0(context6, qw0Source);
        ApplicationInfo info2 = ak0.a(P.get());
        PackageInfo info3 = R.get();
        entries[2] = new zx0(info2, info3);
        Context context7 = yr.a(d2.b);
        String ly0String = this.c.d;
        entries[3] = new ly0(context7, ly0String);
        b41 dz0Input = this.f;
        entries[4] = new dz0(dz0Input);
        rd1 jv0Source = a81.a();
        r51 jv0Input = j10.a(this.c);
        entries[5] = new jv0(jv0Source, jv0Input);
        rd1 cw0Source = a81.a();
        Context context8 = b();
        entries[6] = new cw0(cw0Source, context8);
        sd1<String> wu0Input = n0.get();
        rd1 wu0Source = a81.a();
        entries[7] = new wu0(wu0Input, wu0Source);
        rd1 yy0Source = a81.a();
        Context context9 = b();
        zzazo yy0Input = gs.a(d2.b);
        entries[8] = new yy0(yy0Source, context9, yy0Input);
        // Slot 9 comes from the parent's E, as it does in the constructor's set.
        entries[9] = d2.E.get();
        rd1 yz0Source = a81.a();
        Context context10 = b();
        entries[10] = new yz0(yz0Source, context10);
        // Slot 11 comes from the parent's G.
        entries[11] = d2.G.get();
        rd1 ex0Source = a81.a();
        entries[12] = new ex0(ex0Source);
        og uy0Input = d2.t.get();
        rd1 uy0Source = a81.a();
        Context context11 = b();
        entries[13] = new uy0(uy0Input, uy0Source, context11);
        rd1 ax0Source = a81.a();
        entries[14] = new ax0(ax0Source);
        rd1 jx0Source = a81.a();
        e51 jx0Input = d2.H.get();
        entries[15] = new jx0(jx0Source, jx0Input);
        rd1 ov0Source = a81.a();
        rh ov0Input = d2.y.get();
        entries[16] = new ov0(ov0Source, ov0Input);
        rd1 py0Source = a81.a();
        ScheduledExecutorService service = d2.e.get();
        String py0String = h80.a();
        ws0 py0Input = d2.l.get();
        Context context12 = P.get();
        r51 py0SecondInput = j10.a(this.c);
        us0 py0ThirdInput = w0.get();
        // py0 takes seven inputs in the order sy0.a received them in the constructor. The one
        // difference is that h80.a() replaces k80.a.
        entries[17] = new py0(py0Source, service, py0String, py0Input, context12, py0SecondInput, py0ThirdInput);
        Context context13 = b();
        ScheduledExecutorService service1 = d2.e.get();
        rd1 wv0Source = a81.a();
        entries[18] = new wv0(context13, service1, wv0Source);
        rd1 ez0Source = a81.a();
        Context context14 = b();
        entries[19] = new ez0(ez0Source, context14);
        f31 iw0Input = this.g;
        entries[20] = new iw0(iw0Input);
        String jy0String = p.get();
        entries[21] = new jy0(jy0String);
        // qb1.a takes the six named values first and the 22-slot array after them.
        qb1 entryList = qb1.a(sv0Value, dv0Value, uu0Value, wx0Value, ww0Value, ev0Value, entries);
        nz0 nz0Value = new nz0<>(nz0Source, entryList);
        // The final call takes eleven arguments. The u00 built here is the tenth, and a fresh
        // a81.a() is the last.
        return r.b0.z_2.a(jk0Value, nk0Value, r51Value, x81Value, ouValue, oq0Value, o40Value, n51Value, dl0Value,
                new u00(u00Input, u00SecondInput, info, u00String, list, info1, u00ThirdInput, u00FourthInput, u00SecondString, nz0Value), a81.a());
    }

    /**
     * Returns the Context from j through n61, the same derivation the k provider uses. j is
     * assigned early in the constructor, so this only works after construction has reached that
     * line.
     */
    public final Context b() {
        return n61.a(j.get());
    }

    /**
     * Returns the ei from j through l61, the same derivation the T provider uses. a() calls it for
     * xu, su and u00, and each call reads j.get() again.
     */
    public final ei c() {
        return l61.a(j.get());
    }

    /**
     * Creates an it bound to this instance and the two arguments, after rejecting null arguments.
     */
    @Override
    public final l70 a(cz czValue, o70 o70Value) {
        // throw null raises a NullPointerException, so a null argument fails here, before it is
        // constructed.
        if (czValue == null) {
            throw null;
        }
        if (o70Value == null) {
            throw null;
        }
        // The fourth constructor argument is passed as null.
        return new it(this, czValue, o70Value, null);
    }
}
