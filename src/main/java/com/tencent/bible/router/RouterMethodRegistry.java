/*
 * Runs each route and method registrar once with the given context, in the order listed;
 * RouterManager2.initMethods calls it with the application context.
 */
package com.tencent.bible.router;

import android.content.Context;

import com.tencent.bible.router.method.ChatMethodRegistrar;
import com.tencent.bible.router.method.InfoMethodRegistrar;
import com.tencent.bible.router.method.MomentMethodRegistrar;
import com.tencent.bible.router.method.RoleMethodRegistrar;
import com.tencent.bible.router.ui.InformationRoutes;
import com.tencent.bible.router.ui.SelectContactRoutes;
import com.tencent.bible.router.ui.SingleMomentRoutes;
import com.tencent.bible.router.ui.UiRoutes;

public class RouterMethodRegistry
{
	/**
	 * No call is guarded, so an exception thrown by one registrar stops every registrar after it.
	 */
	public static void registerAll(Context context)
	{
		RoleMethodRegistrar.registerRoleMethods(context);
		UiRoutes.registerRoutes(context);
		ChatMethodRegistrar.registerChatMethods(context);
		SelectContactRoutes.registerRoutes(context);
		MomentMethodRegistrar.registerMomentMethods(context);
		SingleMomentRoutes.registerRoutes(context);
		InfoMethodRegistrar.registerInfoMethods(context);
		InformationRoutes.registerRoutes(context);
	}
}
