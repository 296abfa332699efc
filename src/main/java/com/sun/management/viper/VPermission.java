package com.sun.management.viper;

import java.security.BasicPermission;

//
// A named permission. Names are dot separated, and "a.b.*" covers "a.b.c".
//
public class VPermission extends BasicPermission {

    public VPermission (String name) {
        super(name);
    }
}
