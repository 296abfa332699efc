/*
 * Exercises the Java authorization service with no setup. It refuses alice's permission check with
 * a message naming both the user and the permission, and refuses a null user or permission with
 * one fixed message. It returns empty permission collections and lets a command run without
 * changing any id.
 */
package com.sun.management.viperimpl.services.authorization;

import static org.junit.Assert.*;

import com.sun.management.viper.VPermission;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ExecAttributes;
import com.sun.security.auth.UserPrincipal;
import org.junit.Test;

public class AuthServiceJavaImplTest {

    private Authorization auth = new AuthServiceJavaImpl();
    private UserPrincipal alice = new UserPrincipal("alice");

    @Test
    public void checkPermissionRefusesNamingUserAndPermission() throws Exception {
        try {
            auth.checkPermission(alice, new VPermission("a.b"));
            // Reaching fail() means checkPermission returned, which is a grant; the test needs it
            // to throw instead.
            fail();
        } catch (AuthorizationException e) {
            assertTrue(e.getMessage().contains("alice"));
            assertTrue(e.getMessage().contains("a.b"));
        }
    }

    @Test
    public void checkPermissionRefusesNulls() throws Exception {
        for (UserPrincipal user : new UserPrincipal [] {null, alice}) {
            try {
                // Each pass nulls exactly one argument: first the user with a real permission,
                // then the permission for alice, so both null cases must give the same message.
                auth.checkPermission(user, user == null ? new VPermission("a") : null);
                fail();
            } catch (AuthorizationException e) {
                assertEquals("Invalid user or permission parameter.", e.getMessage());
            }
        }
    }

    @Test
    public void readUserPermissionsIsEmpty() throws Exception {
        assertFalse(auth.readUserPermissions(alice).elements().hasMoreElements());
        assertFalse(auth.readUserPermissions(alice, new VPermission("a.*"))
            .elements().hasMoreElements());
    }

    @Test
    public void checkCommandExecGivesNoIds() throws Exception {
        // -1 in all four ids means the command runs with no change of euid, uid, egid or gid.
        ExecAttributes ea = auth.checkCommandExec(alice, "/usr/bin/lp");
        assertArrayEquals(new int [] {-1, -1, -1, -1},
            new int [] {ea.getEuid(), ea.getUid(), ea.getEgid(), ea.getGid()});
    }
}
