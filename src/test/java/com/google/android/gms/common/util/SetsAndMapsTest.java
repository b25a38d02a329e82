/*
 * Each test passes only when its last call, an add or a put, throws UnsupportedOperationException;
 * any size or value assertion before it must hold first, since a failed assertion would end the
 * test with a different error.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class SetsAndMapsTest {

    @Test(expected = UnsupportedOperationException.class)
    public void setsCollapseDuplicatesAndCannotChange() {
        Set<String> set = e.a("a", "b", "a", "c");
        assertEquals(3, set.size());
        set.add("d");
    }

    @Test(expected = UnsupportedOperationException.class)
    public void mapsKeepTheLastValueOfARepeatedKeyAndCannotChange() {
        // With "a" given twice, a size of 2 and the value 3 for "a" mean the later pair for a
        // repeated key is the one kept.
        Map<String, Integer> map = e.a("a", 1, "b", 2, "a", 3);
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(3), map.get("a"));
        map.put("c", 4);
    }
}
