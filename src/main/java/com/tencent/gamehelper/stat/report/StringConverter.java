/*
 * Declares a single method that turns one string into another; each implementation decides the
 * mapping.
 */
package com.tencent.gamehelper.stat.report;

public interface StringConverter {
    String convert(String input);
}
