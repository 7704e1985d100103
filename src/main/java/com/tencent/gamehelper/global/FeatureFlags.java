/*
 * Holds one global switch, on by default and changeable at runtime.
 */
package com.tencent.gamehelper.global;

public class FeatureFlags {
    public static boolean enabled = true;
}
