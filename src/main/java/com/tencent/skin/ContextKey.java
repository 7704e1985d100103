package com.tencent.skin;

import android.content.Context;

import java.lang.ref.WeakReference;

/** A map key for a context that doesn't keep it alive: equal for the same context. */
class ContextKey {
    private final WeakReference<Context> contextRef;
    private final int hash;

    ContextKey(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.hash = System.identityHashCode(context);
    }

    WeakReference<Context> getContextRef() {
        return contextRef;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContextKey && ((ContextKey) o).contextRef.get() == contextRef.get() && contextRef.get() != null;
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
