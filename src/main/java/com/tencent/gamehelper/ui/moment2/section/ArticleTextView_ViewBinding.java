/*
 * ButterKnife binding for ArticleTextView. The constructor finds the required TextView and
 * DocumentView by id and assigns both to the target. unbind clears both fields and then the target
 * reference.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bluejamesbond.text.DocumentView;
import com.tencent.gamehelper.guide.AppResources;

public class ArticleTextView_ViewBinding<T extends ArticleTextView> implements Unbinder
{
    protected T target;

    @UiThread
    public ArticleTextView_ViewBinding(T target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_article_text, "field 'mTextView'", TextView.class);
        target.mDocumentView = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_article_document, "field 'mDocumentView'", DocumentView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTextView = null;
        target.mDocumentView = null;


        this.target = null;
    }
}
