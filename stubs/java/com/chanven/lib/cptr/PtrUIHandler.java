/*
 * Stand-in for the pull-to-refresh library's UI handler (PtrUIHandler, short name c_2): a header
 * such as com.solraDor.ui.ptr.PtrHeader follows the refresh through these calls.
 */
package com.chanven.lib.cptr;

public interface c_2 {

    /**
     * Back at rest, header hidden (reset).
     */
    void a(PtrFrameLayout frame);

    /**
     * A pull starts from rest (prepare).
     */
    void b(PtrFrameLayout frame);

    /**
     * The refresh begins.
     */
    void c(PtrFrameLayout frame);

    /**
     * The refresh is complete.
     */
    void d(PtrFrameLayout frame);

    /**
     * The header moved. status is the frame's state (2 = prepare, a pull not yet refreshing).
     */
    void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.a.a_2 indicator);
}
