/*
 * Manages the main and minor accounts and the roles of one game across a four-page ViewPager, and
 * highlights the matching tab as pages change. onCreate settles which game to show, from an intent
 * extra or else the account's current game. initViews then builds the pager and tab handlers, plus
 * a dropdown game list when more than one game is selected. Picking a game there rewrites the
 * static currentGameId, reorders the static selectedGames so that game comes first, and calls
 * notifyDataSetChanged so each pager fragment reloads. SwitchGameActivity reads selectedGames
 * directly, so both static fields are shared state.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.DisplayOptions;
import com.tencent.gamehelper.wuxia.R;

import java.util.ArrayList;
import java.util.List;

public class RoleManageActivity extends BaseActivity implements OnClickListener
{
	/**
	 * 当前选中的区游戏ID
	 */
	public static int 	  	 		 currentGameId = -1;
	private ViewPager				      viewPager;
	private MainMinorAccountFragment mainMinorFragment;
	private CommonRoleFragment 			 commonRoleFragment;
	private ChatRoleFragment   			 chatRoleFragment;
	private VestRoleFragment			 vestRoleFragment;
	private ImageView		   		  	 gameLogoView;
	private TextView		               gameNameView;
	private TextView                        accountText;
	private View							accountSelect;
	private TextView                        commonText;
	private View							commonSelect;
	private TextView                        chatText;
	private View							chatSelect;
	private TextView						sockText;
	private View							sockSelect;
	private View							gameListFrame;
	private ListView						gameListView;

	/**
	 * Kept as a field so the game list's click handler can call notifyDataSetChanged on it.
	 */
	private RoleFragmentPagerAdapter fragmentPagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.role_manage);
		if (getIntent() != null)
		{
			// An intent extra replaces any value left in the static field. A value of -1, or any
			// game the game manager does not know, means fall back to the account's current game.
			currentGameId = getIntent().getIntExtra("current_gameId",-1);
		}
		// This also covers an activity started with no intent, where the static field may still
		// hold -1 or a game left from an earlier visit that the manager no longer knows.
		if (GameManager.getInstance().getGameItemById(currentGameId) == null)
		{
			GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
			if(gameItem == null)
			{
				// With no game to manage the page closes: initViews and the stat report are skipped.
				finish();
				return;
			}
			currentGameId = gameItem.f_gameId;
		}
		
		// initViews must run only after currentGameId names a known game, because
		// refreshSelectedGames looks that game up and uses the result directly.
		initViews();

		if (getIntent() != null && getIntent().hasExtra("SELECT_INDEX"))
		{
			int selectIndex = getIntent().getIntExtra("SELECT_INDEX", 0);
			// The index is checked against the adapter's fixed count of 4, so only 0 to 3 switch
			// the page; any other value leaves page 0 showing.
			if(selectIndex >= 0 && selectIndex < viewPager.getAdapter().getCount())
			{
				viewPager.setCurrentItem(selectIndex);
			}
		}
		// The report gets the id after any fallback, not the raw intent extra.
		StatReporter.onGameSelected(currentGameId);
	}
	
	private void initViews()
	{	
		setTitle("大小号管理");
		
		// Puts the current game first in selectedGames; its size then decides whether the game
		// selector appears.
		refreshSelectedGames();
		
		
		// With one game there is nothing to switch to, so the selector gets no click listener, and
		// the game list can be opened only through this branch.
		if (selectedGames.size() > 1)
		{
			findViewById(R.id.select_game_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.select_game_layout).setOnClickListener(this);
			gameLogoView = (ImageView) findViewById(R.id.game_logo);
			gameNameView = (TextView) findViewById(R.id.game_name);
			
			GameItem gameItem = GameManager.getInstance().getGameItemById(currentGameId);
			if(gameItem != null)
			{
				ImageLoader.getInstance().displayImage(gameItem.f_gameLogo,
						gameLogoView,DisplayOptions.defaultOptions);
				gameNameView.setText(gameItem.f_gameName);
			}
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		mainMinorFragment = new MainMinorAccountFragment();
		commonRoleFragment = new CommonRoleFragment();
		chatRoleFragment = new ChatRoleFragment();
		vestRoleFragment = new VestRoleFragment();

		fragmentPagerAdapter = new RoleFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(fragmentPagerAdapter);
		// pageChangeListener is a field initializer, so it already exists when onCreate runs.
		viewPager.setOnPageChangeListener(pageChangeListener);
		// With 4 pages and a limit of 3, every page is in range of every other, so all four
		// fragments stay attached; from page 0, for example, pages 1 to 3 are kept.
		viewPager.setOffscreenPageLimit(3);

		accountText = (TextView) findViewById(R.id.account_text);
		commonText = (TextView) findViewById(R.id.common_text);
		chatText = (TextView) findViewById(R.id.chat_text);
		sockText = (TextView) findViewById(R.id.sock_text);
		accountSelect = findViewById(R.id.account_select);
		commonSelect = findViewById(R.id.common_select);
		chatSelect = findViewById(R.id.chat_select);
		sockSelect = findViewById(R.id.sock_select);

		// Each tab header maps to a fixed page index, and these match the order used in getItem
		// and updateTabSelection.
		findViewById(R.id.main_minor_account).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(0);
			}
		});
		findViewById(R.id.common_role).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(1);
			}
		});
		findViewById(R.id.chat_role).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(2);
			}
		});
		findViewById(R.id.sockpuppet_role).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(3);
			}
		});
		
		gameListView = (ListView) findViewById(R.id.gamelist);
		gameListFrame = findViewById(R.id.listframe);
		
		gameListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows from GameSelectAdapter carry their GameItem as the view tag, because that
				// adapter's getItem returns null.
				if(view.getTag() != null && view.getTag() instanceof GameItem)
				{
					GameItem gameItem = (GameItem)view.getTag();
					if(gameItem != null)
					{
						currentGameId = gameItem.f_gameId;
						// gameLogoView and gameNameView are assigned only when the selector was
						// shown, and that is the only way to reach this list.
						ImageLoader.getInstance().displayImage(gameItem.f_gameLogo,
								gameLogoView,DisplayOptions.defaultOptions);
						gameNameView.setText(gameItem.f_gameName);
						// ViewPager then calls getItemPosition for each live fragment, and that
						// override tells each fragment to reload; currentGameId must already hold
						// the new game by this point.
						fragmentPagerAdapter.notifyDataSetChanged();
						// Moves the new game to the front of selectedGames and makes it the only
						// entry flagged selected.
						refreshSelectedGames();
						gameListFrame.setVisibility(View.GONE);
						((ImageView)findViewById(R.id.select_game_flag)).setImageResource(
								R.drawable.role_manager_select_game);
					}
				}
				
			}
		
		});
		
		// Tapping the shadow behind the list closes it and resets the arrow icon, as the selector
		// toggle and the back key also do.
		findViewById(R.id.shadow).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gameListFrame.setVisibility(View.GONE);
				((ImageView)findViewById(R.id.select_game_flag)).setImageResource(
						R.drawable.role_manager_select_game);
			}
		});
	}
	
	/**
	 * Public and static: holds the selected games with the current one first and only that one
	 * flagged f_isSelected. SwitchGameActivity lists this same object. It is null until
	 * refreshSelectedGames first runs.
	 */
	public static List<GameItem> selectedGames;
	
	private void refreshSelectedGames()
	{
		// Precondition: currentGameId must name a game the manager knows, because the lookup below
		// is used without a null check.
		selectedGames = GameManager.getInstance().getSelectedGameListByOrder();
		//放在第一
		List<GameItem> tempList = new ArrayList<GameItem>();
		GameItem gameItem = GameManager.getInstance().getGameItemById(currentGameId);
		gameItem.f_isSelected = true;
		tempList.add(gameItem);
		// Example: the manager returns [A, B, C] and the current game is B. B is added first and
		// flagged, then A and C are appended in their order with their flags cleared, giving [B,
		// A, C].
		for(GameItem item : selectedGames)
		{
			if(item.f_gameId != gameItem.f_gameId)
			{
				item.f_isSelected = false;
				tempList.add(item);
			}
		}
		// The reordered result is built in tempList first, because the loop is still reading
		// selectedGames. The list is then refilled in place rather than replaced, so it stays the
		// object the manager returned.
		selectedGames.clear();
		selectedGames.addAll(tempList);
	}

	/**
	 * 页面切换时更新页签状态
	 * 
	 */
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener()
	{

		@Override
		public void onPageSelected(int position)
		{
			updateTabSelection(position);
			// Selecting page N clears the user-visible hint of the fragment on page N+1 (0 to
			// common, 1 to chat, 2 to vest). Page 3 has no case and changes no hint.
			switch (position)
			{
				case 0: commonRoleFragment.setUserVisibleHint(false); break;
				case 1: chatRoleFragment.setUserVisibleHint(false); break;
				case 2: vestRoleFragment.setUserVisibleHint(false); break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

	};

	/**
	 * 更新tab的选中状态
	 * 
	 * @param position
	 */
	private void updateTabSelection(int position)
	{
		// Every tab is reset to the unselected colour first, so exactly one tab ends up
		// highlighted for positions 0 to 3, and none for any other value.
		accountText.setTextColor(0xFF848282);
		accountSelect.setVisibility(View.INVISIBLE);
		commonText.setTextColor(0xFF848282);
		commonSelect.setVisibility(View.INVISIBLE);
		chatText.setTextColor(0xFF848282);
		chatSelect.setVisibility(View.INVISIBLE);
		sockText.setTextColor(0xFF848282);
		sockSelect.setVisibility(View.INVISIBLE);

		if (position == 0)
		{
			accountText.setTextColor(0xFFF95A08);
			accountSelect.setVisibility(View.VISIBLE);
		} 
		else if (position == 1)
		{
			commonText.setTextColor(0xFFF95A08);
			commonSelect.setVisibility(View.VISIBLE);
		} 
		else if (position == 2)
		{
			chatText.setTextColor(0xFFF95A08);
			chatSelect.setVisibility(View.VISIBLE);
		} 
		else if (position == 3)
		{
			sockText.setTextColor(0xFFF95A08);
			sockSelect.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy()
	{
		StatReporter.onActivityDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		// Only select_game_layout has this activity as its click listener, so the switch has a
		// single case.
		switch (v.getId())
		{
			case R.id.select_game_layout:
			{
				if(gameListFrame.getVisibility() == View.VISIBLE)
				{
					gameListFrame.setVisibility(View.GONE);
					((ImageView)findViewById(R.id.select_game_flag)).setImageResource(
							R.drawable.role_manager_select_game);
				}
				else
				{
					gameListFrame.setVisibility(View.VISIBLE);
					// A fresh adapter is built each time the list opens, so the check mark follows
					// the current currentGameId.
					gameListView.setAdapter(new GameSelectAdapter(currentGameId));
					((ImageView)findViewById(R.id.select_game_flag)).setImageResource(
							R.drawable.role_manager_select_game_up);
				}
			}
			break;
		}
		
	}
	
	
	/**
	 * Returns the four fragments created in initViews rather than building new ones, and uses
	 * getItemPosition as the hook that makes them reload.
	 */
	private class RoleFragmentPagerAdapter extends FragmentStatePagerAdapter
	{
		public RoleFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Any position outside 0 to 3 would give null; getCount keeps the pager inside that
			// range.
			Fragment fragment = null;
			if (position == 0)
			{
				fragment = mainMinorFragment;
			}
			else if (position == 1)
			{
				fragment = commonRoleFragment;
			}
			else if (position == 2)
			{
				fragment = chatRoleFragment;
			}else if (position == 3)
			{
				fragment = vestRoleFragment;
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			return 4;
		}

		@Override
		public int getItemPosition(Object object)
		{
			// ViewPager calls this for each attached fragment during notifyDataSetChanged. Each
			// fragment reloads here, and the inherited POSITION_UNCHANGED keeps it in its slot
			// instead of having it recreated.
			if(object instanceof MainMinorAccountFragment )
			{
				((MainMinorAccountFragment) object).reload();
			}
			else if(object instanceof CommonRoleFragment)
			{
				((CommonRoleFragment) object).onReload();
			}
			else if(object instanceof ChatRoleFragment)
			{
				((ChatRoleFragment) object).onReload();
			}
			else if(object instanceof VestRoleFragment)
			{
				((VestRoleFragment) object).onReload();
			}

			return super.getItemPosition(object);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first closes an open game list, and leaves the activity only when the list is
		// hidden.
		if(gameListFrame.getVisibility() == View.VISIBLE)
		{
			gameListFrame.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.select_game_flag)).setImageResource(
					R.drawable.role_manager_select_game);
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	/**
	 * Fills the dropdown from the manager's ordered game list and marks the row whose id equals
	 * the id passed to the constructor.
	 */
	private class GameSelectAdapter extends BaseAdapter
	{

		private int selectedGameId;
		/**
		 * Inflates with the context obtained from GameEnv, not with this activity.
		 */
		private LayoutInflater inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
		private List<GameItem> games;
		public GameSelectAdapter(int selectedGameId)
		{
			games = GameManager.getInstance().getSelectedGameListByOrder();
			this.selectedGameId = selectedGameId;
		}
		
		
		@Override
		public int getCount() 
		{
			return (games != null) ? games.size() : 0;
		}

		@Override
		public Object getItem(int position) 
		{
			// The list's click handler reads the game from the row tag, not from getItem.
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Recycled rows are reused, and the icon, name, mark and tag are all reset below, so a
			// reused view does not keep the previous game.
			if(convertView == null)
				convertView = inflater.inflate(R.layout.account_gameselect_item, null);
			ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
			TextView nameView = (TextView) convertView.findViewById(R.id.name);
			View selectView = convertView.findViewById(R.id.select);
			
			GameItem gameItem = games.get(position);
			ImageLoader.getInstance().displayImage(gameItem.f_gameLogo,
					iconView,DisplayOptions.defaultOptions);
			nameView.setText(gameItem.f_gameName);
			if(gameItem.f_gameId == selectedGameId)
				selectView.setVisibility(View.VISIBLE);
			else
				selectView.setVisibility(View.INVISIBLE);

			
			// The item click handler reads this tag to learn which game was picked.
			convertView.setTag(gameItem);
			return convertView;
		}
	}

}
