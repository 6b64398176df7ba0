/*
 * Stand-in for the pull-to-refresh library's PtrDefaultHandler: a PtrHandler that lets a pull
 * start only while the content is scrolled to its top. Subclasses give onRefreshBegin.
 */
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
