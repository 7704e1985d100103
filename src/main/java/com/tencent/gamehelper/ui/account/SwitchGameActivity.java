/*
 * Lets the user pick one game from the list RoleManageActivity built in its static selectedGames,
 * and shows a check mark on the game flagged f_isSelected. Picking a different game moves the flag
 * to it, puts its id into the launching intent under "current_gameId" and finishes with RESULT_OK.
 * The flags change on the same GameItem objects RoleManageActivity holds, so that list sees the
 * new selection. selectedGames must already be filled by RoleManageActivity before this screen
 * opens.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.DisplayOptions;
import com.tencent.gamehelper.wuxia.R;

import java.util.List;

public class SwitchGameActivity extends BaseActivity {

	private int gameId;
	private List<GameItem> games;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgame_main);
		
		gameId = getIntent().getIntExtra("game_ID", 0);
		initViews();
	}

	private void initViews() {
		setTitle("业务选择");

		// This is the same list object, not a copy, so the flag changes below can be seen through
		// RoleManageActivity.selectedGames.
		games = RoleManageActivity.selectedGames;

		ListView channelList = (ListView) findViewById(R.id.game_tools_addgame_lv_list);
		channelList.setAdapter(new GameListAdapter());
	}
	
	private class GameListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemHolder h;
			// A new row stores its child views in an ItemHolder tag, and recycled rows reuse it,
			// so the findViewById lookups run once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(SwitchGameActivity.this).inflate(
						R.layout.addgame_list_item, null);
				h = new ItemHolder();

				h.content = convertView
						.findViewById(R.id.tgt_id_addgame_content);
				h.gameIcon = (ImageView) convertView
						.findViewById(R.id.game_tools_addgame_iv_icon);
				h.checkIcon = (ImageView) convertView
						.findViewById(R.id.game_tools_addgame_cb_check);
				h.nameText = (TextView) convertView
						.findViewById(R.id.game_tools_addgame_tv_name);

				convertView.setTag(h);
			} else {
				h = (ItemHolder) convertView.getTag();
			}

			final GameItem item = games.get(position);
			if (item != null) {
				h.nameText.setText(item.f_gameName);
				ImageLoader.getInstance().displayImage(item.f_gameLogo, h.gameIcon,
						DisplayOptions.defaultOptions);
				if (item.f_isSelected) {
					h.checkIcon.setImageResource(R.drawable.switch_select_game_sel);
				} else {
					h.checkIcon.setImageResource(R.drawable.addgame_img_check_nor);
				}
				// A new listener is attached on each bind and captures this row's item, so a
				// recycled row acts on the game it now shows.
				h.content.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the already-selected game does nothing. Otherwise every other flag
						// is cleared and this one set before the result is set.
						if (!item.f_isSelected) {
							for (GameItem g : games) {
								if (g != null) {
									g.f_isSelected = false;
								}
							}
							item.f_isSelected = true;
							notifyDataSetChanged();
							// The launching intent is reused as the result, so its original
							// extras, such as game_ID, go back along with the new id.
							Intent intent = getIntent();
							intent.putExtra("current_gameId", item.f_gameId);
							setResult(RESULT_OK, intent);
							SwitchGameActivity.this.finish();
						}
					}
				});
			}

			return convertView;
		}
		
		class ItemHolder {
			public View content;
			public ImageView checkIcon;
			public ImageView gameIcon;
			public TextView nameText;
		}
	}
}
