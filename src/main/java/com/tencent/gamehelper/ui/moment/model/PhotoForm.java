/*
 * Builds the display form of a photo feed: rich text with emoji spans from the feed's text and
 * links, and parallel thumbnail and original URL lists from its content JSON. getForm is declared
 * to return Object but returns a PhotoForm.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoForm implements Serializable{

	public int width;

	public int height;

	public List<String> thumbnail;
	public List<String> original;

	public CharSequence text;

	public PhotoForm(){
		thumbnail = new ArrayList<String>();
		original = new ArrayList<String>();
	}

	public static Object getForm(FeedItem feedItem){
		PhotoForm photoForm = new PhotoForm();

		// Text is built when there is text, or a links value other than the empty JSON array "[]";
		// otherwise text stays null.
		if(!TextUtils.isEmpty(feedItem.f_text)
				|| (!TextUtils.isEmpty(feedItem.f_links) && !feedItem.f_links.equals("[]")) ){

			// Emoji are drawn 23dp square, converted to pixels for both width and height.
			int emojiSize = DisplayUtil.dipToPx(GameEnv.getInstance().getContext(), 23.0F);
			photoForm.text = EmojiSpanHelper.buildRichText(
					feedItem.f_text,
					feedItem.f_links,
					emojiSize,
					emojiSize);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(photoForm.text);
            photoForm.text = stringBuilder;

        }

		if(!TextUtils.isEmpty(feedItem.f_content)){
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(feedItem.f_content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// width and height start at 100 and are then replaced by the first image's size, so a
			// first image without them gives 0. The thumbnail and original lists stay
			// index-aligned with one entry per image. Malformed content leaves both lists empty
			// and the size at 0.
			if(jsonArray != null && jsonArray.length()>0){
				photoForm.width = 100;
				photoForm.height = 100;
				for(int i = 0, size = jsonArray.length(); i < size; i++){
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					photoForm.thumbnail.add(jsonObject.optString("thumb"));
					photoForm.original.add(jsonObject.optString("original"));

					if(i == 0){
						photoForm.width = jsonObject.optInt("width");
						photoForm.height = jsonObject.optInt("height");
					}
				}
			}
		}

		return photoForm;
	}

	@Override
	public String toString() {
		return "PhotoForm{" +
				"width=" + width +
				", height=" + height +
				", thumbnail=" + thumbnail +
				", original=" + original +
				", text=" + text +
				'}';
	}
}
