package com.tencent.bible.vangogh;

import android.content.Context;

/** A {@link RequestBuilder} bound to a context. */
public abstract class RequestFactory extends RequestBuilder {
    private final Context context;

    protected RequestFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
