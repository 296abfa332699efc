package com.sun.management.viper.util;

import java.util.logging.Level;
import java.util.logging.Logger;

//
// Trace messages of the framework's services, handed to java.util.logging
//
public class Debug {

    public static final Level INFORMATION = Level.INFO;

    //
    // Logs the message and throwable under the service's name
    //
    public static void trace (String service, Level level, String message,
        Throwable error) {

        Logger.getLogger(service).log(level, message, error);
    }
}
