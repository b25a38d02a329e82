/*
 * Builds small read-only sets and maps from explicit elements or key-value pairs. Each builder
 * gets a backing collection sized for its count from a private factory, fills it and returns it
 * wrapped by Collections.unmodifiableSet or unmodifiableMap. The varargs set builder returns the
 * JDK's empty set and singleton directly for zero and one element.
 */
package com.google.android.gms.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class e {
    public static <K, V> Map<K, V> a(K k, V v, K k2, V v2, K k3, V v3) {
        // A repeated key keeps its last value, so the result can hold fewer than three entries.
        Map map = b(3, false);
        map.put(k, v);
        map.put(k2, v2);
        map.put(k3, v3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> a(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map map = b(6, false);
        map.put(k, v);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    // Small sets use the compact array-backed set.
    private static <T> Set<T> a(int size, boolean flag) {
        // A size of exactly 256 still gets the array set. Above that, a HashSet with load factor
        // 1.0 holds size elements before it has to grow.
        return size <= 256 ? new android.support.v4.util.ArraySet(size) : new HashSet(size, 1.0f);
    }

    public static <T> Set<T> a(T t, T t2, T t3) {
        Set set = a(3, false);
        // Equal elements collapse, so a(x, x, y) returns a two-element set.
        set.add(t);
        set.add(t2);
        set.add(t3);
        return Collections.unmodifiableSet(set);
    }

    public static <T> Set<T> a(T... tArr) {
        // A null array throws NullPointerException on tArr.length.
        switch (tArr.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(tArr[0]);
            case 2: {
                Set set = a(2, false);
                set.add(tArr[0]);
                set.add(tArr[1]);
                return Collections.unmodifiableSet(set);
            }
            case 3:
                // With three plain arguments, overload resolution picks the fixed three-argument
                // method, not this varargs one.
                return a(tArr[0], tArr[1], tArr[2]);
            case 4: {
                Set set = a(4, false);
                set.add(tArr[0]);
                set.add(tArr[1]);
                set.add(tArr[2]);
                set.add(tArr[3]);
                return Collections.unmodifiableSet(set);
            }
            default:
                Set set = a(tArr.length, false);
                Collections.addAll(set, tArr);
                return Collections.unmodifiableSet(set);
        }
    }

    // Small maps use the compact array-backed map.
    private static <K, V> Map<K, V> b(int size, boolean flag) {
        return size <= 256 ? new android.support.v4.util.ArrayMap(size) : new HashMap(size, 1.0f);
    }
}
