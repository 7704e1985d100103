/*
 * Loads images into either a Target or an ImageView and leaves the actual fetching to the
 * subclass's doLoad. A request with a null model skips the loader and shows the request's own
 * drawable at once. Otherwise the target is cleared, the callback's onStart fires, and doLoad
 * runs. For views that implement AsyncImageable, the view keeps its current and previous request,
 * and those decide whether a new load starts at all.
 */
package com.tencent.bible.vangogh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BaseImageLoader implements ImageLoader{

    /**
     * Returns true, meaning a load should start, when the view's tag does not match the model
     * string or when its stored requests differ in size or transformation.
     */
    private boolean isSameRequest(AsyncImageable imageable, String model) {
        return !imageable.isSameTag(model, null) || hasSizeChanged(imageable);
    }

    /**
     * Compares the view's stored previous request with its stored current one; in load this runs
     * before either is replaced. It returns false when there is no previous request.
     * Transformations are compared by reference, so two equal but distinct instances count as a
     * change.
     */
    private boolean hasSizeChanged(AsyncImageable imageable) {
        ImageRequest previousRequest = imageable.getPreviousRequest();
        ImageRequest request = imageable.getRequest();
        return previousRequest != null && (previousRequest.getWidth() != request.getWidth()
                || previousRequest.getHeight() != request.getHeight()
                || previousRequest.getTransformation() != request.getTransformation());
    }

    /**
     * The target takes priority, and the view is used only when the target is null.
     */
    public static <ResourceType> void setDrawable(Target<ResourceType> target, ImageView view, ImageRequest<ResourceType> request) {
        Drawable drawable = request.getDrawable();
        if (target != null) {
            target.setDrawable(drawable);
        } else {
            view.setImageDrawable(drawable);
        }
    }

    /**
     * The callback's onStart fires even when the target is null, which is the case for plain
     * ImageViews.
     */
    public static <ResourceType> void clearTarget(Target<ResourceType> target, ImageRequest<ResourceType> request) {
        if (target != null) {
            target.clear();
        }
        ImageLoadCallback<ResourceType> callback = request.getCallback();
        if (callback != null) {
            callback.onStart(request.getUrl());
        }
    }

    @Override
    public <ResourceType> void load(Context context, ImageRequest<ResourceType> request, Target<ResourceType> target) {
        // A call with a null request or null target is ignored.
        if (request != null && target != null) {
            target.onLoadStarted(request);
            if (request.getModel() == null) {
                setDrawable(target, null, request);
            } else {
                clearTarget(target, request);
                // A null view tells doLoad that the result goes only to the target.
                doLoad(context, request, target, null);
            }
        }
    }

    @Override
    public <ResourceType> void load(Context context, ImageRequest<ResourceType> request, ImageView view) {
        if (request != null && view != null) {
            // A plain ImageView has no request history, so it always triggers a load.
            AsyncImageable imageable = null;
            if (view instanceof AsyncImageable) {
                imageable = (AsyncImageable) view;
            }
            if (request.getModel() == null) {
                setDrawable(imageable, view, request);

                if (imageable != null) {
                    imageable.setPreviousRequest(imageable.getRequest());
                    imageable.setRequest(request);
                }
            } else {
                boolean loadByLoader = true;
                if (imageable != null) {
                    // The decision is made before the request history is shifted below.
                    loadByLoader = isSameRequest(imageable, request.getModel().toString());
                    imageable.setPreviousRequest(imageable.getRequest());
                    imageable.setRequest(request);
                }
                if (loadByLoader) {
                    if (imageable != null) {
                        // Cancels any load still running for this view before the new one starts.
                        imageable.cancelRequest();
                    }
                    clearTarget(imageable, request);
                    if (imageable != null) {
                        // Held weakly so the parameter does not keep the view alive.
                        imageable.putParam("__rpt_params_imageview__", new WeakReference<>(view));
                    }
                    doLoad(context, request, imageable, view);
                }
            }
        }
    }

    /**
     * Either target or view may be null: the Target overload passes a null view, and a plain
     * ImageView passes a null target.
     */
    public abstract <ResourceType> void doLoad(Context context, ImageRequest<ResourceType> request, Target<ResourceType> target, ImageView view);
}
