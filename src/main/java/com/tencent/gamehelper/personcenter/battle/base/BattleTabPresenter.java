package com.tencent.gamehelper.personcenter.battle.base;

/**
 * The presenter of a home page as its battle tabs see it: whether the page's data has loaded (a tab
 * shows its refresh state by it). HomePageTabFactory is one.
 */
public interface BattleTabPresenter {
    boolean isLoaded();
}
