/*
 * Plain mutable holder that pairs an account name and a value with an integer type.
 */
package com.tencent.gamehelper.account;

public class AccountInfo {
    public String name;
    public int type;
    public String value;

    public AccountInfo(String name, int type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }
}
