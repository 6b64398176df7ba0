/*
 * Stand-in for the pull-to-refresh library's position indicator (PtrIndicator):
 * how far the content is pulled down, now (getCurrentPosY) and before the last move (getLastPosY), in pixels.
 */
package com.chanven.lib.cptr.indicator;

public class PtrIndicator {

    private int currentPos;
    private int lastPos;

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    public void moveTo(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }
}
