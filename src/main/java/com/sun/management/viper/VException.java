package com.sun.management.viper;

//
// The framework's checked exception
//
public class VException extends Exception {

    public VException (String message) {
        super(message);
    }
}
