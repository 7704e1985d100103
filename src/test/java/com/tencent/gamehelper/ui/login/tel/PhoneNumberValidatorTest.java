/*
 * Checks the static validator against one valid mobile number and a set of rejected inputs, under
 * a plain Application so that no app startup runs.
 */
package com.tencent.gamehelper.ui.login.tel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneNumberValidatorTest {

    @Test
    public void onlyElevenDigitsStartingWithOneAreAMobileNumber() {
        assertTrue(PhoneNumberValidator.isValid("13800138000"));
        assertFalse(PhoneNumberValidator.isValid(""));
        assertFalse(PhoneNumberValidator.isValid(null));
        // Ten and twelve digits are both rejected, so only a length of exactly eleven passes.
        assertFalse(PhoneNumberValidator.isValid("1380013800"));
        assertFalse(PhoneNumberValidator.isValid("138001380001"));
        assertFalse(PhoneNumberValidator.isValid("23800138000"));
        // Spaces inside the number are rejected rather than ignored.
        assertFalse(PhoneNumberValidator.isValid("138 0013 800"));
        assertFalse(PhoneNumberValidator.isValid("1380013800a"));
    }
}
