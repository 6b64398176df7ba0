/*
 * Stand-in for the pull-to-refresh library's PtrHandler (com.chanven CommonPullToRefresh): what a
 * PtrFrameLayout asks before a pull (may it refresh now?) and tells when a refresh begins.
 */
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
