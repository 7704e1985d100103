/*
 * Renders the body of a photo feed, or of a feed (type 7) that forwards a photo feed, as an outer
 * text, an inner text and either one sized image or a grid of up to nine thumbnails. setup must
 * run before bindFeed, because bindFeed uses the comment context and topic text builder that setup
 * creates. bindFeed builds and trims both texts, then layoutImages picks the single, 2x2 or
 * three-per-row layout, loads thumbnails and collects original URLs in imageUris. Each image's
 * position is stored as a view tag under pic_content, and onClick uses it to open the preview at
 * that index.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.ui.widget.image.ExtendImageView;
import com.tencent.bible.utils.ViewTags;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.base.res.ImagePreviewHook;
import com.tencent.gamehelper.base.res.R;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.moment.router.MomentRouters;
import com.tencent.gamehelper.stat.app.AppActionType;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity2;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.TopicTextBuilder;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.section.CiecleLabelSimpView;
import com.tencent.gamehelper.ui.moment.section.ContentGifLoader;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.FeedBehaviorReporter;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.selectimage.SquaredImageView;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for both texts, the content background and every image, and registers as
 * message listener for MSG_TEST.
 */
public class ContentPhotoView2 extends AbsContentView implements View.OnClickListener, MessageListener {
    private CiecleLabelSimpView forwardCircleView;
    private Context context = null;
    private int itemSize;
    private int gridSpace;
    private int contentWidth;
    private TextView innerText = null;
    private TextView outerText = null;

    /**
     * thumbUrls and originalUrls are refilled only when the laid-out set contains a GIF; otherwise
     * they keep the previous feed's lists.
     */
    private List<String> thumbUrls = new ArrayList<>();
    private List<String> originalUrls = new ArrayList<>();

    /**
     * Cleared at the start of every layoutImages and appended in load order, so the entry at an
     * index is the original URL for the image tagged with that position.
     */
    private ArrayList<ImgUri> imageUris = new ArrayList<>();

    private CommentContext commentContext;
    private SpanFactory spanFactory;
    private TopicTextBuilder topicTextBuilder;

    private FeedItem feedItem;

    /**
     * singleWidth and singleHeight start each layout at itemSize and are then replaced by
     * computeSingleSize for a one-image feed.
     */
    private int singleHeight = 0;
    private int singleWidth = 0;
    private int paddingWide = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 24f);
    private int paddingNarrow = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 16f);
    private float lineSpace = GameEnv.getInstance().getContext().getResources().getDimension(R.dimen.d3);
    private boolean singleLongPic = false; //是否为长图，用于显示长图标签

    private MessageCenter msgCenter;

    public ContentPhotoView2(Context context, boolean forward) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.feed_content_photo_view_2, this, true);
        outerText = (TextView) view.findViewById(R.id.textview_outer);
        innerText = (TextView) view.findViewById(R.id.textview_inner);
        contentLayout = (ViewGroup) view.findViewById(R.id.inner_bkg);
        contentLayout.setOnClickListener(this);

        forwardCircleView = (CiecleLabelSimpView) view.findViewById(R.id.forward_circle_view);

        // A forwarded body gets a framed background with side padding one third of its top and
        // bottom padding; computeSingleSize subtracts that same third when sizing a single image.
        if (forward) {
            contentLayout.setBackground(context.getResources().getDrawable(R.drawable.moment_forward_bkg_shape));
            int padding = this.context.getResources().getDimensionPixelSize(R.dimen.feed_text_img_space);
            contentLayout.setPadding(padding / 3, padding, padding / 3, padding);
        } else {
            contentLayout.setBackground(null);
            contentLayout.setPadding(0, 0, 0, 0);
        }
        // contentWidth is the screen width minus 16dp per side, and itemSize is half of what is
        // left after one grid gap; e.g. a 1080px screen at density 3 gives contentWidth 984.
        contentWidth = ScreenUtil.getScreenWidth(this.context) - DisplayUtil.dp2px(this.context, 16f) * 2;
        gridSpace = context.getResources().getDimensionPixelSize(R.dimen.moment_gridview_space);
        itemSize = (contentWidth - gridSpace) / 2;

        picContent = (ViewGroup)view.findViewById(R.id.pic_content);
        imageLines[0] = (ViewGroup)view.findViewById(R.id.image_line_0);
        imageLines[1] = (ViewGroup)view.findViewById(R.id.image_line_1);
        imageLines[2] = (ViewGroup)view.findViewById(R.id.image_line_2);
        // Grid views are stored row-major, so index = row * 3 + column; layoutImages relies on
        // this when it skips the third column in the 2x2 case and checks i % 3 == 2 for row ends.
        imageViews[0] = (SquaredImageView)view.findViewById(R.id.image_0_0);
        imageViews[1] = (SquaredImageView)view.findViewById(R.id.image_0_1);
        imageViews[2] = (SquaredImageView)view.findViewById(R.id.image_0_2);
        imageViews[3] = (SquaredImageView)view.findViewById(R.id.image_1_0);
        imageViews[4] = (SquaredImageView)view.findViewById(R.id.image_1_1);
        imageViews[5] = (SquaredImageView)view.findViewById(R.id.image_1_2);
        imageViews[6] = (SquaredImageView)view.findViewById(R.id.image_2_0);
        imageViews[7] = (SquaredImageView)view.findViewById(R.id.image_2_1);
        imageViews[8] = (SquaredImageView)view.findViewById(R.id.image_2_2);
        for (int i = 0; i < imageViews.length; ++i) {
            imageViews[i].setOnClickListener(this);
        }
        singleImage = (ExtendImageView)view.findViewById(R.id.image_single);
        singleImage.setOnClickListener(this);
        // Tags the single image with position 0, so a click on it opens the preview at the first
        // image.
        ViewTags.setTag(singleImage, R.id.pic_content, 0);
    }

    @Override
    public void setup(Activity act, MessageDispatcher dispatcher, ContextWrapper contextWrapper) {
        super.setup(act, dispatcher, contextWrapper);
        initMsgCenter(dispatcher);
        commentContext = new CommentContext();
        commentContext.listener = contextWrapper.commentListener;
        spanFactory = new SpanFactory(context, commentContext, null);
        topicTextBuilder = new TopicTextBuilder(context, spanFactory);
    }

    @Override
    protected void initMsgCenter(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        msgCenter = new MessageCenter(this.dispatcher);
        msgCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindFeed(FeedItem data) {
        SpannableStringBuilder innerTxt = null;
        feedItem = data;
        commentContext.setIds(data.f_feedId, data.f_userId);
        // Both text listeners are cleared first because the outer text is made clickable again
        // only when its text gets trimmed.
        outerText.setOnClickListener(null);
        innerText.setOnClickListener(null);
        PhotoForm photoForm = null;
        if (data.f_type == 7) {
            TextForm form = (TextForm) data.contentForm;
            SpannableStringBuilder spanBuilder = topicTextBuilder.buildPrefixedText(outerText, form.text, data);
            if (!TextUtils.isEmpty(spanBuilder)) {
                outerText.setVisibility(View.VISIBLE);
                // Text longer than maxLength keeps its first maxLength characters and then gets
                // ellipsisText appended, so the shown length is maxLength plus the ellipsis
                // length.
                if (spanBuilder.length() > maxLength) {
                    spanBuilder.delete(maxLength, spanBuilder.length());
                    spanBuilder.append(ellipsisText);
                    outerText.setOnClickListener(this);
                }
                outerText.setText(spanBuilder);
                outerText.setMovementMethod(new LongPressLinkMovementMethod());
            } else {
                outerText.setText("");
                outerText.setVisibility(View.GONE);
            }
            forwardCircleView.bindFeed(data.forwardFeed);
            FeedItem forwardFeed = data.forwardFeed;
            // A type 7 item is expected to carry forwardFeed, since it is read here without a null
            // check, and its contentForm is cast to PhotoForm.
            photoForm = (PhotoForm) forwardFeed.contentForm;
            if (photoForm != null) {
                SpannableStringBuilder headerText = topicTextBuilder.buildHeaderText(innerText, photoForm.text, forwardFeed);
                innerTxt = headerText;
            }
        }
        else {
            outerText.setVisibility(View.GONE);
            photoForm = (PhotoForm) data.contentForm;
            if (photoForm != null) {
                SpannableStringBuilder spanBuilder = topicTextBuilder.buildPrefixedText(innerText, photoForm.text, data);
                innerTxt = spanBuilder;
            }
        }

        if (!TextUtils.isEmpty(innerTxt)) {
            innerText.setVisibility(View.VISIBLE);
            if (innerTxt.length() > maxLength) {
                innerTxt.delete(maxLength, innerTxt.length());
                innerTxt.append(ellipsisText);
            }
            // Unlike the outer text, the inner text is clickable whenever it is shown, trimmed or
            // not.
            innerText.setOnClickListener(this);
            innerText.setText(innerTxt);
            innerText.setMovementMethod(new LongPressLinkMovementMethod());
        } else {
            innerText.setText("");
            innerText.setVisibility(View.GONE);
        }

        // An empty thumbnail list hides the picture area; the original list is read at the same
        // indices as the thumbnails, so it must be at least as long for the shown images.
        if (photoForm != null && photoForm.thumbnail.size() > 0) {
            picContent.setVisibility(View.VISIBLE);
            layoutImages(photoForm.thumbnail.size(), photoForm.width, photoForm.height, photoForm.thumbnail, photoForm.original);
        } else {
            picContent.setVisibility(View.GONE);
        }
        // The parent bind runs last, after all text and images are set.
        super.bindFeed(data);
    }

    @Override
    public void onTextAction(int color, String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            if (innerText != null) {
                highlightInner(color, nickname);
            }
            if (outerText != null) {
                highlightOuter(color, nickname);
            }
        }
    }

    /**
     * The text is rebuilt from its plain string, so when a match is found any earlier spans such
     * as topic links are replaced by the single colour span; with no match the view is left
     * untouched.
     */
    private void highlightInner(int color, String nickname) {
        String str = innerText.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            SpannableStringBuilder innerTxt = new SpannableStringBuilder(str);
            // Both sides are lower-cased before searching, e.g. text "Hello Bob" with nickname
            // "bob" gives index 6, and the span covers characters 6 to 9.
            int index = str.toLowerCase().indexOf(nickname.toLowerCase());
            if (index != -1) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
                innerTxt.setSpan(foregroundSpan, index, index + nickname.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                innerText.setText(innerTxt);
            }
        }
    }

    private void highlightOuter(int color, String nickname) {
        String str = outerText.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            SpannableStringBuilder outerTxt = new SpannableStringBuilder(str);
            int index = str.toLowerCase().indexOf(nickname.toLowerCase());
            if (index != -1) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
                outerTxt.setSpan(foregroundSpan, index, index + nickname.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                outerText.setText(outerTxt);
            }
        }
    }

    @Override
    public void onMessage(MsgId id, Object param) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textview_outer) {
            openMoment(feedItem.f_gameId, feedItem.f_feedId);
            FeedBehaviorReporter.getInstance().report(wrapper.gameId, feedItem, AppActionType.action_type_click);
        } else if (id == R.id.textview_inner) {
            // The inner text shows the forwarded feed's text for type 7, so it opens that feed;
            // otherwise it opens the item's own feed.
            long feedId = feedItem.f_type != 7 ? feedItem.f_feedId : feedItem.forwardFeed.f_feedId;
            openMoment(feedItem.f_gameId, feedId);
            FeedBehaviorReporter.getInstance().report(wrapper.gameId, feedItem, AppActionType.action_type_click);
        } else if (id == R.id.inner_bkg) {
            // The background chooses by whether forwardFeed is null rather than by f_type.
            long feedId = feedItem.forwardFeed == null ? feedItem.f_feedId :
                    feedItem.forwardFeed.f_feedId;
            openMoment(feedItem.f_gameId, feedId);
            FeedBehaviorReporter.getInstance().report(wrapper.gameId, feedItem, AppActionType.action_type_click);
        } else {
            // The position tag set in loadImage indexes imageUris, so the preview opens on the
            // image that was tapped.
            Object tag = ViewTags.getTag(v, R.id.pic_content);
            if (tag instanceof Integer) {
                int position = (int)tag;
                MomentRouters.ImagePreviewRouter.openImagePreview(context, position, false, imageUris);
                ImagePreviewHook.onPreviewOpened();
            }
        }
    }

    /**
     * Every image and row is hidden first and imageUris is emptied, so nothing from a previously
     * bound feed stays visible or previewable.
     */
    private void layoutImages(int count, int width, int height, final List<String> thumbList, final List<String> originalList) {
        boolean isContainGif = false;
        singleWidth = itemSize;
        singleHeight = itemSize;

        // hide all images first
        singleImage.setVisibility(View.GONE);
        for (ViewGroup lineView : imageLines) {
            lineView.setVisibility(View.GONE);
        }

        for (SquaredImageView imageView : imageViews) {
            imageView.setVisibility(View.GONE);
        }
        imageUris.clear();
        // show different group depends on photo count
        if (count == 1) {
            singleImage.setVisibility(View.VISIBLE);
            computeSingleSize(width, height);
            String thumbUrl = thumbList.get(0);
            String originUrl = originalList.get(0);
            boolean isGif = loadImage(singleImage, thumbUrl, originUrl, 0);
            isContainGif = isGif;
            // The long-picture icon is shown only for a long image that is not a GIF, so a GIF
            // keeps the GIF icon loadImage set.
            updateLongPicIcon(singleImage, singleLongPic && !isGif, isGif);
        } else if (count == 4) {
            // 2x2 images
            imageViews[0].setVisibility(View.VISIBLE);
            imageViews[1].setVisibility(View.VISIBLE);
            // The third column stays INVISIBLE rather than GONE so it still takes its space and
            // the two visible columns keep the same width as in the three-per-row grid.
            imageViews[2].setVisibility(View.INVISIBLE);
            imageViews[3].setVisibility(View.VISIBLE);
            imageViews[4].setVisibility(View.VISIBLE);
            imageViews[5].setVisibility(View.INVISIBLE);

            // show two line
            imageLines[0].setVisibility(View.VISIBLE);
            imageLines[1].setVisibility(View.VISIBLE);
            imageLines[2].setVisibility(View.GONE);

            // Positions 0 to 3 map to grid views 0, 1, 3 and 4, skipping the hidden third column.
            SquaredImageView[] fourViews = {
                    imageViews[0], imageViews[1], imageViews[3], imageViews[4]
            };
            for (int i = 0; i < fourViews.length; ++i) {
                String thumbUrl = thumbList.get(i);
                String originUrl = originalList.get(i);
                isContainGif |= loadImage(fourViews[i], thumbUrl, originUrl, i);
            }
        } else {// except special layout show 3 photo per line
            isContainGif = false;
            for (int i = 0; i < 9; ++i) {
                SquaredImageView imageView = imageViews[i];
                if (i < count) {
                    imageView.setVisibility(View.VISIBLE);
                    String thumbUrl = thumbList.get(i);
                    String originUrl = originalList.get(i);
                    isContainGif |= loadImage(imageView, thumbUrl, originUrl, i);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }

                // The parent of each image is its row, which becomes visible as soon as one of its
                // images is visible.
                ViewGroup parentGroup = (ViewGroup) imageView.getParent();
                if (imageView.getVisibility() == View.VISIBLE) {
                    parentGroup.setVisibility(View.VISIBLE);
                }
                // At the last cell of a row, a row with no visible image is kept GONE; e.g. five
                // images show rows 0 and 1 (cell 5 invisible) and leave row 2 gone.
                if (i % 3 == 2 && parentGroup.getVisibility() != View.VISIBLE) {
                    parentGroup.setVisibility(View.GONE);
                }
            }
        }
        // The GIF flag is stored as a tag on this view for each layout, whether true or false.
        setTag(R.id.gif_tag, isContainGif);
        if (isContainGif) {
            setTag(R.id.gif_tag, true);
            thumbUrls.clear();
            thumbUrls.addAll(thumbList);
            originalUrls.clear();
            originalUrls.addAll(originalList);
        }
        // GIF container checking runs only when hosted by one of the two single-moment activities.
        if (activity != null) {
            if (activity instanceof SingleMomentActivity2 ||
                    activity instanceof SingleMomentActivity) {
                checkGifContainer();
            }
        }
    }

    /**
     * Loads the thumbnail with placeholder options and returns true when the original URL ends in
     * ".gif" (case-insensitive); the GIF check and foreground change apply only to an
     * ExtendImageView.
     */
    private boolean loadImage(ImageView imageView, String thumbUrl, String originUrl, int position) {
        boolean isGif = false;
        ImageRequests.loadImageWithOptions(thumbUrl, imageView, ImageOptionPresets.placeholderOptions);
        // The position is also stored as the preview entry's string id; since entries are
        // appended, positions match list indices only when callers load in order from 0.
        imageUris.add(new ImgUri(position + "", originUrl));
        ViewTags.setTag(imageView, R.id.pic_content, position);
        if (imageView instanceof ExtendImageView) {
            ExtendImageView v = (ExtendImageView)imageView;
            if (!TextUtils.isEmpty(originUrl) && originUrl.toLowerCase().endsWith(".gif")) {
                v.setForegroundResource(R.drawable.moment_gif_icon_foreground);
                isGif = true;
            } else {
                v.setForegroundResource(0);
            }
        }
        return isGif;
    }

    public void checkGifContainer() {
        if (ContentGifLoader.getInstance().getContainer() == picContent) {
        }
    }

    // 计算内容图片第一张的尺寸
    private void computeSingleSize(int width, int height) {
        // Fits the single image between fixed bounds: y is the height of two grid cells plus one
        // gap and w is the full content width. On a 1080px screen at density 3, not forwarded:
        // padding 48 per side, gap 24, w = 984, itemWidth = 312, y = 648. A 1000x1200 photo (x =
        // 1.2) becomes 540x648; 1000x3000 (x = 3) becomes 432x864 and is marked long; 2000x800 (x
        // = 0.4) becomes 984x492 and is marked long.
        singleLongPic = false;
        float x = (float) height / width; //长宽比, y/x
        //两边预留间隙
        int v = 0;
        // Forwarded feeds sit inside contentLayout, whose side padding is a third of
        // feed_text_img_space, as set in the constructor. The same amount is taken off each side
        // here.
        if (feedItem.f_type == 7) {
            v = context.getResources().getDimensionPixelSize(R.dimen.feed_text_img_space) / 3;
        }
        int leftPadding = ScreenUtil.dp2px(getContext(), 16.0f) + v;
        int rightPadding = v + ScreenUtil.dp2px(getContext(), 16.0f);
        int gap = ScreenUtil.dp2px(getContext(), 8.0f);
        int w = ScreenUtil.getScreenWidth(getContext()) - leftPadding - rightPadding;
        int itemWidth = (w - gap * 2) / 3;
        int y = gap + itemWidth * 2;

        // With a zero width or height the ratio is not used for sizing, and the image falls back
        // to a y by y square.
        if (width != 0 && height != 0) { //防非常
            if (width < height) { //长型处理
                // A ratio of exactly 1.5 matches this first branch, since it is tested before the
                // 1.5 to 2.0 branch.
                if (x > 1 && x <= 1.5) {//高<=宽的1.5倍
                    singleWidth = (int) (y / x);
                    singleHeight = y;
                }
                else if (x >= 1.5 && x < 2.0) {//高>宽的1.5倍,但小于2.0倍
                    singleWidth = (int) (y / 1.5f);
                    singleHeight = (int) (singleWidth * x);
                }
                else if (x >= 2.0) {//高>=宽的2.0倍
                    singleWidth = (int) (y / 1.5f);
                    singleHeight = singleWidth * 2;
                    singleLongPic = true;
                }
            }
            if (width > height) { //宽型处理
                if (x < 0.5) {//长度小于宽度的一般
                    singleWidth = w;
                    singleHeight = w / 2;
                    singleLongPic = true;
                }
                else if (x >= 0.5 && x < 0.667) {//以宽为准
                    singleWidth = w;
                    singleHeight = (int) (w * x);
                }
                else if (x >= 0.667 && x <= 1) {//高度为y准
                    singleWidth = (int) (y / x);
                    singleHeight = y;
                }
            }
            if (width == height) {//以y为准
                singleWidth = y;
                singleHeight = y;
            }
        } else {
            singleWidth = y;
            singleHeight = y;
        }

        TLog.d("ContentPhotoView2", "ContentPhotoView2.computeSingleSize: width=" + width  +
                " height=" + height + " x=" + x + " mSingleWidth=" + singleWidth + " mSingleHeight=" +
                singleHeight + " w=" + w + " y=" + y + " itemW=" + itemWidth);
        // The computed size is written into the existing layout params, replacing whatever size
        // the layout file gave.
        ViewGroup.LayoutParams p = singleImage.getLayoutParams();
        p.width = singleWidth;
        p.height = singleHeight;
        singleImage.setLayoutParams(p);
    }

    /**
     * A long picture gets the long-picture foreground; a plain picture has its foreground cleared;
     * a GIF that is not long keeps whatever foreground it already has.
     */
    private void updateLongPicIcon(ImageView imageView, boolean isLongPic, boolean isGif) {
        if (imageView != null && imageView instanceof ExtendImageView) {
            ExtendImageView v = (ExtendImageView)imageView;
            if (isLongPic) {
                v.setForegroundResource(R.drawable.moment_longpic_icon_foreground);
            } else if (!isGif) {
                v.setForegroundResource(0);
            }
        }
    }

    private ViewGroup picContent;
    /**
     * Three row containers and nine cells in row-major order, filled by the constructor and shown
     * or hidden by layoutImages.
     */
    private ViewGroup[] imageLines = new ViewGroup[3];
    private SquaredImageView[] imageViews = new SquaredImageView[9];
    private ExtendImageView singleImage;
}
