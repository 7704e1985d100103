package com.tencent.bible.vangogh;

/** Where an image load stands, as told to an {@link ImageCallback}. */
public enum ImageStatus {
    LOADING, SUCCESS, FAILED
}
