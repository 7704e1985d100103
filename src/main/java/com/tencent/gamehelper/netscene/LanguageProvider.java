package com.tencent.gamehelper.netscene;

/**
 * The language sent as the lang parameter.
 */
public interface LanguageProvider {
    String getLang();
}
