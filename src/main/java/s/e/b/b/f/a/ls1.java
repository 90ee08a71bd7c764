/*
 * Merges the values of single-value providers (list a) and collection providers (list b) into a
 * new unmodifiable HashSet on each get call. Duplicates collapse by equals, and every value is
 * passed to r.b0.z_2.b before it is added. Instances come from the ns1 builder returned by a,
 * whose a and b lists lt fills before calling the builder's own a.
 */
package s.e.b.b.f.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Provides an unmodifiable set of the values of individual and collection providers.
 */
public final class ls1<T> implements es1 {
    public final List<os1<T>> a;
    public final List<os1<Collection<T>>> b;

    static {
        hs1.a(Collections.emptySet());
    }

    /**
     * The third parameter is not read.
     */
    public ls1(List singleProviders, List collectionProviders, ks1 marker) {
        this.a = singleProviders;
        this.b = collectionProviders;
    }

    /**
     * lt passes counts matching the adds that follow. For example, a(2, 3) is followed by two
     * a.add and three b.add calls.
     */
    public static <T> ns1<T> a(int individualProviderSize, int collectionProviderSize) {
        return new ns1<>(individualProviderSize, collectionProviderSize, null);
    }

    @Override
    public final Object get() {
        // The collections are fetched first so the total can be known before adding. With 2 single
        // providers and collections of sizes 3 and 4 the total is 9, which r.b0.z_2.i turns into
        // the initial capacity. Duplicates may leave the set smaller.
        int size = a.size();
        ArrayList<Collection<T>> collections = new ArrayList<>(b.size());
        for (os1<Collection<T>> provider : b) {
            Collection<T> collection = provider.get();
            size += collection.size();
            collections.add(collection);
        }
        HashSet<T> set = new HashSet<>(r.b0.z_2.i(size));
        for (os1<T> provider : a) {
            T value = provider.get();
            r.b0.z_2.b(value);
            set.add(value);
        }
        for (Collection<T> collection : collections) {
            for (T value : collection) {
                r.b0.z_2.b(value);
                set.add(value);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
