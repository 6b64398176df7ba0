/*
 * Stand-in for the pull-to-refresh library's UI handler (PtrUIHandler): a header
 * such as com.solraDor.ui.ptr.PtrHeader follows the refresh through these calls.
 */
package com.chanven.lib.cptr;

import com.chanven.lib.cptr.indicator.PtrIndicator;

public interface PtrUIHandler {

    /**
     * Back at rest, header hidden (reset).
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * A pull starts from rest (prepare).
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * The refresh begins.
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * The refresh is complete.
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * The header moved. status is the frame's state (2 = prepare, a pull not yet refreshing).
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
