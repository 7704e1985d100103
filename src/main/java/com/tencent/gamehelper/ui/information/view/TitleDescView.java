/*
 * Shows a title with an optional action label on its right. A constructor inflates the layout,
 * bindViews binds the fields and sets the click handler, and bindData fills them. bindViews must
 * run before bindData. bindData parses the item's f_param JSON into the label text and a "button"
 * object. Tapping the label passes that object to UriRouter.openJson.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.app.res.AppResource;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;

import org.json.JSONObject;

public class TitleDescView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private AdapterParams binding;
    private InfoItemData item;

    /**
     * Both are read from f_param on each bindData, and buttonJson is what a click opens.
     */
    private String buttonText;
    private JSONObject buttonJson;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.title)
    TextView mTvTitle;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.function)
    TextView mTvFunction;

    public TitleDescView(Context context) {
        super(context);
        initView(context);
    }

    public TitleDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResource.Layout2.layout_title_desc, this, true);
    }

    public void bindViews(AdapterParams binding) {
        this.binding = binding;
        ButterKnife.bind(this);
        mTvFunction.setOnClickListener(this);
    }

    public void bindData(InfoItemData item) {
        if (item == null || item.information == null) {
            return;
        }

        this.item = item;
        mTvTitle.setText(item.information.f_title);

        // The label is hidden when there is no param or the item asks for the title only.
        if (TextUtils.isEmpty(item.information.f_param) || item.information.isShowTitleOnly) {
            mTvFunction.setVisibility(View.GONE);
        } else {
            mTvFunction.setVisibility(View.VISIBLE);

            try {
                // optString gives "" when "text" is absent, and optJSONObject gives null when
                // "button" is absent.
                JSONObject json = new JSONObject(item.information.f_param);
                buttonText = json.optString("text");
                buttonJson = json.optJSONObject("button");
            } catch (Throwable t) {
                // Bad JSON clears both, so the label is blank and a click does nothing instead of
                // opening the previous item's target.
                buttonText = "";
                buttonJson = null;
                t.printStackTrace();
            }

            mTvFunction.setText(buttonText);
        }
    }

    public void setArrowVisible(boolean visible) {

        // Passing 0 removes the right drawable, and the padding is set either way.
        mTvFunction.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? AppResource.Drawable2.double_arrow_right_grey : 0, 0);
        mTvFunction.setCompoundDrawablePadding(DensityUtils.dipToPx(getContext(), 8));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case AppResource.ViewIds.function:
                // When buttonJson is null the click is ignored.
                if (buttonJson != null) {
                    UriRouter.openJson(context, buttonJson);
                }
                break;
        }
    }
}
