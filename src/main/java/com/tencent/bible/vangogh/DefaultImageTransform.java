package com.tencent.bible.vangogh;

/** A transform that leaves the load's stages to the request's callback. */
public class DefaultImageTransform<ResourceType> implements ImageTransform<ResourceType> {
}
