package com.tencent.bible.vangogh;

/** A view that loads its own image and remembers its current and previous request. */
public interface AsyncImageable<ResourceType> extends Target<ResourceType> {
    ImageRequest<ResourceType> getRequest();

    void setRequest(ImageRequest<ResourceType> request);

    ImageRequest<ResourceType> getPreviousRequest();

    void setPreviousRequest(ImageRequest<ResourceType> request);

    /** Whether the view already shows (or loads) the image of that model and tag. */
    boolean isSameTag(String model, Object tag);

    void cancelRequest();

    void putParam(String key, Object value);
}
