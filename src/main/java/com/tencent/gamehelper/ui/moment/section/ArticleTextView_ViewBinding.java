/*
 * Looks up the TextView and DocumentView by id and assigns them to ArticleTextView's fields.
 * unbind nulls both fields and the target, so calling it twice throws IllegalStateException.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bluejamesbond.text.DocumentView;
import com.tencent.gamehelper.app.res.R;

public class ArticleTextView_ViewBinding<T extends ArticleTextView> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleTextView_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required, so the inflated layout must contain both views even though only
    // one is shown.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.feed_article_text, "field 'mTextView'", TextView.class);
    target.mDocumentView = Utils.findRequiredViewAsType(source, R.id.feed_article_document, "field 'mDocumentView'", DocumentView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView = null;
    target.mDocumentView = null;

    this.target = null;
  }
}
