/*
 * Mutable wrapper around one LoginInfo reference, which stays null until it is assigned.
 */
package com.tencent.gamehelper.account;

public class LoginInfoHolder {

    public LoginInfo info;
}
