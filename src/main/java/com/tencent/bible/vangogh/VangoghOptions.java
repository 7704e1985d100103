package com.tencent.bible.vangogh;

/** The app's image settings, set up through {@link Vangogh#init}. */
public class VangoghOptions extends GlobalConfig {
    private boolean cronetEnabled;

    @Override
    public VangoghOptions setMemoryCacheEnabled(boolean enabled) {
        super.setMemoryCacheEnabled(enabled);
        return this;
    }

    @Override
    public VangoghOptions setDiskCacheEnabled(boolean enabled) {
        super.setDiskCacheEnabled(enabled);
        return this;
    }

    /** Whether images may be fetched over Cronet/QUIC; this build fetches over OkHttp either way. */
    public VangoghOptions setCronetEnabled(boolean enabled) {
        this.cronetEnabled = enabled;
        return this;
    }

    public boolean isCronetEnabled() {
        return cronetEnabled;
    }
}
