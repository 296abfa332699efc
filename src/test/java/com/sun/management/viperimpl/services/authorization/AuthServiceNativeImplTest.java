/*
 * Runs the native authorization service against a fixed user database in which alice holds "a.b.c"
 * and "a.b", and bob's grants cover "a.x.y" and "a.b". The tests check grants, and refusals with
 * their exact messages. They check the order and read-only state of the full permission list, the
 * narrowing of that list by an operation class, and the ids returned for an allowed command.
 * Expected values come from the database, so changing its entries changes these assertions.
 */
package com.sun.management.viperimpl.services.authorization;

import static org.junit.Assert.*;

import com.sun.management.viper.VPermission;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ExecAttributes;
import com.sun.security.auth.UserPrincipal;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

// Runs on the stand-in native library and the database in src/test/resources/authnsl.
public class AuthServiceNativeImplTest {

    private Authorization auth = new AuthServiceNativeImpl();
    private UserPrincipal alice = new UserPrincipal("alice");
    private UserPrincipal bob = new UserPrincipal("bob");

    /**
     * Names are collected in enumeration order, so List equality also checks order.
     */
    private static List<String> names(PermissionCollection pc) {
        List<String> names = new ArrayList<>();
        for (Permission p : Collections.list(pc.elements()))
            names.add(p.getName());
        return names;
    }

    @Test
    public void checkPermissionGrantsExactAndWildcard() throws Exception {
        // No assertion is needed: checkPermission returns normally on a grant, and a refusal
        // throws and fails the test.
        auth.checkPermission(alice, new VPermission("a.b.c"));
        auth.checkPermission(bob, new VPermission("a.x.y"));
    }

    @Test
    public void checkPermissionRefuses() throws Exception {
        try {
            auth.checkPermission(alice, new VPermission("a.x"));
            fail();
        } catch (AuthorizationException e) {
            // A refusal names the user, then the permission.
            assertEquals("User alice does not have permission a.x.", e.getMessage());
        }
        try {
            auth.checkPermission(null, new VPermission("a.x"));
            fail();
        } catch (AuthorizationException e) {
            // A null user gets a parameter message, not the refusal message.
            assertEquals("Invalid parameter: null.", e.getMessage());
        }
    }

    @Test
    public void readUserPermissionsHoldsAuthsReadOnly() throws Exception {
        PermissionCollection pc = auth.readUserPermissions(alice);
        // The order follows alice's entries in the database, "a.b.c" before "a.b". A user the
        // database does not hold gives an empty collection rather than an exception.
        assertEquals(List.of("a.b.c", "a.b"), names(pc));
        assertEquals(List.of(), names(auth.readUserPermissions(new UserPrincipal("nobody"))));
        try {
            // The returned collection is read-only, so add must throw SecurityException.
            pc.add(new VPermission("x"));
            fail();
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void readUserPermissionsWithinOperationClass() throws Exception {
        // "a.b.*" implies "a.b.c" but not "a.b", because the wildcard covers only names with a
        // further dot-separated part, so only "a.b.c" is kept.
        assertEquals(List.of("a.b.c"), names(auth.readUserPermissions(alice, new VPermission("a.b.*"))));
        assertEquals(List.of("a.b"), names(auth.readUserPermissions(bob, new VPermission("a.b"))));
        // "a.b" implies only itself, so alice's "a.b.c" is dropped.
        assertEquals(List.of("a.b"), names(auth.readUserPermissions(alice, new VPermission("a.b"))));
    }

    @Test
    public void checkCommandExecGivesIdsOrRefuses() throws Exception {
        ExecAttributes ea = auth.checkCommandExec(alice, "/usr/bin/lpadmin");
        // Ids the command does not change come back as -1; here alice's lpadmin sets only euid 0
        // and gid 7.
        assertArrayEquals(new int [] {0, -1, -1, 7},
            new int [] {ea.getEuid(), ea.getUid(), ea.getEgid(), ea.getGid()});
        try {
            auth.checkCommandExec(bob, "/usr/bin/lpadmin");
            fail();
        } catch (AuthorizationException e) {
            // A refused command names the user, then the command.
            assertEquals("User bob may not run /usr/bin/lpadmin.", e.getMessage());
        }
    }
}
