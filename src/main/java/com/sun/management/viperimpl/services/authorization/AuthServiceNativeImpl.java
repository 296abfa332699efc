package com.sun.management.viperimpl.services.authorization;

import com.sun.management.viper.VPermission;
import com.sun.management.viper.VProfile;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ExecAttributes;
import com.sun.management.viper.util.Debug;

import java.rmi.RemoteException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Principal;
import java.util.Enumeration;

////////////////////////////////////////////////////////////////////////
//
//   Native authorization service implementation
//
////////////////////////////////////////////////////////////////////////

public class AuthServiceNativeImpl implements Authorization {

    private static final String     AUTH_SERVICE_NAME  = "Authorization Service";

    /**
     * Returns the execution authorization for the specified command,
     * or throws if the user lacks it.
     *
     * checkCommandExec returns information in ExecAttributes
     *
     *   user            User Id
     *   command         command name
     */
    public ExecAttributes checkCommandExec(Principal user, String command)
            throws RemoteException, AuthorizationException {

        // The native check fills this buffer. Only the first four entries are passed to
        // ExecAttributes.
        int[] data = new int[8];

        if (user != null && command != null) {

            if (!libAuthNSL.
                    checkCommandExec(user.getName(), command, data)) {
                throw new AuthorizationException("UserNoLaunchPermission",
                    new String[] {user.getName(), command});
            } else {
                return new ExecAttributes(data[0], data[1],
                    data[2], data[3]);

            }
        } else {
            // A null user is reported by the string "null". command is passed as given, possibly
            // null.
            throw new AuthorizationException("UserNoLaunchPermission",
                    new String[] {(user == null ? "null" : user.getName()), command});
        }
    }

    //
    // Checks for the given permission
    //
    //   user            User Id
    //   perm            VPermission specified
    //
    public void checkPermission(Principal user, VPermission perm)
    throws RemoteException,AuthorizationException {

        if (user != null && perm != null) {

            if (!libAuthNSL.checkAuthName(user.getName(), perm.getName())) {
                throw new AuthorizationException("UserNoPermission",
                    new String[] {user.getName(), perm.getName()});

            }

            return;

        } else {

            throw new AuthorizationException("InvalidParameter", new String[] {"null"});

        }

    }

    //
    // Reads all permissions for the given user
    //
    public PermissionCollection readUserPermissions (Principal user)
    throws RemoteException,AuthorizationException {

	String [] permissionNames = null;

        // fetch the user's authorizations from the native library
        if (user != null) {
            if (user.getName() != null) {
                permissionNames = libAuthNSL.getUserAuths(user.getName());
            }

        }

	// A null user, a null name or a null result from the native library all yield an empty
	// permission set.
	if (permissionNames == null)
	{
	    permissionNames = new String[0];
	}
        PermissionCollection pc = toPC(permissionNames);

        // Callers get a read-only collection, so PermissionCollection.add on it throws
        // SecurityException.
        pc.setReadOnly ();

        Debug.trace (AUTH_SERVICE_NAME, Debug.INFORMATION,
            new StringBuffer("user ").append(user).
                append(" has permissions ").append(pc).toString(), null);

        return pc;

    }

    //
    // Reads the set of known permissions that whenever given to a user
    // will allow them to perform the given operations.
    //
    public PermissionCollection readUserPermissions (Principal user,
        VPermission operationClass)
    throws RemoteException, AuthorizationException {

        if (user == null || operationClass == null) {
            // The VPermission[] overload is chosen here, and this empty profile is not made
            // read-only.
            return toPC(new VPermission [0]);
        }

        // Read all permissions and filter those which are relevant to the
        // requested operation class:

        PermissionCollection allPermissions = readUserPermissions(user);
        // Left writable because matching permissions are added below.
        PermissionCollection authPermissions = toPC (new VPermission [0]);
        Enumeration elements = allPermissions.elements();

        while (elements.hasMoreElements()) {

            Permission candidate = (Permission)elements.nextElement();
            // The wildcard name of operationClass collects narrower grants: "a.b.*" implies a
            // candidate named "a.b.c" of the same class.
            if (operationClass.implies(candidate))
                authPermissions.add(candidate);

        }

        // Covers grants wider than operationClass. A user holding "a.*" asked about "a.b" has no
        // candidate implied by "a.b", so operationClass itself is added.
        if (allPermissions.implies(operationClass)) {
            authPermissions.add(operationClass);
        }

        return authPermissions;

    }

    private PermissionCollection toPC (VPermission [] permissions) {

        return new VProfile ("Runtime Permission Set", permissions,
             null, null);

    }

    private PermissionCollection toPC (String [] permissionNames) {

        return toPC(new String [][]{permissionNames});

    }

    private PermissionCollection toPC (String [][] permissionNames) {

        // Two passes: count first so the array is exact, then fill. Null rows are skipped in both.
        int count = 0;

        if (permissionNames != null) {

            for (int i=0; i<permissionNames.length; ++i) {

                if (permissionNames [i] != null)
                    count += permissionNames [i].length;

            }

        }

        VPermission [] permissionArray = new VPermission [count];
        count = 0;

        if (permissionNames != null) {

            for (int i=0; i<permissionNames.length; ++i) {

                if (permissionNames [i] != null) {

                    for (int j=0; j<permissionNames [i].length; ++j) {
                        permissionArray [count++] =
                            new VPermission (permissionNames [i][j]);
                    }

                }
            }

        }

        return toPC(permissionArray);

    }

}
