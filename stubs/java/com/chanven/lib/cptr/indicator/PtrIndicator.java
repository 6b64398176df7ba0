/*
 * Stand-in for the pull-to-refresh library's position indicator (PtrIndicator, short name a.a_2):
 * how far the content is pulled down, now (k) and before the last move (j), in pixels.
 */
package com.chanven.lib.cptr.a;

public class a_2 {

    private int currentPos;
    private int lastPos;

    public int k() {
        return currentPos;
    }

    public int j() {
        return lastPos;
    }

    public void moveTo(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }
}
