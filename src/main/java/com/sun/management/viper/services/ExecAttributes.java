package com.sun.management.viper.services;

//
// The ids that a command runs under; -1 where the command runs
// with no change of that id
//
public class ExecAttributes {

    private int euid;
    private int uid;
    private int egid;
    private int gid;

    public ExecAttributes (int euid, int uid, int egid, int gid) {
        this.euid = euid;
        this.uid = uid;
        this.egid = egid;
        this.gid = gid;
    }

    public int getEuid () {
        return euid;
    }

    public int getUid () {
        return uid;
    }

    public int getEgid () {
        return egid;
    }

    public int getGid () {
        return gid;
    }
}
