/*
 * Lists the players near the user in one section of type 7, whose categories act as the sex
 * filters, with selectedIndex choosing one. refreshNearby gets a location, sends it with
 * AddLocationScene and then calls requestNearby. requestNearby asks the section for page 1 and
 * puts the reply's rows into the nearby holder, after which buildCategories and showList redraw.
 * locationEnabled is checked at each asynchronous step, so turning sharing off stops the chain
 * partway. Once 10002 has started the spinner, each path in this class that ends sends 10001.
 */
package com.tencent.gamehelper.ui.contact;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AddLocationScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The players near the user (NearbyContactActivity): the user's location is sent, then the
 * nearby list is asked for, filtered by sex (all, girls, boys). Tapping a player opens his page.
 * The host's handler hears 10001 (stop the spinner) and 10002 (start it).
 */
public class NearbyContactFragment extends BaseContactFragment {
    /** The nearby section's type (ContactTabBuilder.createSection). */
    private static final int TYPE_NEARBY = 7;

    /** Whether the user's location is shared; without it nobody is listed. */
    public boolean locationEnabled = true;
    /**
     * The holder keeps the loaded rows and total across reloads, which make a new section each
     * time. It is given to the builder as its listener.
     */
    private final ContactListHolder<AppContact> nearby = new ContactListHolder<>();
    private ListView listView;

    public static NearbyContactFragment newInstance(Handler handler, String keyword, GameItem gameItem) {
        NearbyContactFragment fragment = new NearbyContactFragment();
        fragment.setFragmentParams(handler, keyword, gameItem);
        return fragment;
    }

    public NearbyContactFragment() {
        categoryProviders = new ContactTabBuilder() {
            @Override
            public void reloadAll() {
                sections.clear();
                // Each reload makes a fresh section and binds it, so a section never holds rows
                // from an earlier reload.
                CategoryDelegate section = createSection(TYPE_NEARBY);
                bindSection(section);
                sections.put(TYPE_NEARBY, section);
            }

            @Override
            public List<ContactCategory> getSectionCategories() {
                List<ContactCategory> list = new ArrayList<>();
                try {
                    // If this runs before reloadAll, the get returns null. The exception is caught
                    // and no categories are returned.
                    list.addAll(sections.get(TYPE_NEARBY).buildCategories(new JSONObject().put("type", TYPE_NEARBY)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }
        };
        categoryProviders.setListener(nearby);
    }

    /** Where the host's refresh spinner starts: the top of the list. */
    public int getMinAge() {
        return 0;
    }

    /** Where the host's refresh spinner comes to rest, 64dp below the top. */
    public int getMaxAge() {
        // For example, at a density of 3 this is about 192 pixels.
        return DensityUtils.dip2px(getContext(), 64f);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.contact_layout;
    }

    @Override
    protected void setupLazyView(ViewGroup rootView) {
        super.setupLazyView(rootView);
        // The category column is hidden; the filter is chosen through setGenderFilter instead.
        rootView.findViewById(R.id.contact_category_list).setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.contact_target_list);
        listView.setAdapter(contactListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NearbyContactFragment.this.onItemClick(contactListAdapter.getItem(position));
            }
        });
        showList();
    }

    /**
     * Builds the sex filters again, shows what is loaded and, while the location is shared, asks
     * for the players near the location the app last sent.
     */
    public void reloadData() {
        buildCategories();
        if (locationEnabled) {
            requestNearby();
        }
    }

    private void buildCategories() {
        categoryProviders.reloadAll();
        categories = categoryProviders.getSectionCategories();
        showList();
    }

    /** 0 lists everyone, 1 girls, 2 boys (the order of the categories), and asks again. */
    public void setGenderFilter(int filter) {
        // The index is not checked here; requestNearby stops the spinner and returns when the
        // index is past the categories.
        selectedIndex = filter;
        refreshNearby();
    }

    /** Without a shared location the list is emptied. */
    public void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
        if (!enabled) {
            // The rows and the total are cleared. showList also lists nothing while sharing is
            // off.
            nearby.setItems(new ArrayList<AppContact>(), 0);
            showList();
        }
    }

    /** Locates the user, sends the location, then loads the first page of nearby players. */
    public void refreshNearby() {
        // A refresh turns sharing back on, so the checks later in the chain pass unless sharing is
        // turned off again meanwhile.
        locationEnabled = true;
        sendToHost(10002);
        LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(double latitude, double longitude) {
                // Sharing may have been turned off while the app was locating. In that case the
                // spinner stops and no location is sent.
                if (!locationEnabled) {
                    sendToHost(10001);
                    return;
                }
                AddLocationScene scene = new AddLocationScene(latitude, longitude);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int errType, String errMsg, JSONObject json, Object data) {
                        // The reply is handled on the main thread, and the nearby list is asked
                        // for whatever the location reply's result was.
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!locationEnabled) {
                                    sendToHost(10001);
                                    return;
                                }
                                requestNearby();
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(scene);
            }

            @Override
            public void onLocationFailed() {
                sendToHost(10001);
            }
        });
    }

    private void requestNearby() {
        // A request made before any reload still gets the sex categories to choose from.
        if (categories.isEmpty()) {
            buildCategories();
        }
        CategoryDelegate section = categoryProviders.getSections().get(TYPE_NEARBY);
        // For example, filter 2 with only 2 categories stops the spinner and sends nothing.
        if (section == null || selectedIndex >= categories.size()) {
            sendToHost(10001);
            return;
        }
        section.setCategory(categories.get(selectedIndex));
        section.sendRoleRequest(1, new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject json, Object data) {
                final List<AppContact> users = new ArrayList<>();
                int total = 0;
                // On an error or a missing data object, body is null. The rows stay as they were
                // and only the spinner stops.
                JSONObject body = errCode == 0 && errType == 0 && json != null ? json.optJSONObject("data") : null;
                JSONArray list = body != null ? body.optJSONArray("list") : null;
                for (int i = 0; list != null && i < list.length(); i++) {
                    AppContact user = AppContact.initFromJson(list.optJSONObject(i));
                    if (user != null) {
                        // The row shows how far away the player is.
                        user.f_dist = list.optJSONObject(i).optString("distStr");
                        users.add(user);
                    }
                }
                if (body != null) {
                    // Without a total, the row count is used; for example, 20 rows and no total
                    // give 20.
                    total = body.optInt("total", users.size());
                }
                final boolean loaded = body != null;
                final int count = total;
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendToHost(10001);
                        // The spinner stops in every case, but the rows are replaced only for a
                        // reply that has data while the fragment is alive.
                        if (loaded && !isDestroyedOrFinishing()) {
                            nearby.setItems(users, count);
                            // Rebuilding the section and categories before showList lets the new
                            // rows and counts show.
                            buildCategories();
                        }
                    }
                });
            }
        });
    }

    private void showList() {
        ungroupedItems = new ArrayList<>();
        CategoryDelegate section = categoryProviders.getSections().get(TYPE_NEARBY);
        // The rows are the section's secondary items for the current keyword and filter. None are
        // listed while sharing is off.
        if (section != null && locationEnabled && selectedIndex < categories.size()) {
            section.setCategory(categories.get(selectedIndex));
            ungroupedItems.addAll(section.getSecondaryItems(getLowerKeyword()));
        }
        contactListAdapter.notifyDataSetChanged();
    }

    private void sendToHost(int what) {
        // The handler can be null, for example when the fragment was built without newInstance;
        // then the spinner messages are dropped.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
