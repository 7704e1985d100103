/*
 * Maps feed type codes to the content view that shows them and to the model object that holds
 * their content. A forwarded feed (type 7) is shown with the view for its forwarded feed's type,
 * while its content form is built from the forwarding feed itself. extractText and getThumbnailUrl
 * read back from built forms, and getThumbnailUrl expects contentForm to already match the feed's
 * type.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.model.ArticleContentForm;
import com.tencent.gamehelper.ui.moment.model.ArticlePhotoModel;
import com.tencent.gamehelper.ui.moment.model.ButtonForm;
import com.tencent.gamehelper.ui.moment.model.LabelForm;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.PlainContentForm;
import com.tencent.gamehelper.ui.moment.model.ScoreForm;
import com.tencent.gamehelper.ui.moment.model.TextContentForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.section.ContentArticleView2;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.ContentButtonView;
import com.tencent.gamehelper.ui.moment2.section.ContentPhotoView;
import com.tencent.gamehelper.ui.moment.section.ContentTextView;
import com.tencent.gamehelper.ui.moment2.section.ContentVideoView;

import java.util.Arrays;
import java.util.List;

public class FeedContentFactory {
	
	/**
	 * Used as the construction context of every content view this factory creates.
	 */
	private Context context;
	
	public FeedContentFactory(Context context) {
		this.context = context;
	}

	public ContentBaseView createContentView(FeedItem feedItem) {
		ContentBaseView<FeedItem> v;
		boolean isForward = false;
		// Stays 0 for a forward with no forwardFeed, which falls to the default text view.
		int contentType = 0;
		// 转发的动态按原动态的类型显示
		if (feedItem.f_type == 7) {
			isForward = true;
			// Example: f_type 7 with a forwarded type 3 gives a ContentVideoView; isForward is
			// true but only the photo view receives it.
			if (feedItem.forwardFeed != null)
				contentType = feedItem.forwardFeed.f_type;
		} else
			contentType = feedItem.f_type;
		
		switch (contentType) {
		case 1:
		case 2:
			// Types 1 and 2 share one view; it is the only view told whether the feed is a
			// forward.
			v = new ContentPhotoView(context, isForward);
			break;
		case 3:
			v = new ContentVideoView(context);
			break;
		case 4:
			v = new ContentTextView(context);
			break;
		case 5:
			v = new ContentTextView(context);
			break;
		case 6:
			v = new ContentButtonView(context);
			break;
		case 8:
			v = new ContentArticleView2(context);
			break;
		default:
			v = new ContentTextView(context);
			break;
		}
		return v;
	}
	
	/**
	 * 根据动态的类型构建应该显示的内容对象
	 */
	public static Object buildContentForm(FeedItem feed) {
		Object form;
		switch (feed.f_type) {
		case 1:
		case 2:
			form = PhotoForm.getForm(feed);
			break;
		case 3:
			form = VideoForm.getForm(feed);
			break;
		case 4:
			form = PlainContentForm.getForm(feed);
			break;
		case 5:
			form = TextContentForm.getForm(feed);
			break;
		case 6:
			form = ButtonForm.getForm(feed);
			break;
		// Forwards get a TextForm built from the outer feed, unlike createContentView, which
		// follows forwardFeed.
		case 7:
			form = TextForm.getForm(feed);
			break;
		case 8:
			form = ArticleContentForm.getForm(feed);
			break;
		default:
			form = TextForm.getForm(feed);
			break;
		}
		return form;
	}
	
	public static Object buildLabelForm(FeedItem feed) {
		// TextUtils.isEmpty treats null and "" alike, so a feed without a label yields null.
		LabelForm form = null;
		if (!TextUtils.isEmpty(feed.f_label))
			form = LabelForm.getForm(feed);
		return form;
	}

	public static CharSequence extractText(Object contentForm) {
		// Checks run in order and the first match wins; a null form or any other form class, such
		// as ButtonForm or ArticleContentForm, returns null.
		CharSequence text = null;
		if (contentForm != null) {
			if (contentForm instanceof PhotoForm)
				text = ((PhotoForm)contentForm).text;
			else if (contentForm instanceof VideoForm) 
				text = ((VideoForm)contentForm).text;
			else if (contentForm instanceof TextContentForm) 
				text = ((TextContentForm)contentForm).text;
			else if (contentForm instanceof TextForm)
				text = ((TextForm)contentForm).text;
		}
		
		return text;
	}
	
	public static ScoreForm buildScoreForm(FeedItem feed) {
		// Null when f_score is null or empty.
		ScoreForm form = null;
		if (!TextUtils.isEmpty(feed.f_score))
			form = ScoreForm.getForm(feed);
		return form;
	}

	/**
	 * Only types 2, 3 and 8 can produce a URL; every other type returns the empty string.
	 */
	public static String getThumbnailUrl(FeedItem form) {
		String url = "";
		switch (form.f_type) {
		case 2:
			// Casts contentForm by f_type, so a feed whose contentForm was not built for its type
			// throws ClassCastException here.
			PhotoForm photoForm = (PhotoForm)form.contentForm;
			if (photoForm.thumbnail != null && photoForm.thumbnail.size() > 0)
				url = photoForm.thumbnail.get(0);
			break;
		case 3:
			VideoForm videoForm = (VideoForm)form.contentForm;
			url = videoForm.thumbnail;
			break;
		case 8:
			ArticlePhotoModel cover = ((ArticleContentForm)form.contentForm).image;
			// A missing cover image gives the empty string rather than null.
			url = cover == null ? "" : cover.url;
			break;
		}
		return url;
	}
	
	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public static List<String> sampleImageUrls = Arrays.asList(
			"http://cdn.example/21575/10034/b8ea17fe437477a51c9899b531cb214d.jpg",
			"http://cdn.example/21575/10034/fea1dae5e389bb9df88139ae03b1639e.jpg",
			"http://cdn.example/34791/10034/5e99481329128cda98ff2d5b740fc1da.jpg",
			"http://cdn.example/79513/10034/3714b205a51d18814f46f3bebd9e8582.jpg",
			"http://cdn.example/70227/10034/49e5802d369645ea912364511b79033f.jpg",
			"http://cdn.example/70227/10034/49e5802d369645ea912364511b79033f.jpg",
			"http://cdn.example/93538/10034/2064185a054b31cc505179253dfae879.jpg",
			"http://cdn.example/93538/10034/d96226afb8cde866576a282099518190.jpg",
			"http://cdn.example/93538/10034/7eab87ab8a11079dd7aa65ffc4df2a70.jpg",
			"http://cdn.example/70227/10034/6b869f04ff9fa83200ed4840b532592b.jpg");
	
}
