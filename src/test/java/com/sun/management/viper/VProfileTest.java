/*
 * Checks that VProfile keeps one entry per name, so adding "b.c" again still leaves two, and that
 * "a.*" implies "a.b.c" while neither held permission implies plain "b".
 */
package com.sun.management.viper;

import static org.junit.Assert.*;

import java.util.Collections;
import org.junit.Test;

public class VProfileTest {

    @Test
    public void holdsEachNameOnceAndImpliesByWildcard() {
        VProfile p = new VProfile("p", new VPermission [] {
            new VPermission("a.*"), new VPermission("b.c")}, null, null);
        p.add(new VPermission("b.c"));
        assertEquals(2, Collections.list(p.elements()).size());
        assertTrue(p.implies(new VPermission("a.b.c")));
        assertFalse(p.implies(new VPermission("b")));
    }
}
