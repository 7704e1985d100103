package com.tencent.dslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds one view from a layout and binds it. The flag given to createView is handed to every
 * bind of that view; notifyDataChanged binds the created view again.
 */
public class ViewAdapter {
    private final Context context;
    private final int layoutRes;
    private ViewHolder viewHolder;
    private boolean flag;

    public ViewAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Inflates the layout against parent without attaching it, binds it once and returns it.
     */
    public View createView(ViewGroup parent, boolean flag) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        this.viewHolder = new ViewHolder(view);
        this.flag = flag;
        bindView(viewHolder, flag);
        return view;
    }

    /**
     * Binds the created view again; does nothing before createView.
     */
    public void notifyDataChanged() {
        if (viewHolder != null) {
            bindView(viewHolder, flag);
        }
    }

    protected void bindView(ViewHolder viewHolder, boolean flag) {
        onBindView(viewHolder, flag);
    }

    protected void onBindView(ViewHolder viewHolder, boolean flag) {
    }
}
