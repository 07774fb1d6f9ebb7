/*
 * Key-set view over an L.c_2 map. Membership goes to containsKey, size to the map's l field, and
 * iteration to a c_2 iterator built from the singleton field and the map.
 */
package app.util.collect;

import J.f_2;

import O1.i_2;

import java.util.Iterator;

public final class ImmutableMapKeys extends i_2 implements f_2 {
    public final L.c_2 map;
    public final Object singleton;
    public final Object singletonAsKey;
    /**
     * Shared instance using N.b_2.a for both object fields and L.c_2.m as its map.
     */
    public static final ImmutableMapKeys EMPTY = new ImmutableMapKeys(N.b_2.a, N.b_2.a, L.c_2.m);

    public ImmutableMapKeys(Object obj, Object obj2, L.c_2 map) {
        this.singleton = obj;
        this.singletonAsKey = obj2;
        this.map = map;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    // Size of the backing map.
    @Override
    public final int a() {
        return this.map.l;
    }

    @Override
    public final Iterator iterator() {
        return new c_2(this.singleton, this.map);
    }
}
