package com.tencent.bible.vangogh;

/** What Vangogh is set up with: the cache settings. */
public class GlobalConfig extends CacheConfig {
}
