/*
 * Keeps a view enabled only while every EditText bound to it has text. Bindings are grouped per
 * target in a static map with weak keys, and each bound field's watcher rechecks the whole group
 * after any edit.
 */
package com.solraDor.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 输入监听
 */
public class TextWatcherUtil {

    /**
     * 输入框与按钮绑定: 绑定到同一按钮的输入框都有内容时按钮可用, 否则不可用
     */
    public static class ButtonStateBinder {

        /**
         * Keys are held weakly, so an entry can go away once its target view is no longer
         * referenced elsewhere.
         */
        private static final Map<View, List<EditText>> bindings = new WeakHashMap<View, List<EditText>>();

        public static void bind(EditText editText, final View target) {
            List<EditText> edits = bindings.get(target);
            if (edits == null) {
                edits = new ArrayList<EditText>();
                bindings.put(target, edits);
            }
            // Binding the same field twice adds it to the list twice and adds a second watcher,
            // and the check gives the same result.
            edits.add(editText);
            final List<EditText> bound = edits;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean filled = true;
                    for (EditText edit : bound) {
                        if (edit.getText().length() == 0) {
                            filled = false;
                        }
                    }
                    // Nothing runs at bind time, so the target keeps its current enabled state
                    // until one of its fields changes.
                    target.setEnabled(filled);
                }
            });
        }
    }
}
