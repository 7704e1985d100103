package com.tencent.bible.vangogh;

/** {@link ImageOptions} under the name some callers use. */
public class DisplayOptions extends ImageOptions {
    @Override
    public DisplayOptions setDefaultImage(int resId) {
        super.setDefaultImage(resId);
        return this;
    }
}
