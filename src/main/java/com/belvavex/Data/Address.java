/*
 * Holds the shared endpoint addresses for login, registration, password recovery, configuration
 * and messages as public static strings that other code reads.
 */
package com.belvavex.Data;

public class Address {
    public static String LOGIN = "https://customapp.example/v2/login/shop";
    public static String REGISTER = "https://customapp.example/v2/registrar/shop";
    public static String RECOVER_PASS = "https://customapp.example/v2/recuperar-passwd//shop";
    public static String GET_CONFIG = "https://customapp.example/v2/config/shop";
    public static String MESSAGE = "https://customapp.example/v2/mensaje/shop";

}
