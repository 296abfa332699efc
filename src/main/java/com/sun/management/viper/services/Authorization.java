package com.sun.management.viper.services;

import com.sun.management.viper.VPermission;

import java.rmi.RemoteException;
import java.security.PermissionCollection;
import java.security.Principal;

//
// The authorization service
//
public interface Authorization {

    //
    // Returns the ids the command runs under, or throws if the user may not run it
    //
    public ExecAttributes checkCommandExec (Principal user, String command)
    throws RemoteException, AuthorizationException;

    //
    // Returns if the user holds the permission, else throws
    //
    public void checkPermission (Principal user, VPermission perm)
    throws RemoteException, AuthorizationException;

    //
    // Reads all permissions of the user
    //
    public PermissionCollection readUserPermissions (Principal user)
    throws RemoteException, AuthorizationException;

    //
    // Reads the user's permissions within the operation class
    //
    public PermissionCollection readUserPermissions (Principal user,
        VPermission operationClass)
    throws RemoteException, AuthorizationException;
}
