package com.solraDor.utils;

/**
 * 输入监听
 */
public class TextWatcherUtil {

    /**
     * 同 com.solraDor.utils.watcher.ButtonStateBinder
     */
    public static class ButtonStateBinder extends com.solraDor.utils.watcher.ButtonStateBinder {
    }
}
