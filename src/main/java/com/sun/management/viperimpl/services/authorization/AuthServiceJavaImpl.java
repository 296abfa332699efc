package com.sun.management.viperimpl.services.authorization;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.VException;
import com.sun.management.viper.VPermission;
import com.sun.management.viper.VProfile;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ExecAttributes;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.security.PermissionCollection;
import java.security.Principal;
import java.util.Hashtable;

////////////////////////////////////////////////////////////////////////
//
//   Java authorization service implementation
//
////////////////////////////////////////////////////////////////////////

public class AuthServiceJavaImpl implements Authorization {

    private static final String     AUTH_SERVICE_NAME  = "Authorization Service";
    private static final String     NS_ORDER_TABLE_NAME = "passwd";

    private static String            host_name = null;
    private static String            domain_name = null;

    //
    // Permission collections looked up per user
    //
    private Hashtable        loadedUserPCs = new Hashtable();

    //
    // Authorization scopes are not available; always returns null.
    //
    private static AdminMgmtScope [] getAuthScopes ()
    throws VException {

       return null;
    }

    //
    // Reads the local host name, or an empty string on failure
    //
    private static String getLocalHostName() {

        String rval = "";
        try {
            rval = InetAddress.getLocalHost ().getHostName ();
        } catch (Exception exp) {
            rval = "";
        }

        return rval;
    }

    //
    // Returns an empty permission set for the given user
    //
    public PermissionCollection readUserPermissions (Principal user)
    throws RemoteException, AuthorizationException {

        // The cast selects the String[] overload. The null array becomes a single null row that
        // toPC skips, giving a profile with no permissions.
        return toPC((String [])null);
    }

    //
    // Returns an empty permission set for the given user and operation class
    //
    public PermissionCollection readUserPermissions (Principal user,
        VPermission operationClass)
    throws RemoteException,AuthorizationException {
        return toPC((String [])null);
    }

    private PermissionCollection toPC (String [] permissionNames) {
        // Wraps the array as the only row. A null array becomes a null row, which the
        // two-dimensional form skips.
        return toPC(new String [][]{permissionNames});
    }

    private PermissionCollection toPC (String [][] permissionNames) {

        // The first pass counts the names so the array is sized exactly, and null rows add
        // nothing. For {{"a","b"}, null, {"c"}} the count is 3.
        int count = 0;

        if (permissionNames != null) {

            for (int i=0; i<permissionNames.length; ++i) {
                if (permissionNames [i] != null)
                    count += permissionNames [i].length;
            }

        }

        VPermission [] permissionArray = new VPermission [count];
        // count is reused as the write index for the second pass.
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

        return new VProfile ("Runtime Permission Set", permissionArray,
             null, null);
    }

    /**
     * Check execute command
     * checkCommandExec returns information in ExecAttributes
     *
     *   user            User Id
     *   command         command name
     */
    public ExecAttributes checkCommandExec (Principal user, String command)
    throws RemoteException, AuthorizationException {

        // Returns fixed -1 values for any user and command, including null, and never throws.
        return new ExecAttributes(-1, -1, -1, -1);

    }


    /**
     * Check permission
     * check the resource "perm" for user "user"
     *
     *   user            User Id
     *   perm            VPermission specified
     */
    public void checkPermission(Principal user, VPermission perm)
    throws RemoteException, AuthorizationException {

        PermissionCollection user_perms;

        // null check for user or permission
        if ( ( user == null) || ( perm == null ) ) {
            throw new AuthorizationException
                ("Invalid user or permission parameter.");
        }

        // get permissions of "user", return if permission exists
        user_perms = (PermissionCollection)loadedUserPCs.get(user);
        // A user absent from loadedUserPCs is read afresh. In this class that read always yields a
        // profile with no permissions.
        if ( user_perms == null ) {
           user_perms = readUserPermissions(user);
        }

        if ( user_perms.implies (perm) ) {
            return;
        } else {
            throw new AuthorizationException
                (new StringBuffer().append("User ").append(user).
                append(" does not have ").append(perm).toString());
        }
    }




}
