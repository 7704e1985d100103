package com.tencent.gamehelper.flavor;

/**
 * The flavour's build settings under the name the application reads them by; the values are
 * those of {@link com.tencent.gamehelper.config.AppConfig} (e.g. {@code channel}), inherited so
 * that both names read one value.
 */
public class FlavorConfig extends com.tencent.gamehelper.config.AppConfig {
}
