/*
 * Hosts a comment fragment and forwards key and back presses to it through CommentKeyHandler
 * before the default handling. It picks CommentNewFragment when the intent extra KEY_COMMENT_NEW
 * is 1, and CommentFragment otherwise.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.module.comment.InformationResources;
import com.tencent.gamehelper.ui.information.comment.BaseCommentFragment;
import com.tencent.gamehelper.ui.information.comment.CommentFragment;
import com.tencent.gamehelper.ui.information.comment.CommentKeyHandler;
import com.tencent.gamehelper.ui.information.comment.CommentNewFragment;

/**
 * 评论页面
 */
public class InformationCommentActivity extends BaseActivity
{
	private CommentKeyHandler commentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(InformationResources.Layout.activity_information_comment);
		BaseCommentFragment comment =  getIntent().getIntExtra("KEY_COMMENT_NEW",0) == 1?new CommentNewFragment():new CommentFragment();
		// replace runs on every create, including after restore, so any restored fragment in the
		// container is swapped for the new one.
		getSupportFragmentManager().beginTransaction().replace(InformationResources.Ids.container,comment).commitAllowingStateLoss();
		commentFragment = comment;
		setTitle(this.getString(InformationResources.Strings.comment_title));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (commentFragment != null) {
			commentFragment.onKeyEvent(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if(commentFragment !=null){
			// Back passes a null event, so the handler must accept null; the activity still goes
			// back whatever the handler does.
			commentFragment.onKeyEvent(KeyEvent.KEYCODE_BACK, null);
		}
		// If the default back handling throws, the activity is simply finished.
		try {
			super.onBackPressed();
		} catch (Exception e) {
			finish();
		}
	}
}
