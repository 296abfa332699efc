package com.sun.management.viperimpl.services.authorization;

//
// Binding to the native authorization library "AuthNSL"
//
class libAuthNSL {

    static {
        System.loadLibrary("AuthNSL");
    }

    //
    // The user's authorization names, or null for a user the database does not hold
    //
    static native String [] getUserAuths (String user);

    //
    // True when the user holds the authorization
    //
    static native boolean checkAuthName (String user, String auth);

    //
    // True when the user may run the command; fills data [0..3] with
    // euid, uid, egid and gid, -1 where unset
    //
    static native boolean checkCommandExec (String user, String command,
        int [] data);
}
