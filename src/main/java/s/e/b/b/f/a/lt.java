/*
 * Builds, in its constructor, a graph of os1 providers for one ad request, drawing on the parent
 * mt component K0, the cz request module and the cf0 adapter module. The df0 overrides read
 * results from this graph. Most providers are passed through fs1.a. Groups of m60 listener
 * providers are merged with the ls1 set builder, and each merged set feeds one emitter such as P,
 * S, H, d0 or j0. Every provider must be assigned before any later one that takes it, because
 * constructors receive the field's current value. Methods c, d and f assemble new objects from
 * several providers.
 */
package s.e.b.b.f.a;

import android.content.Context;
import android.view.View;

import java.util.Set;

import org.json.JSONObject;

/**
 * Component that wires the providers used for a single ad request.
 */
public final class lt extends df0 {
    /**
     * Parent component whose fields, including c2 and h, supply shared providers.
     */
    public final mt K0;
    /**
     * Passed with provider h to both l00 and k00.
     */
    public final h00 a = new h00();
    /**
     * Passed with the registry provider to ig0 to build s_3.
     */
    public final fg0 b = new fg0();
    /**
     * Request module. Method f reads it again through dz.a, bz.a and ez.a.
     */
    public final cz c;
    /**
     * Adapter module. Method f reads its a and b fields directly.
     */
    public final cf0 d;
    /**
     * Used only to build E0 through e00.
     */
    public final f00 e;
    /**
     * Used only to build D0 through m10.a.
     */
    public final n10 f;
    /**
     * Config provider built from the request module and given to many later providers.
     */
    public os1<g51> g;
    public os1 h;
    public os1<m60<c20>> i;
    public os1<r8> j;
    public os1<JSONObject> k;
    public os1<b22> l;
    public os1<hv> m;
    public os1<av> n;
    public os1<kv> o;
    public os1<Set<m60<c20>>> p;
    public os1<jp> q;
    public os1<dg0> r_3;
    public os1<m60<c20>> s_3;
    public os1<Set<m60<c20>>> t;
    public os1<f20> u;
    public os1<n51> v;
    public os1<View> w;
    public os1<yu> x;
    public os1<m60<q10>> y;
    public os1<wh0> z;
    public os1<m60<d20>> A;
    public os1<Set<m60<v30>>> B;
    public os1<q30> C;
    public os1<m60<d20>> D;
    public os1<m60<d20>> E;
    public os1<Set<m60<d20>>> F;
    public os1<Set<m60<d20>>> G;
    public os1<y10> H;
    public os1<o80> I;
    public os1<Set<m60<q10>>> J;
    public os1<lg> K;
    public os1<View> L;
    public os1<s80> M;
    public os1<m60<q10>> N;
    public os1<Set<m60<q10>>> O;
    /**
     * Read by lr0.b and also fed into e0, w0, I0 and J0.
     */
    public os1<m20> P;
    public os1<m60<k52>> Q;
    public os1<Set<m60<k52>>> R;
    public os1<p10> S;
    public os1<u60> T;
    public os1<m60<r60>> U;
    public os1<Set<m60<r60>>> V;
    public os1<q60> W;
    public os1<m60<w20>> X;
    public os1<m60<w20>> Y;
    public os1<m80> Z;
    public os1<m60<w20>> a0;
    public os1<m60<w20>> b0;
    public os1<Set<m60<w20>>> c0;
    public os1<v20> d0;
    public os1<gz> e0;
    public os1<m60<s.e.b.b.a.w.a.o>> f0;
    public os1<Set<m60<s.e.b.b.a.w.a.o>>> g0;
    public os1<m60<s.e.b.b.a.w.a.o>> h0;
    public os1<Set<m60<s.e.b.b.a.w.a.o>>> i0;
    /**
     * Read by lr0.b and also fed into v0, I0 and J0.
     */
    public os1<e30> j0;
    public os1<Set<m60<s.e.b.b.a.p.a>>> k0;
    public os1<a70> l0;
    public os1<m60<k40>> m0;
    public os1<Set<m60<k40>>> n0;
    public os1<j40> o0;
    public os1<Set<m60<z10>>> p0;
    public os1<u10> q0;
    public os1<q80> r0;
    public os1<Set<m60<f60>>> s0;
    public os1<Set<m60<f60>>> t0;
    public os1<i60> u0;
    public os1<d80> v0;
    public os1<ze0> w0;
    public os1<m60<y4>> x0;
    public os1<Set<m60<y4>>> y0;
    /**
     * Returned by g, which lr0.b uses for the w60 passed to pr0.
     */
    public os1<w60> z0;
    public os1<Set<m60<f22>>> A0;
    public os1<Set<m60<f22>>> B0;
    public os1<l60> C0;
    public os1<ig> D0;
    public os1<s.e.b.b.a.w.d> E0;
    public os1<m60<g40>> F0;
    public os1<Set<m60<g40>>> G0;
    public os1<f40> H0;
    public os1<qf0> I0;
    public os1<vq0> J0;

    /**
     * The rs parameter is not read.
     */
    public lt(mt parentComponent, cz requestModule, cf0 adapterModule, rs marker) {
        K0 = parentComponent;
        this.c = requestModule;
        this.d = adapterModule;
        e = new f00();
        f = new n10();
        // Unlike most providers, this one is stored without fs1.a.
        bz configProvider = new bz(requestModule);
        this.g = configProvider;
        // h reads the config provider just assigned, so g must be set first.
        this.h = fs1.a(new v00(K0.P, configProvider, K0.c2.N));
        this.i = fs1.a(new l00(this.a, this.h));
        this.j = fs1.a(new pv(K0.c2.O));
        this.k = fs1.a(new xv(this.g));
        this.l = fs1.a(new qv(this.g, K0.c2.j, this.k, lf0.a));
        this.m = fs1.a(new gv(K0.k, this.l));
        this.n = fs1.a(new ov(this.l, this.j, (os1) x71.a));
        // o takes j, m and n. Both m and n take l, which takes k, so these six assignments must
        // stay in this order.
        this.o = fs1.a(lv.a(this.j, this.m, K0.c2.c, this.n, K0.c2.g));
        this.p = fs1.a(new sv(this.o, (os1) z71.a, this.k));
        b80 responseProvider = new b80(adapterModule);
        this.q = responseProvider;
        gg0 registryProvider = new gg0(responseProvider);
        this.r_3 = registryProvider;
        this.s_3 = new ig0(this.b, registryProvider);
        // Two single providers go to builder list a and three collection providers to list b. The
        // resulting set t feeds u, which a() returns and r0 later reads.
        ns1 setBuilder = ls1.a(2, 3);
        setBuilder.b.add(K0.s1);
        setBuilder.b.add(K0.t1);
        setBuilder.a.add(this.i);
        setBuilder.b.add(this.p);
        setBuilder.a.add(this.s_3);
        // Assigning t and casting it in one expression leaves listenerSet holding the set just
        // built. The same variable is reused for every later group.
        ls1 listenerSet = (ls1) (this.t = setBuilder.a());
        this.u = fs1.a(new i20(listenerSet));
        this.v = new dz(requestModule);
        z70 viewProvider = new z70(adapterModule);
        this.w = viewProvider;
        this.x = fs1.a(bv.a(K0.k, this.v, this.g, K0.X0, viewProvider, K0.c2.x));
        this.y = new b00(this.x, (os1) z71.a);
        this.z = fs1.a(new zh0(K0.u, K0.c2.q, this.g, K0.k));
        this.A = fs1.a(new i00(this.z, (os1) z71.a));
        // Each ls1.a call creates a new ns1, so reusing setBuilder does not change sets already
        // built.
        setBuilder = ls1.a(0, 1);
        setBuilder.b.add(K0.D1);
        listenerSet = (ls1) (this.B = setBuilder.a());
        this.C = fs1.a(new s30(listenerSet, this.g));
        this.D = new lz(this.C, (os1) z71.a);
        this.E = new a00(this.x, (os1) z71.a);
        this.F = fs1.a(new nv(this.o, (os1) z71.a, this.k));
        // Five single providers (z1, A1, A, D, E) and three collections (B1, C1, F).
        setBuilder = ls1.a(5, 3);
        setBuilder.a.add(K0.z1);
        setBuilder.a.add(K0.A1);
        setBuilder.b.add(K0.B1);
        setBuilder.b.add(K0.C1);
        setBuilder.a.add(this.A);
        setBuilder.a.add(this.D);
        setBuilder.a.add(this.E);
        setBuilder.b.add(this.F);
        listenerSet = (ls1) (this.G = setBuilder.a());
        // H, built from set G, is later read by I, by J0 and by methods b, c and d.
        this.H = fs1.a(new a20(listenerSet));
        this.I = fs1.a(new r80(this.H, this.g));
        this.J = new r70(adapterModule, this.I);
        this.K = new w70(adapterModule, K0.k, K0.U);
        p70 moduleViewProvider = new p70(adapterModule);
        this.L = moduleViewProvider;
        this.M = fs1.a(new v80(this.K, K0.k, K0.c2.t, moduleViewProvider, jf0.a));
        this.N = new y70(adapterModule, this.M, (os1) z71.a);
        // J is added as a collection because its field holds a Set of m60 entries, while y and N
        // are single entries.
        setBuilder = ls1.a(4, 3);
        setBuilder.a.add(K0.u1);
        setBuilder.b.add(K0.v1);
        setBuilder.b.add(K0.w1);
        setBuilder.a.add(K0.y1);
        setBuilder.a.add(this.y);
        setBuilder.b.add(this.J);
        setBuilder.a.add(this.N);
        listenerSet = (ls1) (this.O = setBuilder.a());
        this.P = fs1.a(new r20(listenerSet));
        this.Q = new yz(this.x, (os1) z71.a);
        setBuilder = ls1.a(3, 2);
        setBuilder.a.add(K0.E1);
        setBuilder.a.add(K0.F1);
        setBuilder.b.add(K0.G1);
        setBuilder.b.add(K0.H1);
        setBuilder.a.add(this.Q);
        listenerSet = (ls1) (this.R = setBuilder.a());
        this.S = fs1.a(new r10(listenerSet));
        this.T = fs1.a(new t60(this.g, K0.X0));
        this.U = new zz(this.T, (os1) z71.a);
        setBuilder = ls1.a(1, 1);
        setBuilder.b.add(K0.I1);
        setBuilder.a.add(this.U);
        listenerSet = (ls1) (this.V = setBuilder.a());
        this.W = fs1.a(new s60(listenerSet));
        this.X = fs1.a(new k00(this.a, this.h));
        this.Y = new d00(this.x, (os1) z71.a);
        this.Z = fs1.a(new p80(K0.k, this.q, this.g, K0.c2.j, jf0.a));
        this.a0 = new t70(adapterModule, this.Z);
        this.b0 = new s70(adapterModule, K0.P, K0.c2.j, this.g, K0.U);
        // The largest group has eight single providers and three collections, all merged into c0
        // for the d0 emitter.
        setBuilder = ls1.a(8, 3);
        setBuilder.a.add(K0.J1);
        setBuilder.a.add(K0.K1);
        setBuilder.a.add(K0.L1);
        setBuilder.b.add(K0.M1);
        setBuilder.b.add(K0.N1);
        setBuilder.b.add(K0.O1);
        setBuilder.a.add(K0.P1);
        setBuilder.a.add(this.X);
        setBuilder.a.add(this.Y);
        setBuilder.a.add(this.a0);
        setBuilder.a.add(this.b0);
        listenerSet = (ls1) (this.c0 = setBuilder.a());
        this.d0 = fs1.a(new x20(listenerSet));
        // e0 wraps P, and f0 pairs field a with e0, so P must already exist here.
        this.e0 = fs1.a(new fz(this.P));
        this.f0 = new g00(this.a, this.e0);
        this.g0 = fs1.a(new uv(this.o, (os1) z71.a, this.k));
        this.h0 = new v70(adapterModule, this.Z);
        setBuilder = ls1.a(2, 2);
        setBuilder.b.add(K0.U1);
        setBuilder.a.add(this.f0);
        setBuilder.b.add(this.g0);
        setBuilder.a.add(this.h0);
        listenerSet = (ls1) (this.i0 = setBuilder.a());
        this.j0 = fs1.a(new r30(listenerSet));
        setBuilder = ls1.a(0, 1);
        setBuilder.b.add(K0.V1);
        listenerSet = (ls1) (this.k0 = setBuilder.a());
        this.l0 = fs1.a(new f70(listenerSet));
        this.m0 = fs1.a(new j00(this.z, (os1) z71.a));
        // A zero count means that list of the builder stays empty, here the collection list.
        setBuilder = ls1.a(1, 0);
        setBuilder.a.add(this.m0);
        listenerSet = (ls1) (this.n0 = setBuilder.a());
        this.o0 = fs1.a(new l40(listenerSet));
        setBuilder = ls1.a(0, 1);
        setBuilder.b.add(K0.W1);
        listenerSet = (ls1) (this.p0 = setBuilder.a());
        this.q0 = fs1.a(new w10(listenerSet));
        // r0 reads u, and its result flows through s0, t0 and u0 into v0, so this chain must
        // follow u.
        this.r0 = fs1.a(new t80(this.u));
        this.s0 = new x70(this.r0);
        setBuilder = ls1.a(0, 1);
        setBuilder.b.add(this.s0);
        listenerSet = (ls1) (this.t0 = setBuilder.a());
        this.u0 = fs1.a(new j60(listenerSet));
        this.v0 = fs1.a(new c80(this.j0, this.u0));
        // w0 uses P and g, then feeds x0, y0 and z0, which g() returns.
        this.w0 = fs1.a(new ye0(this.P, this.g));
        this.x0 = new u70(adapterModule, this.w0);
        setBuilder = ls1.a(1, 0);
        setBuilder.a.add(this.x0);
        listenerSet = (ls1) (this.y0 = setBuilder.a());
        this.z0 = fs1.a(new z60(listenerSet));
        this.A0 = fs1.a(new rv(this.o, (os1) z71.a, this.k));
        setBuilder = ls1.a(0, 2);
        setBuilder.b.add(K0.a2);
        setBuilder.b.add(this.A0);
        listenerSet = (ls1) (this.B0 = setBuilder.a());
        this.C0 = fs1.a(new n60(K0.P, listenerSet, this.g));
        // D0 needs f, and E0 needs both e and D0, so D0 comes first.
        this.D0 = fs1.a(m10.a(this.f, K0.P, K0.c2.j, this.g, K0.c2.P));
        this.E0 = fs1.a(new e00(this.e, K0.P, this.D0));
        this.F0 = new a80(adapterModule, K0.c2.c);
        setBuilder = ls1.a(1, 1);
        setBuilder.b.add(K0.b2);
        setBuilder.a.add(this.F0);
        listenerSet = (ls1) (this.G0 = setBuilder.a());
        this.H0 = fs1.a(new h40(listenerSet));
        // I0 gathers thirteen providers: S, P, K0.Z1, j0, K0.T1, K0.c2.c, C0, o, E0, u, D0,
        // K0.c2.x and H0, all assigned above.
        this.I0 = fs1.a(zf0.a(this.S, this.P, K0.Z1, this.j0, K0.T1, K0.c2.c, this.C0, this.o, this.E0, this.u, this.D0, K0.c2.x, this.H0));
        // J0 takes ten providers, the eight used by c and d plus q0 and z0.
        this.J0 = fs1.a(new yq0(this.S, this.H, this.P, this.d0, this.q0, K0.T1, this.l0, this.j0, this.z0, this.o0));
    }

    @Override
    public final f20 a() {
        return u.get();
    }

    @Override
    public final y10 b() {
        return H.get();
    }

    @Override
    public final yr0 c() {
        // c and d pass the same eight values, in the same order, to yr0 and sr0, building a new
        // object on each call.
        return new yr0(S.get(), H.get(), P.get(), d0.get(), K0.T1.get(), j0.get(), l0.get(), o0.get());
    }

    @Override
    public final sr0 d() {
        return new sr0(S.get(), H.get(), P.get(), d0.get(), K0.T1.get(), j0.get(), l0.get(), o0.get());
    }

    @Override
    public final qf0 e() {
        return I0.get();
    }

    @Override
    public final bf0 f() {
        // Builds the bf0 directly from several providers instead of through a stored provider.
        n51 request = dz.a(c);
        g51 config = bz.a(c);
        f20 adEvents = this.u.get();
        v20 adStateEvents = d0.get();
        s31 sharedRegistry = K0.h.k;
        g51 infoConfig = bz.a(c);
        // l10 pairs a config from bz.a(c) with the text from ez.a(c).
        String adapterName = ez.a(c);
        l10 adapterInfo = new l10(infoConfig, adapterName);
        ly loadInfo = new ly(request, config, adEvents, adStateEvents, sharedRegistry, adapterInfo);
        Context context = K0.P.get();
        o70 module = this.d;
        jp response = module.b;
        n80 moduleHandle = module.a;
        // Both moduleHandle and listenerEntry are passed to r.b0.z_2.a with the message text
        // before they are used.
        r.b0.z_2.a(moduleHandle, "Cannot return null from a non-@Nullable @Provides method");
        s80 viewHandler = M.get();
        rd1 executor = dl.f;
        // M's value is paired with dl.f in one m60, and that single entry is passed to qb1.b to
        // build the only listener set given to z50.
        m60 listenerEntry = new m60<>(viewHandler, executor);
        r.b0.z_2.a(listenerEntry, "Cannot return null from a non-@Nullable @Provides method");
        qb1 listenerEntries = qb1.b(listenerEntry);
        z50 viewEvents = new z50(listenerEntries);
        u10 extraEvents = q0.get();
        z20 sharedEvents = K0.Z1.get();
        gz wrappedEvents = e0.get();
        g51 loaderConfig = bz.a(c);
        // The context and the service come from the parent K0, not from this component's own
        // providers.
        y91 sharedService = K0.c2.T.get();
        return new bf0(loadInfo, context, response, moduleHandle, viewEvents, extraEvents, sharedEvents, wrappedEvents, loaderConfig, sharedService);
    }

    @Override
    public final w60 g() {
        return z0.get();
    }
}
