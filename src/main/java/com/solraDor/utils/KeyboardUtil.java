/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager, and that wire
 * fields so a touch or the Next action moves input focus. Hiding needs a window token from a view,
 * so hideKeyboard takes the activity's current focus and passes it to hideKeyboardFor.
 * showKeyboardDelayed requests focus before asking for the keyboard, because the input method is
 * shown for the focused view.
 */
package com.solraDor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 软键盘工具类
 */
public class KeyboardUtil {

    /**
     * 通过 activity和其窗口获取焦点 获取 InputMethodManager实例，使软键盘回缩
     *
     * @param activity 需要隐藏键盘的添加内容所在的activity
     */
    public static void hideKeyboard(Activity activity) {
        // getCurrentFocus() can be null, and then nothing is hidden.
        View focus = activity.getCurrentFocus();
        hideKeyboardFor(activity, focus);
    }

    /**
     * 通过 activity和其窗口获取焦点 获取 InputMethodManager实例，使软键盘回缩，需要手动传入需要回去的焦点View
     *
     * @param activity 需要隐藏键盘的添加内容所在的activity
     * @param focus    需要收起输入键盘的焦点View
     */
    public static void hideKeyboardFor(Activity activity, View focus) {
        if (activity != null) {
            // Without a focused view there is no window token, so the keyboard is left as it is.
            InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS does not close a keyboard that was shown with SHOW_FORCED.
            if (focus != null)
                inputMgr.hideSoftInputFromWindow(focus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 捆绑窗口中的view，view事件屏蔽后，触发隐藏键盘事件
     *
     * @param view     软键盘外的view,给其绑定触摸监听，用来隐藏软键盘
     * @param activity 需要隐藏键盘的添加内容所在的activity
     */
    public static void bindHideKeyboardOnTouch(View view, final Activity activity) {

        // Returns false so the touch still reaches the view's own handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs on every touch event, whether down, move or up, so one gesture may
                // call hideKeyboard several times.
                KeyboardUtil.hideKeyboard(activity);
                return false;
            }
        });

    }

    /**
     * 延迟 显示键盘
     *
     * @param focusEt 获取焦点的输入框
     */
    public static void showKeyboardDelayed(final EditText focusEt) {
        // new Handler() binds to the calling thread's Looper, so call this from the UI thread.
        // Focus and the keyboard are requested 498 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Making the field focusable in touch mode first lets requestFocus succeed while
                // the device is in touch mode.
                focusEt.setFocusableInTouchMode(true);
                focusEt.requestFocus();
                showKeyboard(focusEt);
            }
        }, 498);
    }

    /**
     * 链式方式焦点到下一个EditText
     *
     * @param current 当前Text
     * @param next    要跳转到的Text 下一个
     */
    public static void chainFocusOnEnter(final EditText current, final EditText next) {
        // If either field is null, no listener is set.
        if (current == null || next == null)
            return;

        current.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the Next action moves focus, so the field's IME options must produce
                // IME_ACTION_NEXT for the jump to happen.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    next.requestFocus();
                }
                // Returning true consumes every editor action, not only NEXT, so other IME actions
                // on current get no default handling.
                return true;
            }
        });
    }

    private static void showKeyboard(EditText focusEt) {
        // The manager comes from the field's own context, so no activity is needed.
        InputMethodManager imm = (InputMethodManager) focusEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusEt, 0);
        LogUtil.logDebug("InputMethodManager showInput");
    }

}
