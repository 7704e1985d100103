/*
 * Opens moment screens through Router by building a route URI with RouteUriBuilder that carries
 * simple options as URI parameters, while the serializable payload, an information bean or an
 * image list, travels in a Bundle passed to Router.open with it. One helper opens the information
 * detail screen; the image preview helpers choose their route path from the current game.
 */
package com.tencent.gamehelper.moment.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.bible.router.ui.Router;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;

/**
 * @desc: 动态模块对外提供的url scheme定义在此处
 */
public interface MomentRouters {
	/**
	 * 跳转资讯详情
	 */
	class InformationDetailRouter{
		/**
		 * detailType, comment target id, comment count and title become URI parameters; the bean
		 * is passed only through the Bundle under "information_detail_bean".
		 */
		public static void openInformationDetail(Context context, final InformationBean bean, final long detailType, final String momentCommentId,
												 final int allCommentNum, final String momentTitle){
			Uri uri = new RouteUriBuilder(context)
					.withPath("infodetail")
					.withParam("information_detail_type", detailType)
					.withParam("information_comment_target_id", momentCommentId)
					.withParam("information_comment_amount", allCommentNum)
					.withParam("information_detail_title", momentTitle)
					.build();

			Bundle bundle = new Bundle();
			bundle.putSerializable("information_detail_bean", bean);
			Router.open(context, uri, bundle);
		}
	}

	/**
	 * 跳转图片预览
	 */
	class ImagePreviewRouter{
		/**
		 * 跳转图片预览
		 */
		public static void openImagePreview(final Context context, final int index, final boolean needSaveFucntion, final ArrayList<ImgUri> uris){
			// Convenience overload that passes false for hideBottomFunctionLayout.
			openImagePreview(context, index, needSaveFucntion, false, uris);
		}

		public static void openImagePreview(final Context context, final int index, final boolean needSaveFucntion, final boolean hideBottomFunctionLayout, final ArrayList<ImgUri> uris){
			RouteUriBuilder routeUriBuilder = new RouteUriBuilder(context);
			GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
			// The path switches to "headpage_ex" only when a current game exists and its id is
			// 20001; with no current game, "headpage" is used.
			if (gameItem != null && gameItem.f_gameId == 20001) {
				routeUriBuilder.withPath("headpage_ex");
			} else {
				routeUriBuilder.withPath("headpage");
			}

			// needSaveFucntion is written unchanged as PREVIEW_WITHOUT_SAVE_FUNCTION; HONOR_IMG is
			// always false and IMG_PREVIEW_TYPE always 2.
			Uri uri = routeUriBuilder
					.withParam("IMG_PREVIEW_INDEX", index)
					.withParam("PREVIEW_WITHOUT_SAVE_FUNCTION", needSaveFucntion)
					.withParam("HIDE_BOTTOM_FUNCTION_LAYOUT", hideBottomFunctionLayout)
					.withParam("HONOR_IMG", false)
					.withParam("IMG_PREVIEW_TYPE", 2)
					.build();

			Bundle data = new Bundle();
			// putSerializable needs the list and its ImgUri elements to be serializable for the
			// payload to survive being passed to the target screen.
			data.putSerializable("IMG_PREVIEW_DATA", uris);
			Router.open(context, uri, data);
		}
	}
}
