/*
 * Swipe-refresh list backed by a plain ListView with a transparent cache hint and no fading edge,
 * taking divider and divider height from XML. The single footer view created by the base is
 * reused: footerShown records whether it is attached, and setFooterVisible only adds or removes it
 * on a change.
 */
package com.tencent.gamehelper.view.swiperefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.AppResources;

public class SwipeRefreshListView extends SwipeRefreshBaseAdapterView implements AbsListView.OnScrollListener {

    private int dividerHeight = 0;
    private Drawable divider = null;

    @Override
    protected View createRefreshableView(){
        return createListView();
    }

    @Override
    protected AbsListView createAbsView() {
        return createListView();
    }

    @Override
    public View getContentView() {
        return getListView();
    }

    public SwipeRefreshListView(@NonNull Context context) {
        super(context);
        // attrs is null, so readAttributes returns at once and the list keeps its own divider
        // settings.
        readAttributes(null, 0);
    }

    public SwipeRefreshListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public SwipeRefreshListView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    private void readAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        if(attrs == null){
            return;
        }
        // Runs after the base constructors have created the list, so the divider can be applied
        // here.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppResources.StyleIds.SwipeRefreshListView, defStyleAttr, 0);
        dividerHeight = ta.getDimensionPixelOffset(AppResources.StyleIds.SwipeRefreshListView_dividerHeight, 0);
        // A missing divider attribute gives null, which is set on the list as-is.
        divider = ta.getDrawable(AppResources.StyleIds.SwipeRefreshListView_divider);

        getListView().setDivider(divider);
        getListView().setDividerHeight(dividerHeight);
        ta.recycle();
    }

    protected ListView createListView() {
        ListView listView = new ListView(getContext());
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        return listView;
    }

    @Override
    public void setAdapter2(BaseAdapter adapter) {
        super.setAdapter2(adapter);
        // The base already hides the footer after setting the adapter; this repeats it, which the
        // footerShown check makes harmless.
        setFooterVisible(false);
    }

    @Override
    public void setFooterVisible(boolean footerVisible) {
        super.setFooterVisible(footerVisible);
        // Example: setAdapter2 shows the footer (added, footerShown true), sets the adapter, then
        // hides it (removed, false); a second hide does nothing.
        if (footerShown && !footerVisible){
            getListView().removeFooterView(footerView);
            footerShown = false;
        } else if(!footerShown && footerVisible) {
            getListView().addFooterView(footerView);
            footerShown = true;
        }
    }

    public ListView getListView(){
        return (ListView) super.getContentView();
    }
}
