package com.sun.management.viper.services;

import com.sun.management.viper.VException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

//
// Thrown when the authorization service refuses a request
//
public class AuthorizationException extends VException {

    private static final String BUNDLE =
        "com.sun.management.viper.services.AuthorizationMessages";

    public AuthorizationException (String message) {
        super(message);
    }

    //
    // Takes its message from the bundle's key, formatted with args
    //
    public AuthorizationException (String key, String [] args) {
        super(MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key),
            (Object [])args));
    }
}
