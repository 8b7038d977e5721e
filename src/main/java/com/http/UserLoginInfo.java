package com.http;

/**
 * The signed-in account as ContextHelper keeps it next to the password.
 */
public class UserLoginInfo {
}
