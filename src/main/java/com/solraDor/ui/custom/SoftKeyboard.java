/*
 * Provides an in-app numeric keypad that replaces the system keyboard for one EditText. The
 * constructor adds the keypad view to a RelativeLayout hidden. attach() binds the field and the
 * view to shift, and must run before show(), hide() or any key press, since those use the bound
 * field. Showing hides the system IME, slides the keypad up by keyboardHeight, and lifts the
 * anchor so that the field sits anchorMargin below the anchor's top. Digit and delete keys edit
 * the field's text at its selection.
 */
package com.solraDor.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.utils.AppHelper;
import com.solraDor.utils.LogUtil;

public class SoftKeyboard {

    //
    // events
    //

    public interface DoneCallback {
        void onDone();
    }

    //
    // state
    //

    private static int keyboardHeight;
    private static int anchorMargin;

    private View keyboardView;
    private View anchorView;
    private EditText editText;
    private TextView doneButton;
    /**
     * Starts true so that the first focus change after attach() is swallowed and does not open the
     * keypad by itself.
     */
    private boolean ignoreFocus = true;
    private boolean shown;
    private DoneCallback doneCallback;


    /**
     * -1 means the offset has not been measured yet. getAnchorOffset fills it once, and
     * setViewOffset treats -1 as "do nothing".
     */
    private int anchorOffset = -1;

    private Context context;

    //
    // constructor
    //

    public SoftKeyboard(Context context, RelativeLayout layout) {
        this.context = context;
        LayoutInflater inflator = LayoutInflater.from(context);
        this.keyboardView = inflator.inflate(R.layout.softkeyboard, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.addView(this.keyboardView, params);
        this.initViews();
    }

    //
    // public
    //

    public void attach(EditText editText, View anchor) {
        this.editText = editText;
        this.anchorView = anchor;

        // Stops the system IME from opening on focus. Before Lollipop the fallback clears the
        // input type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            this.editText.setShowSoftInputOnFocus(false);
        }else {
            this.editText.setInputType(EditorInfo.TYPE_NULL);
        }


        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtil.logMessage("onFocusChange, hasFocus:" + hasFocus);
                if (ignoreFocus) {
                    ignoreFocus = false;
                    return;
                }
                // Focus decides visibility after the first event: gaining focus shows the keypad
                // and losing it hides the keypad.
                if (hasFocus)
                    SoftKeyboard.this.show();
                else
                    SoftKeyboard.this.hide();
            }
        });

        // Tapping a field that already has focus fires no focus change, so the click listener
        // reopens a hidden keypad.
        this.editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!shown) {
                    SoftKeyboard.this.show();
                }
            }
        });
    }

    /**
     * The done button stays GONE until this is called. Calling it again replaces the label and the
     * callback.
     */
    public void setDoneButton(String label, DoneCallback callback) {
        this.doneButton.setVisibility(View.VISIBLE);
        this.doneButton.setText(label);
        this.doneCallback = callback;
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SoftKeyboard.this.doneCallback != null)
                    SoftKeyboard.this.doneCallback.onDone();
            }
        });
    }

    /**
     * Consumes BACK only while the keypad is shown, so the caller can return true from its own key
     * handling. Any other key, or any key while hidden, returns false.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (!this.shown || keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        this.hide();
        return true;
    }

    /**
     * show() does not check shown, so each call restarts the slide-in from keyboardHeight.
     */
    public void show() {
        LogUtil.logMessage("show keyboard");
        this.hideKeyboardWindow();
        this.animateIn();
        this.setViewOffset(this.anchorView, this.getAnchorOffset());
        this.shown = true;
    }

    public void hide() {
        LogUtil.logMessage("hide keyboard");
        this.animateOut();
        this.setViewOffset(this.anchorView, 0);
        this.shown = false;
    }

    //
    // private
    //

    // View offsets

    private int getOffsetTop(View view, View ancestorView) {
        int top = view.getTop();
        if(((View) view.getParent()).getId() != ancestorView.getId()) {
            top += getOffsetTop((View) view.getParent(), ancestorView);
        }
        return top;
    }

    /**
     * Measured once and cached, so later layout changes are not picked up. Example: offset 340
     * with an 8 dp margin of 24 px gives 316.
     */
    private int getAnchorOffset() {
        if (this.anchorOffset == -1 && this.editText != null && this.anchorView != null) {
            this.anchorOffset = this.getOffsetTop(this.editText, this.anchorView)
                    - SoftKeyboard.anchorMargin;
        }
        return this.anchorOffset;
    }

    private void setViewOffset(View view, int yOffset) {
        if (view == null || yOffset == -1)
            return;
        // Negated so that the anchor moves up by the offset. hide() passes 0 to put it back.
        view.setTranslationY(-yOffset);
    }

    // keyboard window handling

    private void hideKeyboardWindow() {
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (this.editText != null)
            imm.hideSoftInputFromWindow(this.editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // editing
    private void deleteDigit() {
        // With a selection, only the selected range is removed. With a caret at 0 nothing happens.
        // For "123" with the caret at 3, delete(2, 3) leaves "12".
        int start = this.editText.getSelectionStart();
        int end = this.editText.getSelectionEnd();
        Editable digits = this.editText.getText();
        if (start != end) { // delete selection
            digits.delete(start, end);
        } else if(start != 0) { // delete previous digit
            digits.delete(start - 1, start);
        }
    }

    /**
     * Replaces any selection and then inserts at its start. For "125" with "2" selected, the "2"
     * is removed and pressing 7 gives "175".
     */
    private void insertDigit(int value) {
        int start = this.editText.getSelectionStart();
        int end = this.editText.getSelectionEnd();
        Editable digits = this.editText.getText();
        if (start != end) { // delete selection
            digits.delete(start, end);
        }
        String text = String.valueOf(value);
        digits.insert(start, text);
    }

    // animation

    private void animateIn() {
        // The view is made visible before the slide because animateOut leaves it GONE.
        this.keyboardView.setVisibility(View.VISIBLE);
        ObjectAnimator slide = ObjectAnimator.ofFloat(this.keyboardView, "translationY",
                keyboardHeight, 0);
        slide.setInterpolator(new DecelerateInterpolator(3.0f));
        AnimatorSet set = new AnimatorSet();
        set.play(slide);
        set.setDuration(300);
        set.start();
    }

    private void animateOut() {
        ObjectAnimator slide = ObjectAnimator.ofFloat(this.keyboardView, "translationY", 0,
                keyboardHeight);
        slide.setInterpolator(new AccelerateInterpolator(3.0f));
        AnimatorSet set = new AnimatorSet();
        set.play(slide);
        set.setDuration(300);
        // GONE is set only when the slide ends, so the keypad stays visible while it moves down.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                SoftKeyboard.this.keyboardView.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    // init

    private void initViews() {
        AppHelper appHelper = new AppHelper(this.context);

        // The 256 dp height is used only as the slide distance for both animations; the keypad's
        // layout height is not changed.
        keyboardHeight = appHelper.dpToPx(256.0f);
        anchorMargin = appHelper.dpToPx(8.0f);

        // One listener serves every key and routes by view id through onKeyClick.
        View.OnClickListener keyClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onKeyClick(v.getId());
            }
        };

        this.keyboardView.findViewById(R.id.one).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.two).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.three).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.four).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.five).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.six).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.seven).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.eight).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.nine).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.zero).setOnClickListener(keyClickListener);
        this.keyboardView.findViewById(R.id.del).setOnClickListener(keyClickListener);
        this.doneButton = (TextView) this.keyboardView.findViewById(R.id.doneBtn);
        this.doneButton.setVisibility(View.GONE);

        this.keyboardView.setVisibility(View.GONE);
    }

    /**
     * Ids that are not listed, including doneBtn, fall to default and do nothing.
     */
    private void onKeyClick(int primaryCode) {

        switch (primaryCode) {
            case R.id.del:
                deleteDigit();
                break;
            case R.id.one:
                insertDigit(1);
                break;
            case R.id.two:
                insertDigit(2);
                break;
            case R.id.three:
                insertDigit(3);
                break;
            case R.id.four:
                insertDigit(4);
                break;
            case R.id.five:
                insertDigit(5);
                break;
            case R.id.six:
                insertDigit(6);
                break;
            case R.id.seven:
                insertDigit(7);
                break;
            case R.id.eight:
                insertDigit(8);
                break;
            case R.id.nine:
                insertDigit(9);
                break;
            case R.id.zero:
                insertDigit(0);
                break;
            default:
                break;
        }

    }
}
