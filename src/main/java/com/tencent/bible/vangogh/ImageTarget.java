package com.tencent.bible.vangogh;

/** A submit target that only hands the result on to the request's callback. */
public class ImageTarget<ResourceType> implements ImageTransform<ResourceType> {
}
