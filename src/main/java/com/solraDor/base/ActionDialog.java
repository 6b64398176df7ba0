/*
 * Base for dialogs anchored to the bottom of the screen at full width, with an optional title bar
 * and up to three footer buttons. A subclass calls setContentLayout with a layout holding
 * btNegative, btNeutral, btPositive, layHeader, layFooter, tvTitle and ivClose. That method hides
 * all of them and then calls initContent so the subclass can fill in its view. Each title or
 * button setter shows its part again, so the setters work only after setContentLayout has found
 * the views. showSafely and dismissSafely do nothing while the activity is finishing.
 */
package com.solraDor.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solraDor.R;

public abstract class ActionDialog extends Dialog {

    protected BaseApplication app;
    protected Activity activity;
    private Button positiveButton;
    private Button neutralButton;
    private Button negativeButton;
    int width = 0;

    /**
     * When the host is a BaseFragmentActivity, the dialog registers itself there through
     * setLoadingDialog.
     */
    public ActionDialog(Activity context) {
        super(context);
        this.activity = context;
        if (context instanceof BaseFragmentActivity)
            ((BaseFragmentActivity) context).setLoadingDialog(this);
        this.app = (BaseApplication) context.getApplicationContext();
    }

    /**
     * Skipping dismiss on a finishing activity keeps it from acting on a window that is being torn
     * down.
     */
    public void dismissSafely() {
        if (!activity.isFinishing()) {
            this.dismiss();
        }
    }

    /**
     * The button fields stay null until this runs, so any button setter called earlier throws a
     * NullPointerException.
     */
    protected void setContentLayout(int resource) {
        setContentView(resource);
        // set the dialog at the bottom of the screen
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // set the dialog width
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // 设置窗口弹出动画

        negativeButton = (Button) findViewById(R.id.btNegative);
        neutralButton = (Button) findViewById(R.id.btNeutral);
        positiveButton = (Button) findViewById(R.id.btPositive);

        // Every optional part starts hidden, so only the parts a caller sets become visible.
        negativeButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        findViewById(R.id.layHeader).setVisibility(View.GONE);
        findViewById(R.id.layFooter).setVisibility(View.GONE);

        // Called last so the subclass can use the buttons just found and call the setters from
        // inside initContent.
        initContent();
    }

    /**
     * 初始化内容，在 {@link ActionDialog#setContentLayout(int)} 中调用
     */
    abstract protected void initContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Holds 352dp converted to pixels by the application helper.
        width = ((BaseApplication) activity.getApplicationContext())
                .getAppHelper().dpToPx(352.0F);
    }

    /**
     * 设置标题栏
     */
    public void setTitle(String title) {
        (findViewById(R.id.layHeader)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        (findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionDialog.this.dismiss();
            }
        });
    }

    /**
     * 设置标题栏
     */
    public void setTitleRes(int title) {
        // Resolves the string resource through the activity and reuses setTitle, which also wires
        // the close icon.
        this.setTitle(activity.getString(title));
    }

    /**
     * 设置反面按钮
     */
    public void setNegativeButton(String title, final boolean isAutoDismiss,
                                  final View.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(title);
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller's listener runs before the optional dismiss, so it still sees the
                // dialog open; a null listener just dismisses when asked to.
                if (listener != null)
                    listener.onClick(v);
                if (isAutoDismiss)
                    ActionDialog.this.dismiss();
            }
        });
        (findViewById(R.id.layFooter)).setVisibility(View.VISIBLE);
    }

    /**
     * 正面按钮
     */
    public void setPositiveButton(String title, final boolean isAutoDismiss,
                                  final View.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(title);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same order as the negative button: listener first, then dismiss only when
                // isAutoDismiss is true.
                if (listener != null)
                    listener.onClick(v);
                if (isAutoDismiss)
                    ActionDialog.this.dismiss();
            }
        });
        (findViewById(R.id.layFooter)).setVisibility(View.VISIBLE);
    }

    /**
     * 中间按钮
     */
    public void setNeutralButton(String title, final boolean isAutoDismiss,
                                 final View.OnClickListener listener) {
        neutralButton.setVisibility(View.VISIBLE);
        neutralButton.setText(title);
        neutralButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same order as the other buttons; each setter also reveals the shared footer.
                if (listener != null)
                    listener.onClick(v);
                if (isAutoDismiss)
                    ActionDialog.this.dismiss();
            }
        });
        (findViewById(R.id.layFooter)).setVisibility(View.VISIBLE);
    }

    public void showSafely() {
        if (!activity.isFinishing())
            this.show();
    }

}
