/*
 * Shows how far the viewer is from the other people in a shared distance message. It takes a key
 * and the viewer's coordinates from the launching intent, asks the server for the list of
 * participants, then shows either a one-to-one view or a headline pair with a list that can be
 * filtered and sorted. Data flows from requestDistance through the network callback into
 * parseDistanceData, which picks the headline contact and hands the rest to showMultipleDistance.
 * applyFilterAndSort then rebuilds the adapter contents from mAppContacts whenever a popup choice
 * changes mGenderFilter or mSort_Type, and formatTimeAgo turns each entry's time into a relative
 * label against the shared mServerTime. The static helpers run in the launching screen: one asks
 * for consent before the feature is used, and the other gets the location and the message key
 * before starting this activity.
 */
package com.tencent.gamehelper.ui.distance;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.GetGeoMapScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.chat.ChatMsgJsonHelper;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.utils.LocationHelper;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in instance fields. The success path of the network callback is moved
 * onto the UI thread with runOnUiThread before any view is touched.
 */
public class ChatDistanceActivity extends BaseActivity
{
    // 加载相关
    private View mLoadingFrame;

    /**
     * Shown when the reply leaves at most one other participant.
     */
    private View mSingleFrame;

    // 单人相关
    private TextView mSingleLeftName, mSingleDistance, mSingleRightName;

    private ImageView mSingleLeftAvatar, mSingleRightAvatar;

    // 多人相关
    private View mMultipleFrame;

    private TextView mMultipleLeftName, mMultipleDistance, mMultipleRightName;

    private ImageView mMultipleLeftAvatar, mMultipleRightAvatar;

    /**
     * Click targets that open the gender and sort popups; their listeners are attached only in
     * showMultipleDistance.
     */
    private View mGender, mSort;

    private TextView mGenderText, mSortText;

    // genderFilter 0: 男, 1: 女, 2: 不限
    private int mGenderFilter = 2;

    // sort 0: 距离, 1: 时间
    private int mSort_Type = 1;

    private ListView mListView;

    private DistanceAdapter mAdapter;

    private TextView mOnlineNum;

    /**
     * Unfiltered list of other participants, excluding the viewer and the headline contact.
     * Filtering always starts again from it, so successive choices never compound.
     */
    private List<AppContact> mAppContacts;

    /**
     * Viewer's own contact. It identifies the viewer's entry in the reply and fills the left-hand
     * side of both layouts; in the no-participant case its f_dist is overwritten.
     */
    private AppContact mMySelf;

    // 计算当前距离上次重发时间
    private long mLastTime;

    /**
     * Hash of the launching activity, sent back unchanged in the resend broadcast.
     */
    private int mActivityHash;
	
	private String mUserId;
    private String mKey;
    private long mRoleId;
    private double mLongitude;
    private double mLatitude;
    /**
     * Reference time for relative labels, taken from the reply's time field. When that field is
     * missing or not positive, the local clock in seconds is used instead.
     */
    private long mServerTime;

    /**
     * Views must be bound before requestDistance runs, because it switches the loading and result
     * frames straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.chat_distance_layout);
        initViews();
        requestDistance();
    }

    private void initViews()
    {
        // The title bar's function button becomes the resend action; parseDistanceData decides
        // whether it is shown.
        TextView functionView = getFunctionView();
        functionView.setText("重发");
        functionView.setOnClickListener(resendClickListener);

        setTitle("看看我们的距离");

        mLoadingFrame = findViewById(AppRes.IdRes.loadingframe);

        mSingleFrame = findViewById(AppRes.IdRes.singleframe);
        mSingleLeftName = (TextView) findViewById(AppRes.IdRes.single_left_name);
        mSingleLeftAvatar = (ImageView) findViewById(AppRes.IdRes.single_left_avatar);
        mSingleDistance = (TextView) findViewById(AppRes.IdRes.single_distance);
        mSingleRightName = (TextView) findViewById(AppRes.IdRes.single_right_name);
        mSingleRightAvatar = (ImageView) findViewById(AppRes.IdRes.single_right_avatar);

        mMultipleFrame = findViewById(AppRes.IdRes.multiple_frame);
        mMultipleLeftName = (TextView) findViewById(AppRes.IdRes.multiple_left_name);
        mMultipleLeftAvatar = (ImageView) findViewById(AppRes.IdRes.multiple_left_avatar);
        mMultipleDistance = (TextView) findViewById(AppRes.IdRes.multiple_distance);
        mMultipleRightName = (TextView) findViewById(AppRes.IdRes.multiple_right_name);
        mMultipleRightAvatar = (ImageView) findViewById(AppRes.IdRes.multiple_right_avatar);
        mGender = findViewById(AppRes.IdRes.gender);
        mSort = findViewById(AppRes.IdRes.sort_select);
        mListView = (ListView) findViewById(AppRes.IdRes.listview);
        // The ListView shows this empty view by itself when a filter leaves no rows.
        mListView.setEmptyView(findViewById(AppRes.IdRes.empty));
        mOnlineNum = (TextView) findViewById(AppRes.IdRes.onlinenum);
        mGenderText = (TextView) findViewById(AppRes.IdRes.gendertext);
        mSortText = (TextView) findViewById(AppRes.IdRes.sorttext);
    }

    /**
     * Reads the launch parameters, switches to the loading state and sends one GetGeoMapScene
     * request. Missing extras fall back to null strings or zero numbers.
     */
    private void requestDistance()
    {
        mMySelf = AppContactManager.getInstance()
                                   .getMySelfContact();
        Intent intent = getIntent();
		mUserId = intent.getStringExtra("KEY_USERID");
        mKey = intent.getStringExtra("KEY_KEY");
        mRoleId = intent.getLongExtra("KEY_ROLEID", 0);
        mLongitude = intent.getDoubleExtra("KEY_LONGITUDE", 0.0);
        mLatitude = intent.getDoubleExtra("KEY_LATITUDE", 0.0);
        mActivityHash = intent.getIntExtra("KEY_ACTIVITY_HASH", 0);
        mLastTime = intent.getLongExtra("KEY_LAST_DISTANCE_MSG", 0l);
        
        mLoadingFrame.setVisibility(View.VISIBLE);
        mSingleFrame.setVisibility(View.GONE);
        mMultipleFrame.setVisibility(View.GONE);
        // Resend stays unavailable until parseDistanceData learns who sent the message.
        getFunctionView().setVisibility(View.INVISIBLE);

        // Note the argument order: longitude comes before latitude here.
        GetGeoMapScene scene = new GetGeoMapScene(mUserId, mKey, mRoleId, mLongitude, mLatitude);
        scene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, final JSONObject scene, Object object)
            {
                // Success needs a zero error code, a zero error type and a data object. Anything
                // else, including a reply without data, closes the screen.
                if (errCode == 0 && errType == 0 && scene != null && scene.optJSONObject("data") != null)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // parseDistanceData updates views, so it runs on the UI thread.
                            parseDistanceData(scene);
                        }
                    });
                }
                else
                {
                    // Shows the server message if there is one, otherwise a generic retry hint,
                    // and closes the activity because there is nothing to display.
                    TGTToast.showToast(TextUtils.isEmpty(errMsg) ? "获取数据失败，请稍后重试" : "" + errMsg);
                    finish();
                }
            }
        });
        SceneCenter.getInstance()
                   .send(scene);
    }

    /**
     * Turns the reply into contacts and chooses the layout. With no other participants the viewer
     * is shown against itself at 0 m, with one the pair is shown directly, and with more a
     * headline contact is picked and the rest are listed. Example: the viewer sent the message and
     * entries A (300), B (120) and C (900) come back; after the distance sort B is the headline
     * and A and C go to the list.
     */
    private void parseDistanceData(JSONObject scene)
    {
        JSONObject data = scene.optJSONObject("data");
        long sendUserId = JsonUtil.optLong(data, "sendUserId");
        // Only the sender of the distance message gets the resend option.
        if (sendUserId == mMySelf.f_userId)
        {
            getFunctionView().setVisibility(View.VISIBLE);
        }
        else
        {
            getFunctionView().setVisibility(View.INVISIBLE);
        }
        
        AppContact myProfile = null;
        JSONArray array = data.optJSONArray("list");
        mServerTime = JsonUtil.optLong(data, "time");
        // The fallback to local seconds keeps a reference point for formatTimeAgo.
        if(mServerTime <= 0) {
        	mServerTime = System.currentTimeMillis() / 1000;
        }
        List<AppContact> list = new ArrayList<AppContact>();
        // A null array yields an empty list; null elements are skipped.
        for (int i = 0; array != null && i < array.length(); i++)
        {
            JSONObject obj = array.optJSONObject(i);
			if(obj != null) {
				AppContact contact = new AppContact();
				contact.f_userId = JsonUtil.optLong(obj, "userId");
				contact.f_nickname = obj.optString("nickname");
				contact.f_sex = obj.optInt("sex");
				contact.f_avatar = obj.optString("avatar");
				// f_id carries the entry's time in the same unit as mServerTime, and f_totalNum
				// carries the numeric distance used for sorting; f_dist is the display string.
				contact.f_id = JsonUtil.optLong(obj, "time");
				contact.f_dist = obj.optString("distStr");
				contact.f_totalNum = JsonUtil.optLong(obj, "dist");
				// The viewer's own entry is set aside instead of listed; only its time and
				// distance values are reused below.
				if(contact.f_userId == mMySelf.f_userId) {
					myProfile = contact;
					continue;
				}
				list.add(contact);
			}
        }
		
		// The sender's entry takes the viewer's own time and distance values. So when the viewer
		// is not the sender, the sender shows the viewer's figures. Without an own entry nothing
		// is copied.
		if(myProfile != null) {
			for(AppContact item : list) {
				if(item.f_userId == sendUserId) {
					item.f_id = myProfile.f_id;
					item.f_dist = myProfile.f_dist;
					item.f_totalNum = myProfile.f_totalNum;
				}
			}
		} 

        // 按距离由近到远排序
        Collections.sort(list, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                AppContact c1 = (AppContact) o1;
                AppContact c2 = (AppContact) o2;
                // Compares with == and < instead of subtracting, so large distances cannot
                // overflow. Equal distances keep their order because Collections.sort is stable.
                if (c1.f_totalNum == c2.f_totalNum)
                {
                    return 0;
                }
                else if (c1.f_totalNum < c2.f_totalNum)
                {
                    return -1;
                }
                else
                {
                    return 1;
                }
            }
        });
        
        // An empty list means only the viewer appeared, so the viewer's own contact fills both
        // sides with a fixed distance label.
        if (list.size() <= 0)
        {
            mMySelf.f_dist = "0米";
            showSingleDistance(mMySelf);
        }
        else if (list.size() == 1)
        {
            showSingleDistance(list.get(0));
        }
        else if (list.size() > 1)
        {
            // When the viewer sent the message, the nearest participant becomes the headline and
            // the remaining entries are ordered newest first by f_id.
            if (mMySelf.f_userId == sendUserId)
            {
                AppContact rightContact = list.get(0);
                list.remove(0);
                Collections.sort(list, new Comparator()
                {
                    @Override
                    public int compare(Object o1, Object o2)
                    {
                        AppContact c1 = (AppContact) o1;
                        AppContact c2 = (AppContact) o2;
                        // The reversed result gives descending order, so a larger f_id sorts
                        // first.
                        if (c1.f_id == c2.f_id)
                        {
                            return 0;
                        }
                        else if (c1.f_id < c2.f_id)
                        {
                            return 1;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                });
                showMultipleDistance(rightContact, list);
            }
            else
            {
                // 找是谁给我发消息的
                AppContact specialContact = null;
                int specialIndex = -1;
                // The loop does not break, so if the sender's id appears twice the last match
                // wins.
                for (int i = 0; i < list.size(); i++)
                {
                    AppContact contact = list.get(i);
                    if (contact.f_userId == sendUserId)
                    {
                        specialIndex = i;
                        specialContact = contact;
                    }
                }
                // If the sender is not among the entries, the nearest participant is used instead,
                // which is first after the distance sort.
                if (specialContact == null)
                {
                    specialContact = list.get(0);
                    specialIndex = 0;
                }

                // Removing by index before sorting keeps the headline contact out of the list.
                list.remove(specialIndex);
                Collections.sort(list, new Comparator()
                {
                    @Override
                    public int compare(Object o1, Object o2)
                    {
                        AppContact c1 = (AppContact) o1;
                        AppContact c2 = (AppContact) o2;
                        // Same newest-first ordering by f_id as in the sender branch.
                        if (c1.f_id == c2.f_id)
                        {
                            return 0;
                        }
                        else if (c1.f_id < c2.f_id)
                        {
                            return 1;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                });
                showMultipleDistance(specialContact, list);
            }
        }
    }

    /**
     * Fills the one-to-one layout with the viewer on the left and the contact on the right,
     * connects both avatars to the profile opener, and picks a gender icon for each side. Sex 1
     * and 2 select their own drawables and any other value a neutral one. Each drawable gets its
     * own negative top margin (-16, -13, -18 dp), so a new icon needs its own margin too.
     */
    private void showSingleDistance(AppContact contact)
    {
        mLoadingFrame.setVisibility(View.GONE);
        mSingleFrame.setVisibility(View.VISIBLE);
        mMultipleFrame.setVisibility(View.GONE);

        mSingleLeftName.setText(mMySelf.f_nickname);
        // Joining an empty string turns a null avatar into the text "null" instead of passing null
        // to the loader.
        ImageRequests.loadImageWithOptions(mMySelf.f_avatar + "", mSingleLeftAvatar, DefaultImageOptions.defaultAvatarOptions);
        mSingleRightName.setText(contact.f_nickname);
        ImageRequests.loadImageWithOptions(contact.f_avatar + "", mSingleRightAvatar, DefaultImageOptions.defaultAvatarOptions);
        mSingleDistance.setText(contact.f_dist);

        // The contact is stored under the image_data tag key, which avatarClickListener reads
        // back.
        mSingleLeftAvatar.setTag(AppRes.IdRes.image_data, mMySelf);
        mSingleLeftAvatar.setOnClickListener(avatarClickListener);
        mSingleRightAvatar.setTag(AppRes.IdRes.image_data, contact);
        mSingleRightAvatar.setOnClickListener(avatarClickListener);

        // The gender icons have no fields of their own and are looked up by id on each call.
        ImageView distanceLeftIcon = (ImageView) findViewById(AppRes.IdRes.distance_man);
        ImageView distanceRightIcon = (ImageView) findViewById(AppRes.IdRes.distance_woman);
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) distanceLeftIcon.getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) distanceRightIcon.getLayoutParams();
        if (mMySelf.f_sex == 1)
        {
            distanceLeftIcon.setImageResource(AppRes.DrawableRes2.distance_man);
            leftParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -16.f);
            distanceLeftIcon.setLayoutParams(leftParams);
        }
        else if (mMySelf.f_sex == 2)
        {
            distanceLeftIcon.setImageResource(AppRes.DrawableRes2.distance_woman_re);
            leftParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -13.f);
            distanceLeftIcon.setLayoutParams(leftParams);
        }
        else
        {
            distanceLeftIcon.setImageResource(AppRes.DrawableRes2.distance_no);
            leftParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -18.f);
            distanceLeftIcon.setLayoutParams(leftParams);
        }
        // The right side uses drawables different from the left for the same sex value.
        if (contact.f_sex == 1)
        {
            distanceRightIcon.setImageResource(AppRes.DrawableRes2.distance_man_re);
            rightParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -16.f);
            distanceRightIcon.setLayoutParams(rightParams);
        }
        else if (contact.f_sex == 2)
        {
            distanceRightIcon.setImageResource(AppRes.DrawableRes2.distance_woman);
            rightParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -13.f);
            distanceRightIcon.setLayoutParams(rightParams);
        }
        else
        {
            distanceRightIcon.setImageResource(AppRes.DrawableRes2.distance_no_re);
            rightParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -18.f);
            distanceRightIcon.setLayoutParams(rightParams);
        }
    }

    /**
     * Shows the headline pair and the list of remaining participants. It stores list as
     * mAppContacts, connects the two popups, and creates the adapter before calling
     * applyFilterAndSort, which needs both mAppContacts and mAdapter. The icon margins here (-10,
     * -6, -13 dp) differ from those in the single layout.
     */
    private void showMultipleDistance(AppContact contact, List<AppContact> list)
    {
        mAppContacts = list;
        mLoadingFrame.setVisibility(View.GONE);
        mSingleFrame.setVisibility(View.GONE);
        mMultipleFrame.setVisibility(View.VISIBLE);

        mMultipleLeftName.setText(mMySelf.f_nickname);
        ImageRequests.loadImageWithOptions(mMySelf.f_avatar + "", mMultipleLeftAvatar, DefaultImageOptions.defaultAvatarOptions);
        mMultipleRightName.setText(contact.f_nickname);
        ImageRequests.loadImageWithOptions(contact.f_avatar + "", mMultipleRightAvatar, DefaultImageOptions.defaultAvatarOptions);
        mMultipleDistance.setText(contact.f_dist);

        mMultipleLeftAvatar.setTag(AppRes.IdRes.image_data, mMySelf);
        mMultipleLeftAvatar.setOnClickListener(avatarClickListener);
        mMultipleRightAvatar.setTag(AppRes.IdRes.image_data, contact);
        mMultipleRightAvatar.setOnClickListener(avatarClickListener);

        // Each click builds a new popup with the current filter selected. Choosing a row writes
        // its position into mGenderFilter and refreshes the list.
        mGender.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
                    {
                        ChatDistanceActivity.this.mGenderFilter = position;
                        applyFilterAndSort();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView)
                    {

                    }
                };
                GenderPopup popup = new GenderPopup(listener);
                popup.show(v, mGenderFilter);
                ImageView imageView = (ImageView) findViewById(AppRes.IdRes.gendericon);
                // The arrow points up while the popup is open; the popup's dismiss listener turns
                // it back.
                imageView.setImageResource(AppRes.DrawableRes2.distance_arrow_up);
            }
        });

        // Works like the gender selector but writes mSort_Type.
        mSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
                    {
                        ChatDistanceActivity.this.mSort_Type = position;
                        applyFilterAndSort();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView)
                    {
                    }
                };
                SortPopup popup = new SortPopup(listener);
                popup.show(v, mSort_Type);
                ImageView imageView = (ImageView) findViewById(AppRes.IdRes.sorticon);
                imageView.setImageResource(AppRes.DrawableRes2.distance_arrow_up);
            }
        });

        mAdapter = new DistanceAdapter();
        mListView.setAdapter(mAdapter);
        mAdapter.setData(list);
        // The counter is the list size plus one. This list excludes both the viewer and the
        // headline contact, so three listed entries show 4.
        mOnlineNum.setText((list.size() + 1) + "");

        // Applies the current filter and sort before the first draw, replacing the unfiltered rows
        // set just above.
        applyFilterAndSort();

        ImageView distanceLeftIcon = (ImageView) findViewById(AppRes.IdRes.multiple_distance_man);
        ImageView distanceRightIcon = (ImageView) findViewById(AppRes.IdRes.multiple_distance_woman);
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) distanceLeftIcon.getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) distanceRightIcon.getLayoutParams();
        if (mMySelf.f_sex == 1)
        {
            distanceLeftIcon.setImageResource(AppRes.DrawableRes2.distance_man);
            leftParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -10.f);
            distanceLeftIcon.setLayoutParams(leftParams);
        }
        else if (mMySelf.f_sex == 2)
        {
            distanceLeftIcon.setImageResource(AppRes.DrawableRes2.distance_woman_re);
            leftParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -6.f);
            distanceLeftIcon.setLayoutParams(leftParams);
        }
        else
        {
            distanceLeftIcon.setImageResource(AppRes.DrawableRes2.distance_no);
            leftParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -13.f);
            distanceLeftIcon.setLayoutParams(leftParams);
        }
        if (contact.f_sex == 1)
        {
            distanceRightIcon.setImageResource(AppRes.DrawableRes2.distance_man_re);
            rightParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -10.f);
            distanceRightIcon.setLayoutParams(rightParams);
        }
        else if (contact.f_sex == 2)
        {
            distanceRightIcon.setImageResource(AppRes.DrawableRes2.distance_woman);
            rightParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -6.f);
            distanceRightIcon.setLayoutParams(rightParams);
        }
        else
        {
            distanceRightIcon.setImageResource(AppRes.DrawableRes2.distance_no_re);
            rightParams.topMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), -13.f);
            distanceRightIcon.setLayoutParams(rightParams);
        }
    }

    /**
     * Rebuilds the visible rows from mAppContacts using mGenderFilter and mSort_Type, and updates
     * both selector labels. Filter 0 keeps sex 1, filter 1 keeps sex 2 and filter 2 keeps all;
     * sort 0 puts the nearest first by f_totalNum, and sort 1 the newest first by f_id. A filter
     * outside 0 to 2 gives no rows and leaves the label unchanged; a sort outside 0 and 1 keeps
     * the order of mAppContacts.
     */
    private void applyFilterAndSort()
    {
        // A new list on each call means sorting never reorders mAppContacts itself.
        List<AppContact> list = new ArrayList<AppContact>();
        if (mGenderFilter == 0)
        {
            for (AppContact contact : mAppContacts)
            {
                if (contact.f_sex == 1)
                {
                    list.add(contact);
                }
            }
            mGenderText.setText("只看男生");
        }
        else if (mGenderFilter == 1)
        {
            for (AppContact contact : mAppContacts)
            {
                if (contact.f_sex == 2)
                {
                    list.add(contact);
                }
            }
            mGenderText.setText("只看女生");
        }
        else if (mGenderFilter == 2)
        {
            list.addAll(mAppContacts);
            mGenderText.setText("性别不限");
        }

        if (mSort_Type == 0)
        {
            Collections.sort(list, new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2)
                {
                    AppContact c1 = (AppContact) o1;
                    AppContact c2 = (AppContact) o2;
                    if (c1.f_totalNum == c2.f_totalNum)
                    {
                        return 0;
                    }
                    else if (c1.f_totalNum < c2.f_totalNum)
                    {
                        return -1;
                    }
                    else
                    {
                        return 1;
                    }
                }
            });
            mSortText.setText("最近距离排序");
        }
        else if (mSort_Type == 1)
        {
            Collections.sort(list, new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2)
                {
                    AppContact c1 = (AppContact) o1;
                    AppContact c2 = (AppContact) o2;
                    if (c1.f_id == c2.f_id)
                    {
                        return 0;
                    }
                    else if (c1.f_id < c2.f_id)
                    {
                        return 1;
                    }
                    else
                    {
                        return -1;
                    }
                }
            });
            mSortText.setText("最近时间排序");
        }
        // The adapter copies these rows into its own list.
        mAdapter.setData(list);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Allows a resend only when at least 300 seconds have passed since mLastTime. Example: last
     * message at 1000 and now 1200 gives 200, so the toast is shown. Otherwise a local
     * RESEND_DISTANCE_ACTION broadcast carrying mActivityHash is sent and this screen closes.
     */
    private View.OnClickListener resendClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            long currentTime = System.currentTimeMillis() / 1000;
            long diff = currentTime - mLastTime;
            if (diff < 5 * 60)
            {
                TGTToast.showToast("重发间隔频率不足5分钟，请稍后再试");
            }
            else
            {
                Intent intent = new Intent("RESEND_DISTANCE_ACTION");
                intent.putExtra("KEY_ACTIVITY_HASH", mActivityHash);
                // LocalBroadcastManager delivers the intent only to receivers in this app's
                // process.
                LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(intent);
                finish();
            }
        }
    };

    /**
     * Views without an AppContact tag are ignored, so a tap before data is bound does nothing.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Object o = v.getTag(AppRes.IdRes.image_data);
            if (o instanceof AppContact)
            {
                AppContact contact = (AppContact) o;
                openProfile(v, contact);
            }
        }
    };

    /**
     * Opens the home page for the tapped contact's user id, including the viewer's own.
     */
    private void openProfile(View v, AppContact contact)
    {
        RouterMethods.HomePageRouter.startHomePage(v.getContext(), contact.f_userId);
    }

    /**
     * Drop-down with three gender rows that reports a choice through an OnItemSelectedListener. It
     * passes only the position (0 male, 1 female, 2 any), with null views and id -1. A new
     * instance is built on each click, so its state lasts only while it is shown.
     */
    private class GenderPopup
    {
        private PopupWindow mContentWindow;

        private ImageView mMaleIcon, mFemaleIcon, mNoneIcon;

        private TextView mMaleText, mFemaleText, mNoneText;

        public GenderPopup(final AdapterView.OnItemSelectedListener listener)
        {
            View content = LayoutInflater.from(getApplicationContext())
                                         .inflate(AppRes.LayoutRes.distance_gender_layout, null);

            mMaleText = (TextView) content.findViewById(AppRes.IdRes.male_text);
            mMaleIcon = (ImageView) content.findViewById(AppRes.IdRes.male_icon);
            mFemaleText = (TextView) content.findViewById(AppRes.IdRes.female_text);
            mFemaleIcon = (ImageView) content.findViewById(AppRes.IdRes.female_icon);
            mNoneText = (TextView) content.findViewById(AppRes.IdRes.none_text);
            mNoneIcon = (ImageView) content.findViewById(AppRes.IdRes.none_icon);

            content.findViewById(AppRes.IdRes.male)
                   .setOnClickListener(new View.OnClickListener()
                   {
                       @Override
                       public void onClick(View v)
                       {
                           // The window is closed first, then the position is reported.
                           mContentWindow.dismiss();
                           listener.onItemSelected(null, null, 0, -1);
                       }
                   });

            content.findViewById(AppRes.IdRes.female)
                   .setOnClickListener(new View.OnClickListener()
                   {
                       @Override
                       public void onClick(View v)
                       {
                           mContentWindow.dismiss();
                           listener.onItemSelected(null, null, 1, -1);
                       }
                   });

            content.findViewById(AppRes.IdRes.none)
                   .setOnClickListener(new View.OnClickListener()
                   {
                       @Override
                       public void onClick(View v)
                       {
                           mContentWindow.dismiss();
                           listener.onItemSelected(null, null, 2, -1);
                       }
                   });

            // The last argument makes the window focusable, so it takes focus while open.
            mContentWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mContentWindow.setTouchable(true);
            mContentWindow.setOutsideTouchable(true);
            // A transparent background together with setOutsideTouchable lets a touch outside the
            // window dismiss it.
            mContentWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Every dismissal, by row or by outside touch, hides the shared shadow view and resets
            // the gender arrow.
            mContentWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    findViewById(AppRes.IdRes.shadow).setVisibility(View.GONE);
                    ImageView icon = (ImageView) findViewById(AppRes.IdRes.gendericon);
                    icon.setImageResource(AppRes.DrawableRes2.distance_arrow);
                }
            });
        }

        /**
         * Shows the window below the anchor and marks the current choice. The size update is
         * posted to run later instead of immediately. It then sets the width to the anchor's width
         * and the height to the content view's height, and only then shows the shadow.
         */
        public void show(final View anchor, int defaultSelect)
        {
            final View contentView = mContentWindow.getContentView();
            mContentWindow.showAsDropDown(anchor);
            updateSelection(defaultSelect);
            GameEnv.getInstance().getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    mContentWindow.update(anchor.getWidth(), contentView.getHeight());
                    findViewById(AppRes.IdRes.shadow).setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Resets every row to the plain colour with a hidden tick, then highlights one row. Any
         * value other than 0 or 1 highlights the "any" row.
         */
        private void updateSelection(int select)
        {
            mMaleText.setTextColor(0xFF0E0E0E);
            mMaleIcon.setVisibility(View.INVISIBLE);
            mFemaleText.setTextColor(0xFF0E0E0E);
            mFemaleIcon.setVisibility(View.INVISIBLE);
            mNoneText.setTextColor(0xFF0E0E0E);
            mNoneIcon.setVisibility(View.INVISIBLE);

            if (select == 0)
            {
                mMaleText.setTextColor(0xFFFB5B07);
                mMaleIcon.setVisibility(View.VISIBLE);
            }
            else if (select == 1)
            {
                mFemaleText.setTextColor(0xFFFB5B07);
                mFemaleIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                mNoneText.setTextColor(0xFFFB5B07);
                mNoneIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same mechanism as GenderPopup with two rows: position 0 for distance and 1 for time.
     */
    private class SortPopup
    {
        private PopupWindow mContentWindow;

        private ImageView mDistanceIcon, mTimeIcon;

        private TextView mDistanceText, mTimeText;

        public SortPopup(final AdapterView.OnItemSelectedListener listener)
        {
            View content = LayoutInflater.from(getApplicationContext())
                                         .inflate(AppRes.LayoutRes.distance_sort_layout, null);

            mDistanceText = (TextView) content.findViewById(AppRes.IdRes.distance_text);
            mDistanceIcon = (ImageView) content.findViewById(AppRes.IdRes.distance_icon);
            mTimeText = (TextView) content.findViewById(AppRes.IdRes.time_text);
            mTimeIcon = (ImageView) content.findViewById(AppRes.IdRes.time_icon);

            content.findViewById(AppRes.IdRes.distance)
                   .setOnClickListener(new View.OnClickListener()
                   {
                       @Override
                       public void onClick(View v)
                       {
                           mContentWindow.dismiss();
                           listener.onItemSelected(null, null, 0, -1);
                       }
                   });

            content.findViewById(AppRes.IdRes.time)
                   .setOnClickListener(new View.OnClickListener()
                   {
                       @Override
                       public void onClick(View v)
                       {
                           mContentWindow.dismiss();
                           listener.onItemSelected(null, null, 1, -1);
                       }
                   });

            mContentWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mContentWindow.setTouchable(true);
            mContentWindow.setOutsideTouchable(true);
            mContentWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mContentWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    findViewById(AppRes.IdRes.shadow).setVisibility(View.GONE);
                    ImageView icon = (ImageView) findViewById(AppRes.IdRes.sorticon);
                    icon.setImageResource(AppRes.DrawableRes2.distance_arrow);
                }
            });
        }

        /**
         * Same deferred sizing and shadow handling as GenderPopup.show.
         */
        public void show(final View anchor, int defaultSelect)
        {
            final View contentView = mContentWindow.getContentView();
            mContentWindow.showAsDropDown(anchor);
            updateSelection(defaultSelect);
            GameEnv.getInstance().getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    mContentWindow.update(anchor.getWidth(), contentView.getHeight());
                    findViewById(AppRes.IdRes.shadow).setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Unlike the gender popup, a value outside 0 and 1 leaves no row highlighted.
         */
        private void updateSelection(int select)
        {
            mDistanceText.setTextColor(0xFF0E0E0E);
            mDistanceIcon.setVisibility(View.INVISIBLE);
            mTimeText.setTextColor(0xFF0E0E0E);
            mTimeIcon.setVisibility(View.INVISIBLE);
            if (select == 0)
            {
                mDistanceText.setTextColor(0xFFFB5B07);
                mDistanceIcon.setVisibility(View.VISIBLE);
            }
            else if (select == 1)
            {
                mTimeText.setTextColor(0xFFFB5B07);
                mTimeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * List adapter over its own copy of the rows; setData replaces the copy.
     */
    private class DistanceAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;

        private List<AppContact> mItems;

        public DistanceAdapter()
        {
            mInflater = LayoutInflater.from(getApplicationContext());
            mItems = new ArrayList<AppContact>();
        }

        public void setData(List<AppContact> items)
        {
            // Clearing and refilling the adapter's own list means the caller can keep changing its
            // list without affecting the rows shown. A null argument just empties the rows.
            mItems.clear();
            if (items != null)
            {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Reuses convertView and looks up children through ViewUtils.findViewCached. Every field
         * is rewritten on each bind, so a reused row keeps no stale data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = mInflater.inflate(AppRes.LayoutRes.distance_item, null);
            }
            AppContact contact = mItems.get(position);

            ImageView avatarView = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.avatar);
            ImageView onlineDeviceView = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.online_device);
            TextView nameView = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.name);
            TextView distanceView = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.distance);
            TextView timeView = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.time);

            ImageRequests.loadImageWithOptions(contact.f_avatar + "", avatarView, DefaultImageOptions.defaultAvatarOptions);
            avatarView.setTag(AppRes.IdRes.image_data, contact);
            avatarView.setOnClickListener(avatarClickListener);

            // Visibility is reset before the sex check because a reused row may have hidden this
            // view.
            onlineDeviceView.setVisibility(View.VISIBLE);
            if (contact.f_sex == 1)
            {
                onlineDeviceView.setImageResource(AppRes.DrawableRes2.contact_male);
            }
            else if (contact.f_sex == 2)
            {
                onlineDeviceView.setImageResource(AppRes.DrawableRes2.contact_female);
            }
            else
            {
                onlineDeviceView.setVisibility(View.INVISIBLE);
            }
            nameView.setText(contact.f_nickname);
            distanceView.setText(contact.f_dist);
            // Labels are measured against mServerTime, not against the moment the row is drawn.
            timeView.setText(formatTimeAgo(contact.f_id));

            return convertView;
        }
    }

    /**
     * Turns a time in the unit of mServerTime into a relative label, rounding half up. Examples: a
     * difference of 45 gives "just now", 90 gives 2 minutes, 3570 gives 60 minutes, 5400 gives 2
     * hours and 129600 gives 2 days. A negative difference, from a time later than mServerTime,
     * also gives "just now".
     */
    private String formatTimeAgo(long time){
    	String ret;
    	long diff = mServerTime - time;
    	if (diff < 60){
    		ret = "刚刚";
    	}else if(diff >= 60 && diff < 3600){
    		ret = ((int)(diff / 60.0 + 0.5)) + "分钟前";
    	}else if(diff >= 3600 && diff < 86400){
    		ret = ((int)(diff / 3600.0 + 0.5)) + "小时前";
    	}else{
    		ret = ((int)(diff / 3600.0 / 24 + 0.5)) + "天前";
    	}
    	return ret;
    }
    
    /**
     * Asks for consent before the distance feature is used, with a dialog that appears at most
     * once every 72 hours after acceptance. CLICK_DISTANCE_TIME holds the acceptance time in
     * milliseconds. Only the right button records it, so after a rejection the dialog appears
     * again on the next call. Within the window, onAccept runs straight away.
     */
    public static void checkLocationPermission(final BaseActivity activity, final PermissionCallback callback) {
        long lastClickTime = PrefsHelper.getDefault().getLong2("CLICK_DISTANCE_TIME");
        long lastClickInterva = System.currentTimeMillis() - lastClickTime;
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which fits in an int before being compared
        // with the long interval.
        if (lastClickInterva > 3 * 24 * 60 * 60 * 1000) {
            // 首次使用、或者距上次同意超过72小时才提示弹窗
            final CustomDialogFragment dialogFragment = new CustomDialogFragment();
            dialogFragment.setTitle("提示");
            dialogFragment.setMessage("查看距离功能将获取你的定位信息，你的位置信息会保留一段时间。");
            dialogFragment.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFragment.dismiss();
                    // onAccept runs before the acceptance time is stored.
                    callback.onAccept();
                    PrefsHelper.getDefault().putLong2("CLICK_DISTANCE_TIME", System.currentTimeMillis());
                }
            });
            dialogFragment.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFragment.dismiss();
                    callback.onReject();
                }
            });
            dialogFragment.show(activity.getSupportFragmentManager(), "nearby_permission_dialog");
        } else {
            callback.onAccept();
        }
    }
	
	/**
	 * Gets the viewer's location, takes the key from the message's emoji link JSON, and starts
	 * ChatDistanceActivity with the extras that requestDistance reads. Without a key, including
	 * when the JSON has none, nothing is started and no message is shown.
	 */
	public static void startDistanceActivity(final BaseActivity activity, final MsgInfo msgInfo, final Object target) {
        if (activity == null) {
            return;
        }

        activity.showProgress("正在获取您的地理位置...");
        LocationHelper locationHelper = new LocationHelper(activity);
        locationHelper.requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(double latitude, double longitude) {
                // The progress indicator is hidden only while the launching activity is alive, but
                // the rest of the method still runs after it is destroyed.
                if (!activity.isDestroyed_()) {
                    activity.hideProgress();
                }
                EmojiLink emojiLink = ChatMsgJsonHelper.getEmojiLink(msgInfo);
                String key = "";
                if (emojiLink != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(emojiLink.content);
                        // getString throws when key is absent; the catch below leaves key empty.
                        key = jsonObject.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(key)) {
                    String userId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
                    Intent intent = new Intent(activity, ChatDistanceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // These extra names must match the ones read in requestDistance.
                    intent.putExtra("KEY_USERID", userId);
                    intent.putExtra("KEY_KEY", key);
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    // Sends 0 when there is no current role.
                    intent.putExtra("KEY_ROLEID", role != null ? role.f_roleId : 0L);
                    intent.putExtra("KEY_LONGITUDE", longitude);
                    intent.putExtra("KEY_LATITUDE", latitude);
                    // This hash comes back in the resend broadcast.
                    intent.putExtra("KEY_ACTIVITY_HASH", activity.hashCode());

                    // 传递消息的时间戳
                    if (target != null && target instanceof RoleFriendShip) {
                        // For a RoleFriendShip target, the time of its last distance message is
                        // looked up. Without one the extra is left out and mLastTime reads 0.
                        MsgInfo info = MsgInfoParser.getLastDistanceMsg((RoleFriendShip) target);
                        if (info != null) {
                            intent.putExtra("KEY_LAST_DISTANCE_MSG", info.f_createTime);
                        }
                    } else if (target != null && target instanceof Object[]) {
                        // The array must hold AppContact, Role, AppContact and Contact in that
                        // order. A wrong type or a short array throws, the exception is swallowed,
                        // and the extra is simply left out.
                        Object[] array = (Object[]) target;
                        try {
                            MsgInfo info = MsgInfoParser.getLastDistanceMsgByContacts((AppContact) array[0], (Role) array[1], (AppContact) array[2], (Contact) array[3]);
                            if (info != null) {
                                intent.putExtra("KEY_LAST_DISTANCE_MSG", info.f_createTime);
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (activity instanceof BaseActivity) {
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onLocationFailed() {
                // Hides the progress indicator and shows a failure toast; nothing is started.
                if (activity != null) {
                    activity.hideProgress();
                }
                TGTToast.showToast("获取地理位置失败，请稍后重试");
            }
        });
    }

    /**
     * Result of checkLocationPermission. onAccept runs either directly within the 72-hour window
     * or from the dialog's right button; onReject runs only from the left button.
     */
    public interface PermissionCallback {
        void onAccept();
        void onReject();
    }
}
