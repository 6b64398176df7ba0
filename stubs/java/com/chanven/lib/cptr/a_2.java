/*
 * Stand-in for the pull-to-refresh library's PtrDefaultHandler under its short name a_2, whose
 * subclasses give the refresh as a(frame).
 */
package com.chanven.lib.cptr;

public abstract class a_2 extends PtrDefaultHandler {

    /**
     * A refresh begins (onRefreshBegin).
     */
    public abstract void a(PtrFrameLayout frame);

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        a(frame);
    }
}
