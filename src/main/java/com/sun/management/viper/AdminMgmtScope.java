package com.sun.management.viper;

//
// A management scope of the framework
//
public class AdminMgmtScope {
}
