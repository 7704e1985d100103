package com.tencent.bible.vangogh;

/** What the requests of one factory share: the loader that runs them. */
public class ImageLoadConfig {
    private final ImageLoader loader;

    public ImageLoadConfig(ImageLoader loader) {
        this.loader = loader;
    }

    public ImageLoader getLoader() {
        return loader;
    }
}
