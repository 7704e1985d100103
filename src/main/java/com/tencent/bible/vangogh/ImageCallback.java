package com.tencent.bible.vangogh;

/** An object that shows a submitted image itself (e.g. a text span) and follows the load's stages. */
public interface ImageCallback<ResourceType> extends ImageTransform<ResourceType> {
}
