/*
 * Abstract base for screens that pick contacts. It provides a search box, a vertical candidate
 * list driven by ContactSelectAdapter and a horizontal strip of chosen contacts, plus cancel and
 * confirm buttons. onCreate runs initViews, then refreshData (loadCurrentUser, then the subclass's
 * loadMore), then updateEmptyState. Selection events from the adapter are stored in selectedMap
 * keyed by user id. That map is copied into selectedItems for the strip, drives the confirm count
 * and sets the strip width. Subclasses supply the chat id, title, empty tip, excluded ids, data
 * loading and the confirm action; they can also enable scroll paging and a selection limit.
 */
package com.tencent.gamehelper.ui.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.adapter.ContactSelectAdapter;
import com.tencent.gamehelper.ui.adapter.InvokeContactAdapter;
import com.tencent.gamehelper.view.LoadingFooterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择联系人页面的基类
 */
public abstract class BaseContactSelectorActivity extends BaseActivity implements View.OnClickListener {

    protected ListView friendListView;
    protected HorizontalListView selectedListView;
    protected TextView leftFunctionView, confirmView;
    protected EditText searchInput;
    protected View dataView, emptyView;
    protected ContactSelectAdapter contactAdapter;
    protected InvokeContactAdapter selectedAdapter;
    /**
     * The same list instance is handed to contactAdapter, so it must be changed in place rather
     * than replaced. loadCurrentUser clears it.
     */
    protected List<Object> contactList = new ArrayList<>();
    // 已选择的好友列表
    protected LinkedHashMap<Long, Object> selectedMap = new LinkedHashMap<>();
    /**
     * Backing list of selectedAdapter. updateSelectedView rebuilds it from selectedMap on every
     * change.
     */
    protected List<Object> selectedItems = new ArrayList<>();
    protected List<Long> selectedIds = new ArrayList<>();
    protected Role currentRole;
    protected long myUserId;
    protected View loadingFooter;
    /**
     * This class only reads loading and hasMore, in the scroll listener; pageIndex is only
     * incremented there.
     */
    protected boolean loading;
    protected boolean hasMore;
    protected int pageIndex;
    /**
     * Upper bound for the selected strip's width: screen width minus 115dp. For example, 1080px
     * minus 345px at density 3 gives 735px.
     */
    private int maxListWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_invoke_group_chat);
        // Views and adapters must exist before refreshData, because the subclass's loadMore may
        // fill contactList. updateEmptyState then reads the list size.
        initViews();
        refreshData();
        updateEmptyState();
    }

    protected void initViews() {
        searchInput = (EditText) findViewById(AppRes.IdRes.edit_text);
        friendListView = (ListView) findViewById(AppRes.IdRes.lv_friends);
        selectedListView = (HorizontalListView) findViewById(AppRes.IdRes.hlv_friends);
        leftFunctionView = (TextView) findViewById(AppRes.IdRes.function_left);
        confirmView = (TextView) findViewById(AppRes.IdRes.funcation);
        dataView = findViewById(AppRes.IdRes.ll_data_view);
        emptyView = findViewById(AppRes.IdRes.empty_view);

        // Read in pixels and applied with COMPLEX_UNIT_PX, so the dimension is not scaled a second
        // time.
        int size = (int) getResources().getDimension(AppRes.DimenRes.textsize_22px);
        findViewById(AppRes.IdRes.back).setVisibility(View.GONE);

        confirmView.setVisibility(View.VISIBLE);
        confirmView.setBackgroundColor(Color.TRANSPARENT);
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        confirmView.setOnClickListener(this);
        confirmView.setText(getString(AppRes.StringRes.confirm));
        // Confirm stays disabled until updateSelectedView sees at least one selection.
        confirmView.setEnabled(false);

        leftFunctionView.setVisibility(View.VISIBLE);
        leftFunctionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        leftFunctionView.setText(getString(AppRes.StringRes.cancel));
        leftFunctionView.setOnClickListener(this);
        searchInput.addTextChangedListener(searchWatcher);

        // The adapter receives the chat id and the selection limit. The subclass's excluded ids
        // are passed in as group member ids.
        contactAdapter = new ContactSelectAdapter(this, contactList, getChatId(), getMaxCount());
        contactAdapter.addGroupMemberIds(getExcludedIds());
        contactAdapter.setSelectionListener(selectionListener);
        friendListView.setAdapter(contactAdapter);

        // The empty view is inflated without a parent and then added to the list's parent, so the
        // ListView can show it in the hierarchy when the list is empty.
        View empty = getLayoutInflater().inflate(AppRes.LayoutRes.layout_search_member_empty, null);
        friendListView.setEmptyView(empty);
        ((ViewGroup)friendListView.getParent()).addView(empty);

        // The footer and scroll listener are installed only when paging is on, so the scroll
        // listener can use loadingFooter without a null check.
        if (isLoadMoreEnabled()) {
            loadingFooter = new LoadingFooterView(getApplicationContext());
            loadingFooter.setVisibility(View.GONE);
            friendListView.addFooterView(loadingFooter);
            friendListView.setOnScrollListener(scrollListener);
        }

        selectedListView.setDividerWidth(DisplayUtil.dp2px(getApplicationContext(), 5));
        selectedAdapter = new InvokeContactAdapter(getApplicationContext(), selectedItems);
        selectedListView.setAdapter(selectedAdapter);
        selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each chip carries its contact object under the contact tag key. That object is
                // passed back to the list adapter to deselect it.
                Object obj = view.getTag(AppRes.IdRes.contact);
                // Guards against clicks after onDestroy has cleared the adapter.
                if (contactAdapter != null)
                    contactAdapter.unselect(obj);
            }
        });

        int[] widthHeight = DeviceUtils.getScreenSize(this);
        maxListWidth = widthHeight[0] - DisplayUtil.dp2px(getApplicationContext(), 115);
        // Sizes the strip for the initial, empty selection.
        updateSelectedWidth();

        // The concatenation always produces a String for setTitle.
        String title = getTitleText() + "";
        setTitle(title);
    }

    protected void refreshData() {
        loadCurrentUser();
        loadMore();
    }

    protected void loadCurrentUser() {
        contactList.clear();
        selectedIds.clear();
        // Under the DNF IP branch, the role is the last one used for the current sub-game in the
        // friend-contact module. Otherwise it is the account's current role.
        if (GameManager.isDNFIP()) {
            int subGameId = AccountMgr.getInstance().getCurrentSubGameId();
            currentRole = RoleManager.getInstance().getLastUsedRole(subGameId, AppModule.Message_FriendContact.getModuleName());
        } else {
            currentRole = AccountMgr.getInstance().getCurrentRole();
        }
        myUserId = AccountMgr.getInstance().getMyselfUserId();
    }

    /**
     * 更新空数据视图状态
     */
    protected void updateEmptyState() {
        // Only the candidate list decides this; the selected strip has no effect.
        if (contactList.size() > 0) {
            dataView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            dataView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView tv = (TextView) emptyView.findViewById(AppRes.IdRes.tv_empty_tip);
            tv.setGravity(Gravity.CENTER);
            // Appending "" turns the subclass's tip into a String.
            tv.setText(getEmptyTip() + "");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppRes.IdRes.function_left) { //取消
            onCancelClick();
        } else if (id == AppRes.IdRes.funcation) {// 确定
            onConfirmClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapters are cleared after destroy; the strip's click handler checks contactAdapter
        // for null.
        contactAdapter = null;
        selectedAdapter = null;
    }

    /**
     * 可选的最大数量
     */
    protected int getMaxCount() {
        // Integer.MAX_VALUE means no limit; subclasses override it to cap the selection.
        return Integer.MAX_VALUE;
    }

    protected void onCancelClick() {
        finish();
    }

    protected abstract void onConfirmClick();

    protected abstract long getChatId();

    protected abstract String getTitleText();

    protected abstract String getEmptyTip();

    protected boolean isLoadMoreEnabled() {
        // 默认不支持翻页，子类可覆写
        return false;
    }

    protected abstract void loadMore();

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, including each typed character.
            onSearchChanged();
        }
    };

    /**
     * 搜索词变化时触发
     */
    protected void onSearchChanged() {
        // 默认重新请求查询
        refreshData();
    }

    /**
     * 获取用户当前输入的搜索词
     */
    protected String getSearchText() {
        return searchInput.getText().toString();
    }

    /**
     * 刷新列表UI
     */
    protected void refreshContactList() {
        contactAdapter.notifyDataSetChanged();
    }

    protected abstract List<Long> getExcludedIds();

    private ContactSelectAdapter.ContactSelectionListener selectionListener = new ContactSelectAdapter.ContactSelectionListener() {
        @Override
        public void onSelectionChanged(Object item, boolean isChecked, boolean scrollToLastSelected) {
            // Only Contact and AppContact items carry a user id. Any other item leaves 0, and the
            // check below ignores it.
            long userId = 0;
            if (item instanceof Contact) {
                Contact contact = (Contact)item;
                userId = contact.f_userId;
            } else if (item instanceof AppContact) {
                AppContact contact = (AppContact) item;
                userId = contact.f_userId;
            }
            if (userId > 0) {
                if (isChecked) {
                    selectedMap.put(userId, item);
                } else {
                    selectedMap.remove(userId);
                }
                // The strip content is rebuilt before the width is measured, so the width reflects
                // the new items.
                updateSelectedView(scrollToLastSelected);
                updateSelectedWidth();
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A scroll state of 0 is idle. The next page is requested each time scrolling comes to
            // rest, while more data exists and no load is running.
            if (scrollState == 0 && hasMore && !loading) {
                pageIndex++;
                loadingFooter.setVisibility(View.VISIBLE);
                loadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * 更新选择内容的ListView
     *
     * @param scrollToLast 是否滚动至最后一个选中项
     */
    protected void updateSelectedView(boolean scrollToLast) {
        // Copying from the map keeps the strip in the order the contacts were picked.
        selectedItems.clear();
        selectedItems.addAll(selectedMap.values());
        selectedAdapter.notifyDataSetChanged();

        String text = getString(AppRes.StringRes.confirm);
        if(selectedItems.size() > 0) {
            // For example, three picks show the confirm string followed by "(3)". With none
            // selected, the plain label is kept and the button is disabled.
            text += "(" + selectedItems.size() + ")";
            confirmView.setEnabled(true);
        } else { //没有选中的好友
            confirmView.setEnabled(false);
        }

        confirmView.setText(text);

        //滚动到指定位置
        if (scrollToLast && selectedItems.size() > 0) {
            int cellWidth = selectedListView.getWidth();
            // The offset is the strip's own width times the item count. For example, 300px and 4
            // items give 1200.
            int offset = cellWidth * selectedItems.size();
            selectedListView.scrollTo(offset);
        }
    }

    /**
     * 动态计算成员已选择ListView的宽度
     */
    protected void updateSelectedWidth() {
        int count = selectedAdapter.getCount();
        int sum = 0;
        for (int i = 0; i < count; ++i) {
            // A null convertView makes the adapter build a fresh view for each item, so measuring
            // does not reuse views on screen.
            View view = selectedAdapter.getView(i, null, selectedListView);
            // measure(0, 0) passes UNSPECIFIED specs, which gives each chip its natural width.
            view.measure(0, 0);
            sum += view.getMeasuredWidth();
        }
        int paddingLR = selectedListView.getPaddingLeft() + selectedListView.getPaddingRight();
        int dividerW = (count - 1) * selectedListView.getDividerWidth();
        // Item widths plus padding plus one divider between each pair of items. For example, 3
        // chips of 100px, 20px padding and 15px dividers give 300+20+30=350, which is then capped
        // at maxListWidth.
        int width = sum + paddingLR + dividerW;
        if (width > maxListWidth) {
            width = maxListWidth;
        }
        ViewGroup.LayoutParams lp = selectedListView.getLayoutParams();
        lp.width = width;
        selectedListView.setLayoutParams(lp);
    }
}
