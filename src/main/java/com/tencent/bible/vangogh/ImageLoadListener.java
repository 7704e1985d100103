package com.tencent.bible.vangogh;

/** An {@link ImageLoadCallback} under the name some callers use. */
public interface ImageLoadListener<ResourceType> extends ImageLoadCallback<ResourceType> {
}
