/*
 * Shows a live-room gift picker in which the user chooses a gift and a count, then either hands
 * the choice to a callback or routes to a top-up. setGifts stores the gift list, balance and
 * payment parameters, then builds one of two layouts: a single grid for up to five gifts, or a
 * pager with ten gifts per page. Both layouts share selectedGift, selectedCount, the count
 * selector and the send button. Sending first checks the free-gift rules. Then it calls
 * callback.sendGift when the balance covers the total, starts a points payment when the balance is
 * zero or less, or opens the charge activity with the shortfall. After a successful payment,
 * pollBalance re-queries the balance every 3 seconds and sends the gift once the balance has grown
 * enough.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.image.CacheDelegate;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.LooperHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.GetBalanceScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.pay.MidasPayManager;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveroomGiftView extends FrameLayout {

    /**
     * Full gift list in the order given to setGifts. Index 0 is the default selection whenever the
     * previous one is missing.
     */
    private List<Gift> gifts = new ArrayList<>();
    /**
     * Chunks of at most ten gifts. It is filled only when there are more than five gifts, which is
     * the case where the pager layout is used.
     */
    private List<List<Gift>> giftPages = new ArrayList<>();

    private GiftCallback callback;
    /**
     * Shared by every grid adapter for highlighting. setGifts swaps it for the matching object in
     * the new list, so the price, remain and countdown values stay current.
     */
    private Gift selectedGift;
    /**
     * Reset to 1 whenever the selection changes. refreshCountView and showCustomLayout do nothing
     * while it is zero or less.
     */
    private int selectedCount = 1;
    /**
     * Kept in the same units as Gift.price. Sending compares it with price times count.
     */
    private int balance;
    private long roleId;
    private String offerId;
    private String platform;
    /**
     * rate, offerId and platform are only passed on to the charge activity and the payment calls.
     */
    private int rate;
    /**
     * Labels for the count menu. Any entry other than the literal "自定义" must parse as an int,
     * because the menu click passes it to Integer.valueOf.
     */
    private String[] countOptions = null;
    private View sampleView;
    private View multipleView;
    private View customView;
    /**
     * Count frame of whichever layout was built last. It is reassigned by showSampleLayout and
     * showPagerLayout.
     */
    private View countView;
    private PopupWindow countPopup;
    /**
     * Inflater from the application context. Only the grid adapter uses it.
     */
    private LayoutInflater inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
    /**
     * Network callbacks post through this handler so that balance and UI updates run on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Serializable so it can travel as an Intent extra to the charge activity. A price above 0
     * marks a paid gift. Otherwise the gift is free and limited by remain and countdown.
     */
    public static class Gift implements Serializable {
        public long giftId;
        public String iconUrl;
        public String giftName;
        public int price;
        public int remain;
        public int countdown;
    }

    /**
     * sendGift is called only after the balance check passes. updateBalance is called after a
     * top-up has been confirmed by polling.
     */
    public interface GiftCallback extends Serializable {
        public void sendGift(Gift gift, int count);
        public void updateBalance(int balance);
    }

    /**
     * Copies the list it is given into its own list, so later clearing of the outer gifts field
     * leaves existing grids intact.
     */
    public class GiftGridAdapter extends BaseAdapter {
        private List<Gift> gifts = new ArrayList<>();

        public GiftGridAdapter(List<Gift> list) {
            gifts.clear();
            gifts.addAll(list);
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return getGift(position);
        }

        public Gift getGift(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0. The click listener reads the gift from the view tag instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so every branch below sets visibility, colour and text
            // again to overwrite the old state.
            if (convertView == null) {
                convertView = inflater.inflate(AppRes.LayoutRes.gift_item, null);
            }

            ImageView icon = (ImageView) convertView.findViewById(AppRes.IdRes.icon);
            TextView name = (TextView) convertView.findViewById(AppRes.IdRes.name);
            TextView price = (TextView) convertView.findViewById(AppRes.IdRes.price);
            ImageView priceIcon = (ImageView) convertView.findViewById(AppRes.IdRes.price_icon);
            View gapLeft = convertView.findViewById(AppRes.IdRes.gap_left);
            View gapTop = convertView.findViewById(AppRes.IdRes.gap_top);
            View gapRight = convertView.findViewById(AppRes.IdRes.gap_right);
            View gapBottom = convertView.findViewById(AppRes.IdRes.gap_bottom);
            View selectTag = convertView.findViewById(AppRes.IdRes.select_tag);

            Gift gift = getGift(position);
            // Compares by giftId rather than by object, so the highlight survives setGifts
            // replacing the Gift instances.
            if (selectedGift != null && selectedGift.giftId == gift.giftId) {
                gapLeft.setVisibility(View.VISIBLE);
                gapTop.setVisibility(View.VISIBLE);
                gapRight.setVisibility(View.VISIBLE);
                gapBottom.setVisibility(View.VISIBLE);

                selectTag.setVisibility(View.VISIBLE);

                gapBottom.setBackgroundColor(0xFFF95A08);
                gapLeft.setBackgroundColor(0xFFF95A08);
                gapTop.setBackgroundColor(0xFFF95A08);
                gapRight.setBackgroundColor(0xFFF95A08);
            } else {
                gapLeft.setVisibility(View.VISIBLE);
                gapTop.setVisibility(View.VISIBLE);
                gapRight.setVisibility(View.VISIBLE);
                gapBottom.setVisibility(View.VISIBLE);

                selectTag.setVisibility(View.GONE);

                gapBottom.setBackgroundColor(0xFF666666);
                gapLeft.setBackgroundColor(0xFF666666);
                gapTop.setBackgroundColor(0xFF666666);
                gapRight.setBackgroundColor(0xFF666666);
            }

            ImageRequests.loadImageWithOptions(gift.iconUrl, icon, DefaultImageOptions.emptyImageOptions);

            name.setText(gift.giftName);

            // Paid gifts show the price with the coin icon. Free gifts with remain <= 0 show the
            // next-day text. Free gifts with stock and a countdown show the seconds, for example
            // price 0, remain 2, countdown 15 gives "15s". All other free gifts show the free
            // label.
            if (gift.price > 0) {
                price.setText(""+gift.price);
                price.setTextColor(Color.WHITE);
                priceIcon.setVisibility(View.VISIBLE);

            } else if (gift.remain <= 0) {

                price.setText("隔日领取");
                price.setTextColor(0xFF24BAF6);

                priceIcon.setVisibility(View.GONE);

            } else if (gift.remain > 0 && gift.countdown > 0) {

                price.setText(""+gift.countdown+"s");
                price.setTextColor(0xFF24BAF6);

                priceIcon.setVisibility(View.GONE);

            } else {
                price.setText("免费");
                price.setTextColor(0xFF24BAF6);

                priceIcon.setVisibility(View.GONE);
            }

            // The tag is how itemClickListener finds which gift was tapped.
            convertView.setTag(gift);

            return convertView;
        }
    }

    /**
     * Holds page views built in advance. Each page view is its own key object, which is why
     * isViewFromObject is an identity check.
     */
    private static class GiftPagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<>();

        public GiftPagerAdapter(List<View> list) {
            views.clear();
            if (list != null) {
                views.addAll(list);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in the list so instantiateItem can add the same
            // view back later.
            container.removeView(views.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    public LiveroomGiftView(Context context) {
        super(context);
    }

    public LiveroomGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveroomGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(GiftCallback callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds everything from scratch. Example: 23 gifts gives 23/10 = 2 plus 1 for the remainder
     * of 3, so 3 pages of 10, 10 and 3 gifts, and gift index 17 lands on page 17/10 = 1.
     */
    public void setGifts(List<Gift> list, int balance, long roleId, int rate, String offerId, String platform) {
        gifts.clear();
        giftPages.clear();

        this.balance = balance;
        this.roleId = roleId;
        this.rate = rate;
        this.offerId = offerId;
        this.platform = platform;

        // Looked up among this view's own children. It is shown while the list is empty and hidden
        // once gifts arrive.
        ProgressBar progressBar = (ProgressBar)findViewById(AppRes.IdRes.progressBar);
        // Earlier layouts are removed first, so repeated calls do not stack views on top of each
        // other.
        if (sampleView != null) {
            removeView(sampleView);
            sampleView = null;
        }
        if (multipleView != null) {
            removeView(multipleView);
            multipleView = null;
        }
        if (customView != null) {
            removeView(customView);
            customView = null;
        }

        if (list != null && list.size() > 0) {
            gifts.addAll(list);
            if (list.size() > 5) {
                int pageCount = (list.size()/10) + ((list.size()%10)>0?1:0);
                for (int i=0; i<pageCount; i++) {
                    giftPages.add(new ArrayList<Gift>());
                }
                for (int i = 0; i < list.size(); i++) {
                    giftPages.get(i/10).add(list.get(i));
                }
            }
            if (progressBar != null) {
                progressBar.setVisibility(GONE);
            }

            // Keeps the user's earlier choice across refreshes when that gift id is still in the
            // list.
            if (selectedGift != null && selectedCount > 0) {
                boolean find = false;
                for (Gift gift : gifts) {
                    if (gift.giftId == selectedGift.giftId) {
                        selectedGift = gift;
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    // 默认选中第一个
                    selectedGift = gifts.get(0);
                    selectedCount = 1;
                }
            } else {
                // 默认选中第一个
                selectedGift = gifts.get(0);
                selectedCount = 1;
            }

            updateGiftLayout();
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(VISIBLE);
            }
        }
    }

    private void updateGiftLayout() {
        if (gifts == null || gifts.size() <= 0) {
            return;
        }

        // The threshold of five matches the paging rule in setGifts. giftPages is empty whenever
        // the sample layout is chosen.
        if (gifts.size() <= 5) {
            showSampleLayout();
        } else {
            showPagerLayout();
        }
    }

    /**
     * Redraws the existing adapters from the Gift objects they already hold, for example after
     * their countdown fields changed. A new list needs setGifts instead.
     */
    public void refreshGiftViews() {
        if (sampleView != null) {
            GridView gridView = (GridView) sampleView.findViewById(AppRes.IdRes.sample_gridview);
            if (gridView.getAdapter() != null && gridView.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        } else if (multipleView != null) {
            ViewPager viewPager = (ViewPager)multipleView.findViewById(AppRes.IdRes.gift_pager);
            // Only pages currently attached as children of the ViewPager are notified.
            int count = viewPager.getChildCount();
            for (int i=0; i<count; i++) {
                View page = viewPager.getChildAt(i);
                View grid = page.findViewById(AppRes.IdRes.gift_grid);
                if (grid != null && grid instanceof GridView && ((GridView) grid).getAdapter() != null &&
                        ((GridView) grid).getAdapter() instanceof BaseAdapter) {
                    ((BaseAdapter) ((GridView) grid).getAdapter()).notifyDataSetChanged();
                }
            }
        }
        refreshCountView();
    }

    private void showSampleLayout() {
        // Inflated without a parent and then added below, filling this frame.
        sampleView = LayoutInflater.from(getContext()).inflate(AppRes.LayoutRes.liveroom_gift_sample, null);
        GridView gridView = (GridView) sampleView.findViewById(AppRes.IdRes.sample_gridview);
        gridView.setAdapter(new GiftGridAdapter(gifts));
        gridView.setOnItemClickListener(itemClickListener);
        TextView remaining = (TextView) sampleView.findViewById(AppRes.IdRes.remaining);
        TextView recharge = (TextView) sampleView.findViewById(AppRes.IdRes.recharge);
        countView = sampleView.findViewById(AppRes.IdRes.countframe);
        Button send = (Button) sampleView.findViewById(AppRes.IdRes.sendgift);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSelectedGift();
            }
        });
        addView(sampleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecharge();
            }
        });
        // 此处调用是为了方便处理礼物的显示数量，由于礼物有免费类型，数量的点击选项需要做特殊处理
        refreshCountView();
        remaining.setText("剩余："+balance);
    }

    private void showPagerLayout() {
        multipleView = LayoutInflater.from(getContext()).inflate(AppRes.LayoutRes.liveroom_gift_multiple, null);
        ViewPager giftPager = (ViewPager) multipleView.findViewById(AppRes.IdRes.gift_pager);
        TextView remaining = (TextView) multipleView.findViewById(AppRes.IdRes.remaining);
        TextView recharge = (TextView) multipleView.findViewById(AppRes.IdRes.recharge);
        countView = multipleView.findViewById(AppRes.IdRes.countframe);
        Button send = (Button) multipleView.findViewById(AppRes.IdRes.sendgift);

        List<View> pageViews = new ArrayList<>();
        // The loop variable shadows the gifts field. Each page gets its own adapter over that
        // page's chunk.
        for (List<Gift> gifts : giftPages) {
            View page = LayoutInflater.from(getContext()).inflate(AppRes.LayoutRes.liveroom_gift_pager_item, null);
            GridView gridView = (GridView)page;
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setAdapter(new GiftGridAdapter(gifts));
            pageViews.add(page);
        }
        giftPager.setAdapter(new GiftPagerAdapter(pageViews));
        CirclePageIndicator indicator = (CirclePageIndicator) multipleView.findViewById(AppRes.IdRes.gift_indicator);
        indicator.setViewPager(giftPager);
        // Six to ten gifts give a single page, so the indicator is hidden.
        if (giftPager.getAdapter().getCount() <= 1) {
            indicator.setVisibility(INVISIBLE);
        } else {
            indicator.setVisibility(VISIBLE);
        }
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSelectedGift();
            }
        });

        addView(multipleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecharge();
            }
        });
        // 此处调用是为了方便处理礼物的显示数量，由于礼物有免费类型，数量的点击选项需要做特殊处理
        refreshCountView();
        remaining.setText("剩余："+balance);
    }

    /**
     * Shared by every grid. Tapping the gift that is already selected does nothing and keeps the
     * chosen count. Only the tapped grid's adapter is notified.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (view.getTag() != null && view.getTag() instanceof Gift) {
                Gift gift = (Gift)view.getTag();

                if (selectedGift != null && selectedGift.giftId != gift.giftId) {
                    selectedGift=gift;
                    selectedCount=1;
                    if (parent!=null&&parent.getAdapter()!=null&&parent.getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                    }
                    refreshCountView();
                }
            }
        }
    };

    /**
     * Hides the grid layouts instead of removing them and stacks a fresh custom-count view on top.
     * Any earlier custom view is replaced.
     */
    private void showCustomLayout() {
        if (selectedGift == null || selectedCount <= 0) {
            return;
        }

        if (sampleView != null) {
            sampleView.setVisibility(GONE);
        }
        if (multipleView != null) {
            multipleView.setVisibility(GONE);
        }
        if (customView != null) {
            removeView(customView);
            customView = null;
        }

        customView = LayoutInflater.from(getContext()).inflate(AppRes.LayoutRes.liveroom_customize_layout, null);
        addView(customView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView image = (ImageView)customView.findViewById(AppRes.IdRes.image);
        ImageRequests.loadImageWithOptions(selectedGift.iconUrl, image, DefaultImageOptions.emptyImageOptions);
        TextView name = (TextView)customView.findViewById(AppRes.IdRes.name);
        name.setText(selectedGift.giftName);
        final EditText input = (EditText)customView.findViewById(AppRes.IdRes.input);
        final TextView money = (TextView)customView.findViewById(AppRes.IdRes.money);
        final TextView resMoney = (TextView)customView.findViewById(AppRes.IdRes.resmoney);
        resMoney.setText(""+balance);
        Button send = (Button)customView.findViewById(AppRes.IdRes.send);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric input counts as 0. Example: price 10, input 3, balance 50
                // shows 30 as the cost and 20 as the remainder. The remainder can go negative.
                String num = s.toString();

                int number = 0;
                try {
                    number = Integer.valueOf(num);
                } catch (Exception e) {

                }

                int total = number * selectedGift.price;

                money.setText("" + total);
                resMoney.setText("" + (balance - total));
            }
        });

        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the input the same way as the watcher, so bad input becomes 0. Only
                // counts from 1 to 1314 are accepted.
                String num = input.getText().toString();

                int number = 0;
                try {
                    number = Integer.valueOf(num);
                } catch (Exception e) {

                }

                if (number <= 0) {
                    TGTToast.showToast("请输入购买数量");
                    return;
                } else if (number > 1314) {
                    TGTToast.showToast("最多只能购买1314个礼物");
                    return;
                }

                // do send
                if (number > 0 && selectedGift != null) {
                    // Stores the typed count in shared state, so sendSelectedGift applies its
                    // usual balance routing to it.
                    selectedCount = number;
                    sendSelectedGift();
                }
            }
        });
    }

    /**
     * Only paid gifts get the tappable count menu and its arrow. For free gifts the click listener
     * is cleared, so the count stays at its current value.
     */
    private void refreshCountView() {
        if (selectedGift == null || selectedCount <= 0 || countView == null) {
            return;
        }

        TextView count = (TextView)countView.findViewById(AppRes.IdRes.count);
        count.setText(""+selectedCount);

        if (selectedGift.price > 0) {
            // 置为可点击状态
            countView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCountMenu(countView);
                }
            });

            View gap = countView.findViewById(AppRes.IdRes.gap);
            gap.setVisibility(VISIBLE);
            View countMore = countView.findViewById(AppRes.IdRes.countmore);
            countMore.setVisibility(VISIBLE);
        } else {
            // 置为不可点击状态
            countView.setOnClickListener(null);

            View gap = countView.findViewById(AppRes.IdRes.gap);
            gap.setVisibility(GONE);
            View countMore = countView.findViewById(AppRes.IdRes.countmore);
            countMore.setVisibility(GONE);
        }
    }

    public void setCountOptions(String[] options) {
        countOptions = options;
    }

    /**
     * previousBalance is the baseline for deciding whether the top-up has arrived. retry is the
     * number of further attempts still allowed. gift and count are what to send once it has
     * arrived.
     */
    private void pollBalance(final int previousBalance, final int retry, final Gift gift, final int count) {
        GetBalanceScene scene = new GetBalanceScene(AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int code, int errCode, String errMsg, final JSONObject response, Object object) {
                if (code == 0 && errCode == 0) {
                    // A success code whose response has no data object ends polling without a
                    // retry.
                    if (response != null && response.optJSONObject("data") != null) {

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                int nowBalance = response.optJSONObject("data").optInt("balance");

                                // Only a strict increase over the baseline counts as arrival. An
                                // equal or lower balance goes to retryOrGiveUp.
                                if (nowBalance > previousBalance) {
                                    balance = nowBalance;

                                    TGTToast.showToast("充值成功");

                                    Activity activity = ActivityUtil.getActivity(LiveroomGiftView.this);
                                    if (activity != null && activity instanceof BaseActivity) {
                                        ((BaseActivity)activity).hideProgress();
                                    }
                                    if (callback != null) {
                                        callback.updateBalance(balance);
                                    }
                                    // Sends automatically only when the new balance covers the
                                    // cost. Example: price 20, count 3 and a new balance of 60
                                    // sends, while a balance of 59 only updates the balance.
                                    if (gift != null && count > 0 && gift.price > 0 && balance >= gift.price * count) {
                                        if (callback != null) {
                                            callback.sendGift(gift, count);
                                        }
                                    }
                                } else {
                                    retryOrGiveUp(previousBalance, retry, gift, count);
                                }
                            }
                        });
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            retryOrGiveUp(previousBalance, retry, gift, count);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /** Polls again 3 s later while retries are left; after the last one tells the user and hides the progress. */
    private void retryOrGiveUp(final int previousBalance, final int retry, final Gift gift, final int count) {
        if (retry > 0) {
            // The next poll runs on the network looper after 3000 ms. Starting with retry 5 allows
            // up to six requests in total, for retry values 5 down to 0.
            new Handler(LooperHolder.getNetLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    pollBalance(previousBalance, retry-1, gift, count);
                }
            }, 3000L);
        } else {
            TGTToast.showToast("获取充值结果失败，可能是银行到账有延迟，请稍后重新进入充值页面刷新余额");

            Activity activity = ActivityUtil.getActivity(LiveroomGiftView.this);
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity)activity).hideProgress();
            }
        }
    }

    /**
     * Updates the remaining-balance label of whichever grid layout exists. The custom layout's
     * figure is set only when that layout is built.
     */
    public void setBalance(int balance) {
        this.balance = balance;
        if (sampleView != null) {
            TextView remaining = (TextView)sampleView.findViewById(AppRes.IdRes.remaining);
            remaining.setText("剩余："+this.balance);
        } else if (multipleView != null) {
            TextView remaining = (TextView)multipleView.findViewById(AppRes.IdRes.remaining);
            remaining.setText("剩余："+this.balance);
        }
    }

    /**
     * Checks run in this order: a gift is selected, the count is positive, a free gift has stock
     * left, and a free gift's countdown has finished.
     */
    private void sendSelectedGift() {
        if (selectedGift == null) {
            TGTToast.showToast("请选择需要赠送的礼物");
            return;
        } else if (selectedCount <= 0) {
            TGTToast.showToast("请选择需要赠送礼物的数量");
            return;
        } else {
            if (selectedGift.price <= 0 && selectedGift.remain <= 0) {
                TGTToast.showToast("免费礼物已用完");
                return;
            } else if (selectedGift.price <= 0 && selectedGift.remain > 0 && selectedGift.countdown > 0) {
                TGTToast.showToast("倒计时完后才能赠送免费礼物");
                return;
            }
        }

        // 1.余额充足
        int total = selectedGift.price * selectedCount;
        if (balance >= total) {
            if (callback != null) {
                callback.sendGift(selectedGift, selectedCount);
            }
        } else if (balance <= 0) { // 余额为0，调用米大师支付
            Activity activity = ActivityUtil.getActivity(LiveroomGiftView.this);
            if (activity != null) {
                // Both payment calls run in this order using the same activity, offerId and
                // platform.
                MidasPayManager.getInstance().launchGamePay(activity, offerId, platform);
                MidasPayManager.getInstance().launchPointsPay(activity, total, UserIdUtils.getUserId(), offerId, platform, new IAPMidasPayCallBack() {
                    @Override
                    public void MidasPayNeedLogin() {
                        TGTToast.showToast("登陆态失效，支付失败");

                        CacheDelegate.init(GameEnv.getInstance().getContext());
                    }

                    @Override
                    public void MidasPayCallBack(APMidasResponse response) {
                        if (response.resultCode == 0) {
                            TGTToast.showToast("支付成功");

                            Activity activity = ActivityUtil.getActivity(LiveroomGiftView.this);
                            if (activity != null && activity instanceof BaseActivity) {
                                ((BaseActivity)activity).showProgress("正在获取充值结果，请耐心等待");
                            }

                            // The current balance and selection are captured as the baseline.
                            // Polling then retries up to five times while the progress dialog is
                            // shown.
                            pollBalance(balance, 5, selectedGift, selectedCount);
                        } else if (response.resultCode == -1) {
                            TGTToast.showToast("支付流程失败");
                        } else if (response.resultCode == 2) {
                            TGTToast.showToast("用户取消支付");
                        } else if (response.resultCode == 3) {
                            TGTToast.showToast("支付参数错误参数错误");
                        }
                    }
                });
            }
        } else { // 跳转到充值界面
            // The shortfall is rounded up to a whole hundred. Example: total 250 and balance 30
            // give 220, which becomes 300. A shortfall of 200 stays 200.
            int delta = total - balance;
            if (delta % 100 != 0) {
                delta = (delta/100)*100 + 100;
            }
            Intent intent = new Intent(getContext(), LiveRoomChargeActivity.class);
            intent.putExtra("LIVEROOMCHARGEACTIVITY_BALANCE", balance);
            intent.putExtra("LIVEROOMCHARGEACTIVITY_DIFFERENCE", delta);
            intent.putExtra("LIVEROOMCHARGEACTIVITY_ROLEID", roleId);
            intent.putExtra("LIVEROOMCHARGEACTIVITY_GIFT", selectedGift);
            intent.putExtra("LIVEROOMCHARGEACTIVITY_SELECTCOUNT", selectedCount);
            intent.putExtra("LIVEROOMCHARGEACTIVITY_OFFERID", offerId);
            intent.putExtra("LIVEROOMCHARGEACTIVITY_RATE", rate);
            intent.putExtra("LIVEROOMCHARGEACTIVITY_PF", platform);

            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity.
            if (!(getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            getContext().startActivity(intent);
        }
    }

    /**
     * The arrow points down while the menu is open, and the dismiss listener turns it back up. The
     * method does nothing without count options.
     */
    private void showCountMenu(View anchor) {
        if (countOptions == null || countOptions.length <= 0) {
            return;
        }

        final ImageView countMore = (ImageView)countView.findViewById(AppRes.IdRes.countmore);
        countMore.setImageResource(AppRes.DrawableRes2.liveroom_arrow_down);

        LayoutInflater mInflater = (LayoutInflater)GameEnv.getInstance().getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ListView menuView = (ListView) mInflater.inflate(AppRes.LayoutRes.liveroom_count_dialog, null);
        final List<Object> popupOptions = new ArrayList<>();
        for (int i = 0; i < countOptions.length; i++) {
            // The custom entry is added as a coloured SpannableString, and every other entry as a
            // plain String. Both are CharSequence, which the click handler relies on.
            if (countOptions[i].equals("自定义")) {
                SpannableString text = new SpannableString("自定义");
                text.setSpan(new ForegroundColorSpan(0xFFF95A08), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupOptions.add(text);
            } else {
                popupOptions.add(countOptions[i]);
            }
        }

        ArrayAdapter<Object> adapter = new ArrayAdapter<>(getContext(), AppRes.LayoutRes.liveroom_popup_window_item,
                AppRes.IdRes.popup_item, popupOptions);
        menuView.setAdapter(adapter);

        countPopup = new PopupWindow(menuView);

        countPopup.setWidth(DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 80.0f));
        countPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, a non-null background and outside-touchable together let a tap outside the
        // popup dismiss it.
        countPopup.setFocusable(true);
        countPopup.setBackgroundDrawable(new BitmapDrawable());
        countPopup.setOutsideTouchable(true);

        menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = ((CharSequence) popupOptions.get(position)).toString();

                // The custom entry opens the typed-count layout. Any other entry becomes the new
                // count directly.
                if (TextUtils.equals("自定义", text)) {
                    showCustomLayout();
                } else {
                    selectedCount = Integer.valueOf(text);
                    refreshCountView();
                }
                countPopup.dismiss();
            }
        });

        // Placed from the bottom-left of the window, aligned to the anchor's left edge and lifted
        // 35.5 dp.
        countPopup.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, anchor.getLeft(), DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 35.5f));
        countPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                countMore.setImageResource(AppRes.DrawableRes2.liveroom_arrow_up);
            }
        });
    }

    /**
     * For the host to close the count menu, for example when this view goes away. It is harmless
     * if the menu was never shown.
     */
    public void dismissCountMenu() {
        if (countPopup != null) {
            countPopup.dismiss();
        }
    }

    /**
     * Opens the charge activity for a plain top-up. The difference is 0 and no gift or count is
     * attached, unlike the shortfall route in sendSelectedGift.
     */
    private void openRecharge() {
        Context context = getContext();

        Intent intent = new Intent(context, LiveRoomChargeActivity.class);
        intent.putExtra("LIVEROOMCHARGEACTIVITY_BALANCE", balance);
        intent.putExtra("LIVEROOMCHARGEACTIVITY_DIFFERENCE", 0);
        intent.putExtra("LIVEROOMCHARGEACTIVITY_ROLEID", roleId);
        intent.putExtra("LIVEROOMCHARGEACTIVITY_OFFERID", offerId);
        intent.putExtra("LIVEROOMCHARGEACTIVITY_RATE", rate);
        intent.putExtra("LIVEROOMCHARGEACTIVITY_PF", platform);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        getContext().startActivity(intent);
    }

    /**
     * Returns null for null input. Missing fields fall back to the opt defaults of 0 or an empty
     * string. The icon URL is built from a fixed prefix and the gift id.
     */
    public static Gift parseGift(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Gift gift = new Gift();
        gift.giftId = JsonUtil.optLong(jsonObject, "id");
        gift.iconUrl = "https://cdn.liveroom.example/gift/" + gift.giftId + ".png";
        gift.giftName = jsonObject.optString("name");
        gift.price = jsonObject.optInt("price");
        gift.remain = jsonObject.optInt("remain");
        gift.countdown = jsonObject.optInt("countdown");
        return gift;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        try {
            if (visibility == View.VISIBLE) {
                Activity activity = ActivityUtil.getActivity(this);
                if (activity != null) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            } else {
                Activity activity = ActivityUtil.getActivity(this);
                if (activity != null) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
            }
        } catch (Throwable e) {}
    }
}
