/*
 * Drives the version label and update button on the about-software screen from the static
 * version-check state in UpdateConfig. The constructor finds the views, then either registers as
 * an UpdateConfig listener when no latest version is known yet, or applies the stored result at
 * once. Both paths end in showUpdateButton followed by refreshUpdateButton. refreshUpdateButton
 * compares the installed and latest versions, hides the button when the app is not behind, and
 * otherwise attaches a click handler that opens the update dialog for suggestion levels 1 to 3.
 */
package com.solraDor.module.aboutSoftware.controller;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.module.aboutSoftware.fragment.AboutSoftwareFragment;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.downloadapk.ApkUpdateHelper;
import com.solraDor.utils.downloadapk.UpdateConfig;

/**
 * Description: 关于软件界面中的软件升级操作
 */
@SuppressLint("WrongViewCast")
public class SoftwareUpdateView implements UpdateConfig.UpdateListener {
    private View rootView;
    private AboutSoftwareFragment fragment;
    private TextView versionTextView;
    private ProgressDialog progressDialog;
    private Button updateButton;


    public SoftwareUpdateView(View rootView, AboutSoftwareFragment fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
        initViews();
        Log.i("update==", "VersionGradeUtil.VERSION" + UpdateConfig.latestVersion);
        // A null latestVersion means no check result has arrived yet, so the refresh waits until
        // UpdateConfig calls onUpdateInfo.
        if (UpdateConfig.latestVersion == null) {
            /*
			 * 尚无最新版本信息，注册监听等待版本检测结果
			 */
            UpdateConfig.addUpdateListener(this);
        } else {
            /*
			 * 之前已有版本检测结果，直接根据结果刷新升级按钮
			 */
            showUpdateButton();
            // The button is shown first and refreshUpdateButton can only hide it, so this order
            // leaves it visible unless the comparison or level 4 turns it off.
            refreshUpdateButton();

        }
    }


    /**
     * Description: 初始化界面，进度窗口
     */
    private void initViews() {

        //实例化进度窗口
        progressDialog = new ProgressDialog(fragment.getActivity());
        Log.i("AboutSoftwareEntity", "m_progressDlgm_progressDlgm_progressDlg InItInItInIt" + progressDialog);
        //初始化视图
        String title = rootView.getResources().getString(R.string.aboutsoftware_title_text);
        //设置帧的标题
        fragment.setTitle(title);

        //软件升级相关
        updateButton = (Button) rootView.findViewById(R.id.about_update_button);

        // The label always shows the installed version, even before any check result; a
        // versionName of 2.3 displays as "v 2.3".
        versionTextView = (TextView) rootView.findViewById(R.id.versions_update_textview);
        versionTextView.setText("v " + ApiConstants.versionName);
        Log.i("update==", "update==aboutUpdateButton" + updateButton);


    }


    /**
     * 版本检测结果晚于界面打开时由 UpdateConfig 回调, 页面已关闭则不再刷新
     */
    @Override
    public void onUpdateInfo() {
        // getActivity() is null once the fragment has detached, and this check also keeps the
        // toast and the update dialog from getting a null context.
        if (fragment.getActivity() != null) {
            showUpdateButton();
            refreshUpdateButton();
        }
    }

    /**
     * 显示升级按钮
     */
    public void showUpdateButton() {
        updateButton.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏升级按钮
     */
    public void hideUpdateButton() {
        // INVISIBLE keeps the button's space in the layout, so nearby views do not shift when it
        // is hidden.
        updateButton.setVisibility(View.INVISIBLE);
    }


    /**
     * 根据版本检测结果刷新升级按钮
     *
     * @return 升级按钮
     */
    public Button refreshUpdateButton() {
        // Requires ApiConstants.versionName and UpdateConfig.latestVersion to be non-null. Versions
        // compare part by part, numeric parts by value, so "1.9" sorts before "1.10".
        Log.i("update==", "getUpdateButtonupdate22222222");
        //软件升级
        int result = UpdateConfig.compareVersions(ApiConstants.versionName, UpdateConfig.latestVersion);
        Log.i("AboutSoftwareEntity", "resultresultresultresultresult" + result);
        //当前版本低于最新版本
        if (result < 0) {
            // suggestionLevel must be non-null here because equals is called on it. The listener
            // below is still attached for level 4, but its click branch only acts on levels 1, 2
            // and 3.
            if (UpdateConfig.suggestionLevel.equals("4")) {
                //不需要显示
                hideUpdateButton();
                ToastUtil.showToast(fragment.getActivity(), R.string.soft_update_no);
            }
            //显示按钮 监听 弹出对话框
            updateButton = (Button) rootView.findViewById(R.id.about_update_button);
            // Each refresh replaces the earlier listener, so repeated callbacks leave a single
            // handler. The level is read when the button is clicked, not when this listener is
            // set.
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("update==", "update22222222");
                    if (UpdateConfig.suggestionLevel.equals("1") ||
                            UpdateConfig.suggestionLevel.equals("2") ||
                            UpdateConfig.suggestionLevel.equals("3")) {
                        //显示需要更新
                        showUpdateButton();
                        //弹出对话框显示
                        ApkUpdateHelper.showUpdateDialog(fragment.getActivity());
                    }
                }
            });
        } else {
            // A result of zero or more means the installed version is current or newer, so no
            // upgrade is offered.
            hideUpdateButton();
        }
        //返回升级按钮
        return updateButton;
    }



}
