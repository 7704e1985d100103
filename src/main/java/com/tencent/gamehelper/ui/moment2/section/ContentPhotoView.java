/*
 * Shows a feed post's text and image thumbnails, and for a repost (f_type 7) it also shows the
 * repost text outside an inner block that holds the original post's text and images. setup must
 * run before bindFeed, because bindFeed uses the comment context and text builder that setup
 * creates. bindFeed clears the previous content, builds and truncates the text spans, then calls
 * layoutImages. layoutImages sizes a single image by its aspect ratio, or lays out several images
 * in rows of two or three inside a RelativeLayout, chained by view IDs from 10000 upward. Clicks
 * are told apart by view ID, and on the two single moment activities the images and URLs are
 * handed to the shared ContentGifLoader.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.guide.GuideStatReporter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.moment.router.MomentRouters;
import com.tencent.gamehelper.stat.app.AppActionType;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity2;
import com.tencent.gamehelper.ui.moment.TopicTextBuilder;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.section.CiecleLabelSimpView;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.ContentGifLoader;
import com.tencent.gamehelper.ui.moment2.FeedBehaviorReporter;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName ContentPhotoView.java
 * @Description 带图片的内容布局
 */
public class ContentPhotoView extends ContentBaseView<FeedItem> implements View.OnClickListener, MessageListener {
    /**
     * Kept from the constructor and used to create the image views, the icons and the span
     * helpers.
     */
    private Context context = null;

    private RelativeLayout picContainer = null;
    private TextView innerText = null;
    private ViewGroup innerBkg = null;
    private TextView outerText = null;
    /**
     * Image views of the current bind, indexed by image position; set to null when the bound post
     * has no thumbnails, which registerImageGroup checks.
     */
    private ImageView[] imageViews = null;
    /**
     * Refreshed only when the bound post contains a GIF, and then passed to ContentGifLoader
     * together with originalUrls.
     */
    private List<String> thumbnailUrls = new ArrayList<>();
    private List<String> originalUrls = new ArrayList<>();

    /**
     * One entry per image, holding the position as a string and the original URL; onClick passes
     * the whole list to the image preview.
     */
    private ArrayList<ImgUri> imgUris = new ArrayList<>();

    //图片布局参数
    private int imageHeight = 0;
    /**
     * Used only for a single image, where computeImageSize sets it; grid rows work out their own
     * cell size.
     */
    private int imageWidth = 0;

    /**
     * Screen width minus 16dp on each side; for example a 1080px screen at 3x density gives 1080 -
     * 48*2 = 984.
     */
    private int maxImageWidth;
    private int gridSpace;
    /**
     * Half of maxImageWidth less one gap; with 984 and a 12px gap this is (984 - 12) / 2 = 486.
     */
    private int cellSize;

    //GIF标记布局大小，单位dp
    private int gifIconWidth = DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 24f);
    /**
     * The long-picture icon also uses this size.
     */
    private int gifIconHeight = DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 16f);

    //文字大小
    private float textSize = GameEnv.getInstance().getContext().getResources().getDimension(AppResources.DimenRes.d3);

    /**
     * Set by computeImageSize and read by layoutImages only in the single-image case.
     */
    private boolean isLongPic = false;

    private CommentContext commentManager;
    private SpanFactory actionHelper;

    private FeedItem feedItem;

    private CiecleLabelSimpView forwardCircleView;

    private MessageCenter msgCenter;

    private TopicTextBuilder textFormatter;

    /**
     * bkg selects the framed inner block that a reposted post uses, or no background and no
     * padding.
     */
    public ContentPhotoView(Context context, boolean bkg) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_content_photo_view, this, true);
        picContainer = (RelativeLayout) view.findViewById(AppResources.IdRes.pic_content);
        outerText = (TextView) view.findViewById(AppResources.IdRes.textview_outer);
        innerText = (TextView) view.findViewById(AppResources.IdRes.textview_inner);
        innerBkg = (ViewGroup) view.findViewById(AppResources.IdRes.inner_bkg);
        innerBkg.setOnClickListener(this);
        forwardCircleView = (CiecleLabelSimpView) view.findViewById(AppResources.IdRes.forward_circle_view);

        if (bkg) {
            //带背景
            innerBkg.setBackground(context.getResources().getDrawable(AppResources.DrawableRes2.moment_forward_bkg_shape));
            int bkgPddding = this.context.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_text_img_space);
            // Side padding is a third of the vertical padding, so 30px top and bottom gives 10px
            // left and right.
            int tb = bkgPddding / 3;
            innerBkg.setPadding(tb, bkgPddding, tb, bkgPddding);
        } else {
            innerBkg.setBackground(null);
            innerBkg.setPadding(0, 0, 0, 0);
        }

        //根据padding计算最大图片宽度
        maxImageWidth = ScreenUtil.getScreenWidth(this.context) - DisplayUtil.dpToPx(this.context, 16.0f) * 2;
        gridSpace = context.getResources().getDimensionPixelSize(AppResources.DimenRes.moment_gridview_space);
        cellSize = (maxImageWidth - gridSpace) / 2;
    }


    @Override
    public void setup(Activity activity, MessageDispatcher dispatcher, ContextWrapper contextWrapper) {
        super.setup(activity, dispatcher, contextWrapper);
        // Stores the dispatcher and registers this view with a new MessageCenter.
        initMsgCenter(dispatcher);

        // Each view gets its own CommentContext; bindFeed sets the post IDs on it each time a feed
        // is bound.
        commentManager = new CommentContext();
        commentManager.listener = contextWrapper.commentListener;
        actionHelper = new SpanFactory(context, commentManager, null);

        textFormatter = new TopicTextBuilder(context, actionHelper);
    }


    @Override
    protected void initMsgCenter(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        msgCenter = new MessageCenter(dispatcher);

        // Only MSG_TEST is registered, and onMessage ignores it.
        msgCenter.register(MsgId.MSG_TEST, this);
    }


    @Override
    public void bindFeed(FeedItem feedItem) {
        this.feedItem = feedItem;
        // commentManager is null until setup has run.
        commentManager.setIds(feedItem.f_feedId, feedItem.f_userId);       //给评论管理器动态设置IDs

        //复用View，需要先清空已经添加的v
        picContainer.removeAllViews();

        //清除listeners
        outerText.setOnClickListener(null);
        // The click listeners are cleared so that a rebind gives outer text a listener only when
        // it is truncated.
        innerText.setOnClickListener(null);

        SpannableStringBuilder innerSpan = null;
        PhotoForm contentForm = null;
        // In a repost, the post's own contentForm is a TextForm, and the images and text come from
        // forwardFeed, whose contentForm is cast to PhotoForm.
        if (feedItem.f_type == 7) {
            //转发类型的情况，需要组合文本了
            TextForm outerForm = (TextForm) feedItem.contentForm;      //转发的文字
            SpannableStringBuilder outerSpan = textFormatter.buildPrefixedText(outerText, outerForm.text, feedItem);
            if (!TextUtils.isEmpty(outerSpan)) {
                //转发消息
                outerText.setVisibility(VISIBLE);
                // maxLength and ellipsisText come from the base class; with maxLength 100 and a
                // 150-char span, characters 100 to 149 are deleted and the ellipsis is added, and
                // only then does outer text open the post on click.
                if (outerSpan.length() > maxLength) {
                    outerSpan.delete(maxLength, outerSpan.length());
                    outerSpan.append(ellipsisText);
                    outerText.setOnClickListener(this);
                }
                outerText.setText(outerSpan);
                //点击和长按需要区分，触发不同的事件
                outerText.setMovementMethod(new LongPressLinkMovementMethod());
            } else {
                //可能转发消息是个图
                outerText.setText("");
                // Outer text is hidden when the repost adds no text of its own.
                outerText.setVisibility(GONE);
            }

            //转发圈
            forwardCircleView.bindFeed(feedItem.forwardFeed);

            //转发原动态
            FeedItem forwardFeed = feedItem.forwardFeed;
            contentForm = (PhotoForm) forwardFeed.contentForm;
            if (contentForm != null) {
                // The forwarded post's text uses the header builder, while a plain post's text
                // uses the prefixed builder.
                innerSpan = textFormatter.buildHeaderText(innerText, contentForm.text, forwardFeed);
            }
        } else {
            outerText.setVisibility(GONE);
            contentForm = (PhotoForm) feedItem.contentForm;
            if (contentForm != null) {
                innerSpan = textFormatter.buildPrefixedText(innerText, contentForm.text, feedItem);
            }
        }

        //设置文本
        if (!TextUtils.isEmpty(innerSpan)) {
            innerText.setVisibility(VISIBLE);
            if (innerSpan.length() > maxLength) {
                innerSpan.delete(maxLength, innerSpan.length());
                innerSpan.append(ellipsisText);
            }
            innerText.setOnClickListener(this);
            innerText.setText(innerSpan);
            //点击和长按需要区分，触发不同的事件
            innerText.setMovementMethod(new LongPressLinkMovementMethod());
        } else {
            //可能转发消息是个图
            innerText.setText("");
            innerText.setVisibility(GONE);
        }

        // With no thumbnails, the GIF tag is set false and imageViews is set to null, so
        // registerImageGroup does nothing for this bind.
        if (contentForm == null || contentForm.thumbnail.size() <= 0) {
            setTag(AppResources.IdRes.gif_tag, false);
            imageViews = null;
            return;
        }

        layoutImages(contentForm.thumbnail.size(), contentForm.width, contentForm.height,
                contentForm.thumbnail, contentForm.original);
    }


    @Override
    public void onTextAction(int atColor, String action) {
        // Colors the first case-insensitive match of action in both the inner and the outer text.
        if (!TextUtils.isEmpty(action)) {
            //innerText, 修改颜色(不需要修改形状)
            if (innerText != null) {
                highlightInner(atColor, action);
            }

            //outerText, 修改颜色(不需要修改形状)
            if (outerText != null) {
                highlightOuter(atColor, action);
            }
        }
    }


    /**
     * 内层文字高亮
     */
    private void highlightInner(int atColor, String account) {
        // The text is rebuilt from its plain string, so the new text carries only this color span.
        String innerStr = innerText.getText().toString();
        if (!TextUtils.isEmpty(innerStr)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(innerStr);
            // The search runs on lowercased copies; for "hi @bob" and account "@Bob" the index is
            // 3 and the span covers 3 to 7.
            int startIndex = innerStr.toLowerCase().indexOf(account.toLowerCase());
            if (startIndex != -1) {
                stringBuilder.setSpan(new ForegroundColorSpan(atColor), startIndex, startIndex + account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                innerText.setText(stringBuilder);
            }
        }
    }

    /**
     * 转发文字高亮
     */
    private void highlightOuter(int atColor, String account) {
        String outerStr = outerText.getText().toString();
        if (!TextUtils.isEmpty(outerStr)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(outerStr);
            // Same lowercase search as highlightInner, applied to the repost text.
            int startIndex = outerStr.toLowerCase().indexOf(account.toLowerCase());
            if (startIndex != -1) {
                stringBuilder.setSpan(new ForegroundColorSpan(atColor), startIndex, startIndex + account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                outerText.setText(stringBuilder);
            }
        }
    }


    /**
     * Intentionally empty; the registered message needs no handling here.
     */
    @Override
    public void onMessage(MsgId msgId, Object obj) {
    }


    @Override
    public void onClick(View view) {
        // The three text and background views are matched by ID; any other view that reaches here
        // is an image.
        if (view.getId() == AppResources.IdRes.textview_outer) {
            //转发文字点击事件
            openMoment(feedItem.f_gameId, feedItem.f_feedId);
            FeedBehaviorReporter.getInstance().report(wrapper.gameId, feedItem, AppActionType.action_type_click);
        } else if (view.getId() == AppResources.IdRes.textview_inner) {
            //内层文字点击事件
            if (wrapper.sourceType == 3) {
                //当前页不能点击
                return;
            }
            // For a repost, inner text opens the forwarded post; otherwise it opens this post.
            long feedId = (feedItem.f_type != 7) ? feedItem.f_feedId : feedItem.forwardFeed.f_feedId;
            openMoment(feedItem.f_gameId, feedId);
            FeedBehaviorReporter.getInstance().report(wrapper.gameId, feedItem, AppActionType.action_type_click);
        } else if (view.getId() == AppResources.IdRes.inner_bkg) {
            //内层背景点击事件
            if (wrapper.sourceType == 3) {
                //当前页不能点击
                return;
            }
            // The background chooses by whether forwardFeed is present rather than by f_type.
            long feedId = (feedItem.forwardFeed != null) ? feedItem.forwardFeed.f_feedId : feedItem.f_feedId;   //没有转发动态，点击自己，否则就是转发
            openMoment(feedItem.f_gameId, feedId);
            FeedBehaviorReporter.getInstance().report(wrapper.gameId, feedItem, AppActionType.action_type_click);
        } else {
            //图片点击事件
            int selIndex = view.getId() - 10000;
            MomentRouters.ImagePreviewRouter.openImagePreview(context, selIndex, false, imgUris);

            //通知统计
            GuideStatReporter.reportEvent23403();
        }
    }


    private void layoutImages(int count, int width, int height, List<String> thumbnails, List<String> originals) {
        //准备图片容器
        imageViews = new ImageView[count];
        imageWidth = cellSize;
        imageHeight = cellSize;

        //图片区域在innerText的下面
        RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(picContainer.getLayoutParams());
        picParams.addRule(RelativeLayout.BELOW, AppResources.IdRes.textview_inner);

        boolean gifFlag = false;

        // Each case lists its row widths; for example 7 images give rows of 2, 2 and 3, with the
        // third row anchored below ID 10002, the first image of the second row.
        switch (count) {
            case 1:
                //一个图片的时候，按原图宽高比例显示
                computeImageSize(width, height);
                addFirstImage();
                // A GIF original gets the GIF icon in the loop below instead of the long-picture
                // icon.
                if (isLongPic && !originals.get(0).toLowerCase().endsWith(".gif")) {
                    addLongPicIcon(imageViews[0]);
                }
                break;
            case 2:
                addImageGrid(2, 0, 0);
                break;
            case 3:
                addImageGrid(3, 0, 0);
                break;
            case 4:
                addImageGrid(2, 0, 0);
                addImageGrid(2, 2, 10000);  //下一行以上一行第一张图为基准，所以需要指定ID，用于相对布局
                break;
            case 5:
                addImageGrid(2, 0, 0);
                addImageGrid(3, 2, 10000);
                break;
            case 6:
                addImageGrid(3, 0, 0);
                addImageGrid(3, 3, 10000);
                break;
            case 7:
                addImageGrid(2, 0, 0);
                addImageGrid(2, 2, 10000);
                addImageGrid(3, 4, 10002);
                break;
            case 8:
                addImageGrid(2, 0, 0);
                // Eight images give rows of 2, 3 and 3; the third row starts at index 5 and sits
                // below 10002, the first image of the second row.
                addImageGrid(3, 2, 10000);
                addImageGrid(3, 5, 10002);
                break;
            case 9:
                addImageGrid(3, 0, 0);
                addImageGrid(3, 3, 10000);
                addImageGrid(3, 6, 10003);
                break;
            default:
                break;
        }


        //设置listener并加载图片
        imgUris.clear();
        for (int i = 0; i < count; i++) {
            imageViews[i].setOnClickListener(this);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageRequests.loadImageWithOptions(thumbnails.get(i), imageViews[i], ImageOptionPresets.placeholderOptions);
            imgUris.add(i, new ImgUri("" + i, originals.get(i)));

            // GIF is judged by the original URL's suffix, ignoring case, so "a.GIF" counts.
            if (!TextUtils.isEmpty(originals.get(i)) && originals.get(i).toLowerCase().endsWith(".gif")) {
                addGifIcon(imageViews[i]);
                gifFlag = true;
            }
        }

        // The tag records whether this bind shows at least one GIF.
        setTag(AppResources.IdRes.gif_tag, false);
        if (gifFlag) {
            setTag(AppResources.IdRes.gif_tag, true);
            // Without a GIF these lists keep the URLs of an earlier bind.
            thumbnailUrls.clear();
            thumbnailUrls.addAll(thumbnails);
            originalUrls.clear();
            originalUrls.addAll(originals);
        }

        // Images are registered with the loader only when the host activity is one of the two
        // single moment activities.
        if (activity != null) {
            if (activity instanceof SingleMomentActivity2 || activity instanceof SingleMomentActivity) {
                registerImageGroup();
            }
        }
    }


    /**
     * Gives the container, the image views and the URL lists to the ContentGifLoader singleton,
     * and skips this when that loader already holds this picContainer.
     */
    public void registerImageGroup() {
        //所有的imageview，用于动画
        if (imageViews != null) {
            //避免对同一个容器重复注册
            if (ContentGifLoader.getInstance().getContainer() != picContainer) {
                // Copies the array into a list, which is the form the loader takes.
                List imageViewList = new ArrayList<>();
                imageViewList.addAll(Arrays.asList(imageViews));

                //传入容器、图片列表和图片地址
                ContentGifLoader.getInstance().start(picContainer, imageViewList, thumbnailUrls, originalUrls);
            }
        }
    }


    /**
     * Worked examples with maxImageWidth 984 and gap 12: 2000x1000 gives 984x492; 3000x1000 gives
     * 984x320 as a long picture; 400x300 gives 984x738; 1000x2000 gives 486x972; 1000x3000 gives
     * 486x984 as a long picture.
     */
    private void computeImageSize(int width, int height) {
        isLongPic = false;
        // A missing dimension or a square image falls back to a square cell.
        if (width == 0 || height == 0 || width == height) {
            imageWidth = cellSize;
            imageHeight = cellSize;
            return;
        }
        imageWidth = width;
        imageHeight = height;

        float ratio = height * 1.0f / width;
        if (width > height) {
            //横图
            if (width >= maxImageWidth) {
                imageWidth = maxImageWidth;

                double widthHeightRatio = (width * 1.0) / height;
                // The threshold works out to about 2.67; a wider landscape image gets a fixed
                // one-third-width strip height.
                if (widthHeightRatio > 1.7777778F * 1.5) {
                    //判定为长图
                    imageHeight = (maxImageWidth - gridSpace * 2) / 3;
                    isLongPic = true;
                } else {
                    imageHeight = (int) (imageWidth * ratio);
                }
            } else {
                //始终最大宽度显示
                imageWidth = maxImageWidth;
                imageHeight = (int) (imageWidth * ratio);
            }
        } else {
            //竖图
            imageWidth = (maxImageWidth - gridSpace) / 2;

            double heightWidthRatio = (height * 1.0) / width;
            // A portrait image above the same ratio is capped at a height of maxImageWidth.
            if (heightWidthRatio > 1.7777778F * 1.5) {
                //判定为长图
                imageHeight = maxImageWidth;
                isLongPic = true;
            } else {
                imageHeight = (int) (imageWidth * ratio);
            }
        }
    }

    /**
     * The single image takes ID 10000 and has no position rules, so it sits at the container's top
     * left.
     */
    private void addFirstImage() {
        //初始化第一张图片
        int imgId = 10000;
        imageViews[0] = new ImageView(context);
        imageViews[0].setId(imgId);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageViews[0].setLayoutParams(iconParams);
        picContainer.addView(imageViews[0], iconParams);
    }

    /**
     * 添加一行n张图片，并计算图片大小。n为列数。
     *
     * @param numColumn 列数
     * @param start     起始图片序号
     * @param belowId   上一行第一张图片的ID
     */
    private void addImageGrid(int numColumn, int start, int belowId) {
        // An out-of-range start, or a row that would run past the array, adds nothing and leaves
        // those slots null.
        if (start >= imageViews.length || start < 0) {
            return;
        }

        int minusNum = start + (numColumn - 1);
        if (minusNum >= imageViews.length) {
            return;
        }

        if (numColumn == 0) {
            return;
        }

        // Cell width is the row width minus the gaps, split evenly: 3 columns give (984 - 24) / 3
        // = 320 and 2 columns give 486.
        int sizeW = (maxImageWidth - gridSpace * (numColumn - 1)) / numColumn;

        for (int i = 0; i < numColumn; i++) {
            int position = start + i;
            // IDs follow 10000 plus position, which onClick decodes and which later rows use as
            // belowId anchors.
            int rid = start + i + 10000;

            ImageView imgView = new ImageView(context);
            imgView.setId(rid);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeW, sizeW);

            if (i == 0) {
                //每行第一张图片，位于上一行第一张的下方
                if (start > 0) {
                    params.addRule(RelativeLayout.BELOW, belowId);
                    params.addRule(RelativeLayout.ALIGN_LEFT, belowId);
                    params.topMargin = gridSpace;
                }
            } else {
                //其余图片位于前一张右侧，底部对齐
                params.addRule(RelativeLayout.RIGHT_OF, rid - 1);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, rid - 1);
                params.leftMargin = gridSpace;
            }
            imgView.setLayoutParams(params);

            imageViews[position] = imgView;
            picContainer.addView(imgView);
        }
    }

    /**
     * 如果发现是GIF动画，就在图片右下角添加一个GifIcon提醒用户
     *
     * @param view          添加GifIcon的目标View，一般这是ImageView
     */
    private void addGifIcon(ImageView view) {
        // The icon is anchored to the image's bottom-right by ID within picContainer, and it is
        // added after the image so it draws above it.
        if (view == null) {
            return;
        }

        ImageView gifIcon = new ImageView(context);
        gifIcon.setImageResource(AppResources.DrawableRes2.moment_gif_icon);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(gifIconWidth, gifIconHeight);
        iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, view.getId());
        iconParams.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
        picContainer.addView(gifIcon, iconParams);
    }

    /**
     * Marks a long picture with the same size and bottom-right anchoring as the GIF icon.
     */
    private void addLongPicIcon(ImageView view) {
        if (view == null) {
            return;
        }

        ImageView longPicIcon = new ImageView(context);
        longPicIcon.setImageResource(AppResources.DrawableRes2.moment_longpic_icon);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(gifIconWidth, gifIconHeight);
        iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, view.getId());
        iconParams.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
        picContainer.addView(longPicIcon, iconParams);
    }
}
