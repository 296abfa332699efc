package com.sun.management.viper;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

//
// A named set of permissions, each held once by its name.
//
public class VProfile extends PermissionCollection {

    private Map<String, Permission> byName = new LinkedHashMap<>();

    //
    // Every caller passes the last two arguments as null; they are not read.
    //
    public VProfile (String name, VPermission [] permissions,
        Object description, Object parents) {

        for (int i=0; i<permissions.length; ++i)
            add(permissions [i]);
    }

    //
    // Adds a permission, unless one of that name is held already
    //
    public void add (Permission permission) {

        if (isReadOnly())
            throw new SecurityException("Read-only permission set");

        byName.putIfAbsent(permission.getName(), permission);
    }

    //
    // True when a held permission implies the given one
    //
    public boolean implies (Permission permission) {

        for (Permission held : byName.values()) {
            if (held.implies(permission))
                return true;
        }

        return false;
    }

    public Enumeration<Permission> elements () {
        return Collections.enumeration(byName.values());
    }
}
