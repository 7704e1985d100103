package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;

/**
 * One section of a feed row (title, content, attachments, comments...). The row hands every
 * section the host activity, the row's MessageDispatcher and the ContextWrapper, then binds the
 * item; a section registers its listeners on the dispatcher in initMsgCenter.
 */
public abstract class SectionView<T> extends LinearLayout {
    protected Activity activity;
    protected ContextWrapper contextWrapper;
    protected MessageDispatcher dispatcher;

    public SectionView(Context context) {
        super(context);
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, MessageDispatcher dispatcher, ContextWrapper contextWrapper) {
        this.dispatcher = dispatcher;
        initMsgCenter(dispatcher);
        this.activity = activity;
        this.contextWrapper = contextWrapper;
    }

    protected abstract void initMsgCenter(MessageDispatcher dispatcher);

    /** Binds the item; the base lays the section out for it. */
    public void bindFeed(T data) {
        updateView(data);
    }

    /** Binds only the given part of the item; sections without parts have nothing to do. */
    public void bindFeed(T data, int part) {
    }

    /** Lays the section out again for the item without binding it. */
    public void updateView(T data) {
    }

    public void onScroll(int x, int y) {
    }
}
