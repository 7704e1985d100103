package com.tencent.gamehelper.ui.account.deactive;

import com.tencent.gamehelper.BaseActivity;

/**
 * Base of the account deactivation screens (introduction, agreement, conditions, phone check,
 * data confirmation). Each step cancels the flow with result 10000 (see CancelButtonHelper).
 */
public class DeactiveBaseActivity extends BaseActivity {
}
