package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONArray;

/**
 * The nickname block at the top of a person's home page: avatar, nickname, mood and the three
 * counters. create() picks the variant for the game; the constructor inflates getLayoutId() and
 * hands the root to initViews. The page then binds its fragment, presenter and HomePageInfo, calls
 * init, and refresh whenever the data changes. A remark change for the viewed user re-binds the
 * nickname through updateRemark.
 */
public abstract class BaseNickNameView extends FrameLayout
        implements View.OnClickListener, HomePageBaseFragment.SlideOffsetListener {

    /** The game id the page was created for; create() and isNeedRecreate branch on it. */
    protected int viewType;
    protected int gameId;
    protected Context hostContext;
    protected ViewGroup container;
    protected HomePageBaseFragment fragment;
    protected HomePagePresenter infoManager;
    protected HomePageInfo homePageInfo;
    protected boolean personal;

    // Views the layouts share; a variant sets the ones its layout has.
    protected View nickNameLayout;
    protected ImageView avatarView;
    protected ImageView avatarBorderView;
    protected TextView avatarNumText;
    protected TextView nickNameText;
    protected View sexTagView;
    protected ImageView userLevelView;
    protected ImageView remarkView;
    protected TextView moodDescView;
    protected View followedLayout;
    protected TextView followedNumView;
    protected View todayNumLayout;
    protected TextView todayNumView;
    protected View totalNumLayout;
    protected TextView totalNumView;

    private EventRegistrar remarkEvents;

    /**
     * initViews runs here, inside the constructor, before the subclass's field initializers: a
     * field it sets must not have an initializer in the subclass.
     */
    public BaseNickNameView(Context context, ViewGroup container, int viewType) {
        super(context);
        this.hostContext = context;
        this.container = container;
        this.viewType = viewType;
        this.gameId = viewType;
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        addView(rootView);
        initViews(rootView);
    }

    private final EventListener2 remarkListener = new EventListener2() {
        @Override
        public void eventProc(EventId eventId, Object object) {
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (homePageInfo != null) {
                        updateRemark(RemarkManager.getInstance().getRemarkByUserId(homePageInfo.userId));
                    }
                }
            });
        }
    };

    protected abstract void initViews(View rootView);

    public abstract int getLayoutId();

    /**
     * The variant for the game: the gather games (DNF 1006 and, in its edition, its sub games; CF
     * 1001 likewise; new common 1002) get their photo headers, the listed role games the Smoba
     * header, and every other page the plain one. A personal page always gets the plain header.
     */
    public static BaseNickNameView create(Context context, ViewGroup container, int gameId, boolean isPersonal) {
        BaseNickNameView view;
        Class<? extends BaseNickNameView> type = typeFor(gameId, isPersonal);
        if (type == SmobaNickNameView.class) {
            view = new SmobaNickNameView(context, container, gameId);
        } else if (type == PhotoNickNameView.class) {
            view = new PhotoNickNameView(context, container, gameId);
        } else if (type == DNFIPNickNameView.class) {
            view = new DNFIPNickNameView(context, container, gameId);
        } else if (type == CommonPhotoNickNameView.class) {
            view = new CommonPhotoNickNameView(context, container, gameId);
        } else {
            view = new HomePageNickNameView(context, container, gameId);
        }
        view.personal = isPersonal;
        return view;
    }

    private static Class<? extends BaseNickNameView> typeFor(int gameId, boolean isPersonal) {
        if (isPersonal) {
            return HomePageNickNameView.class;
        }
        if (gameId == 1006 || (GameManager.isDNFIP() && GameManager.isDNFIPSubGame(gameId))) {
            return DNFIPNickNameView.class;
        }
        if (gameId == 1001 || (GameManager.isCFIP() && GameManager.isCFIPSubGame(gameId))) {
            return PhotoNickNameView.class;
        }
        if (gameId == 1002) {
            return CommonPhotoNickNameView.class;
        }
        if (gameId == 20001 || gameId == 10034 || gameId == 20004 || gameId == 20005 || gameId == 10035
                || gameId == 20006 || gameId == 10014 || gameId == 10036 || gameId == 10013
                || gameId == 10012 || gameId == 10020) {
            return SmobaNickNameView.class;
        }
        return HomePageNickNameView.class;
    }

    /** True when the game now needs another variant than the view that is shown. */
    public static boolean isNeedRecreate(BaseNickNameView view, int gameId) {
        return view == null || view.getClass() != typeFor(gameId, view.personal);
    }

    public int getGameId() {
        return gameId;
    }

    public void bindFragment(HomePageBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setInfoManager(HomePagePresenter infoManager) {
        this.infoManager = infoManager;
    }

    public void setHomePageInfo(HomePageInfo homePageInfo) {
        this.homePageInfo = homePageInfo;
    }

    /** Applies the game's theme, clears what an earlier page showed and binds the page's data. */
    public void init(Context context, int gameId) {
        this.gameId = gameId;
        applyTheme(context, gameId);
        resetViews();
        refresh(false);
    }

    public void applyTheme(Context context, int type) {
    }

    public void resetViews() {
    }

    /**
     * Binds the viewed user's stored contact: nickname (with the remark first), avatar, mood, the
     * counters and the number of pictures. Variants with their own views override it.
     */
    public void refresh(boolean auto) {
        if (homePageInfo == null) {
            return;
        }
        AppContact contact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
        if (contact == null) {
            return;
        }
        updateRemark(RemarkManager.getInstance().getRemarkByUserId(contact.f_userId));
        if (avatarView != null && !TextUtils.isEmpty(contact.f_avatar)) {
            ImageRequests.loadImage(contact.f_avatar, avatarView);
        }
        if (sexTagView != null) {
            sexTagView.setVisibility(contact.f_sex == 1 || contact.f_sex == 2 ? VISIBLE : GONE);
        }
        if (moodDescView != null && !TextUtils.isEmpty(contact.f_signature) && !"null".equals(contact.f_signature)) {
            moodDescView.setText(contact.f_signature);
        }
        setCount(followedNumView, contact.f_followed);
        setCount(todayNumView, contact.f_todayNum);
        setCount(totalNumView, contact.f_totalNum);
        JSONArray avatars = AppContactManager.getInstance().getAppContactAvatars(homePageInfo.userId);
        setAvatarNum(avatars == null ? 0 : avatars.length());
        updateDecorations();
    }

    private static void setCount(TextView view, long count) {
        if (view != null) {
            view.setText(String.valueOf(count));
        }
    }

    /** Shows the nickname, as remark(nickname) when the user has a remark. */
    public void updateRemark(String remark) {
        if (homePageInfo == null || nickNameText == null) {
            return;
        }
        AppContact contact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
        if (contact != null) {
            nickNameText.setText(TextUtils.isEmpty(remark) ? contact.f_nickname : remark + "(" + contact.f_nickname + ")");
        }
    }

    public void setAvatarNum(int num) {
    }

    public void updateDecorations() {
    }

    @Override
    public void onSlide(View view, float slideOffset) {
    }

    protected boolean isOwnPage() {
        return homePageInfo != null && homePageInfo.userId == homePageInfo.selfUserId;
    }

    protected void openPrivateInfo() {
        hostContext.startActivity(new Intent(hostContext, PrivateInfoActivity.class));
    }

    /**
     * Asks the user to be a friend; the two role ids (the user's shown role, one's own) go with it
     * only when both are known, else it is an account friend request.
     */
    protected void addFriend(long friendUserId, long friendRoleId, long roleId, String tips) {
        if (!TextUtils.isEmpty(tips) && fragment != null) {
            fragment.displayMessage(tips);
        }
        SceneCenter.getInstance().send(new AddFriendRequest(String.valueOf(friendUserId), friendRoleId, roleId, -1L));
    }

    /** Opens the viewed user's pictures at the given index. */
    protected void openHeadPager(int index) {
        if (homePageInfo != null) {
            HeadPagerActivity.launchHeadPreview(hostContext, String.valueOf(homePageInfo.userId), index);
        }
    }

    /**
     * The nickname and the avatar open the own profile editor, or the other user's pictures; the
     * followers count opens who follows the user, the two visit counts the page's visitors.
     */
    @Override
    public void onClick(View v) {
        if (v == nickNameLayout || v == avatarView) {
            if (isOwnPage()) {
                openPrivateInfo();
            } else {
                openHeadPager(0);
            }
        } else if (homePageInfo != null && v == followedLayout) {
            VisitHistoryActivity.start(hostContext, homePageInfo.userId, 0);
        } else if (homePageInfo != null && (v == todayNumLayout || v == totalNumLayout)) {
            VisitHistoryActivity.start(hostContext, homePageInfo.userId, 1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (remarkEvents == null) {
            remarkEvents = new EventRegistrar();
            remarkEvents.register(remarkListener, EventId.ON_STG_USER_REMARK_ADD,
                    EventId.ON_STG_USER_REMARK_MOD, EventId.ON_STG_USER_REMARK_DEL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (remarkEvents != null) {
            remarkEvents.unregisterAll();
            remarkEvents = null;
        }
    }
}
