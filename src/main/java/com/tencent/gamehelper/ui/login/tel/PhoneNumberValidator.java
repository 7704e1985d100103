package com.tencent.gamehelper.ui.login.tel;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format check of a mobile phone number typed by the user: 11 digits starting with 1.
 */
public class PhoneNumberValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isValid(String telNum) {
        return !TextUtils.isEmpty(telNum) && MOBILE.matcher(telNum).matches();
    }
}
