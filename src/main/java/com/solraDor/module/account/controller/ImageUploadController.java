/*
 * Ties one ImageView in a fragment's layout to one image type of the user's detail record: it
 * shows the stored image and lets the user preview it or pick a new one to upload. A click opens
 * either the preview activity or the picker fragment. onActivityResult then decodes the request
 * code and, on a worker thread, resolves the file, checks its format and size, uploads the temp
 * file, and posts the returned attachment id in a modify request. When that succeeds, the merchant
 * info is fetched again and uiHandler closes the progress dialog, shows a toast, reloads the image
 * and binds the clicks again. progressDialog and attachmentId are shared between the main thread,
 * the worker thread and the callbacks.
 */
package com.solraDor.module.account.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.AccountApi;
import com.solraDor.base.BaseApplication;
import com.solraDor.base.BaseFragmentActivity;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.base.RequestCallback;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.entity.ImageEntity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.person.userinfo.ImageActivity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.module.person.userinfo.fragment.ImagePickerFragment;
import com.solraDor.utils.BitmapUtil;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.ImageLoader;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.UploadUtil;
import com.solraDor.utils.UriUtil;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

public class ImageUploadController {
    /**
     * Request types that sit in the low 8 bits of a request code; the two pick types lead
     * onActivityResult into the upload path, and the preview type reopens the picker.
     */
    public static final int REQUEST_FILE_PICK = 101;
    public static final int REQUEST_IMAGE_PICK = 102;
    private static final int REQUEST_IMAGE_PREVIEW = 103;

    /**
     * Selects this controller's URL, temp file, attachment slot and label, and fills the upper
     * bits of every request code it builds.
     */
    private int imageType;
    private int viewId;
    private View rootView;
    private BaseImageFragment fragment;
    private BaseFragmentActivity activity;
    private BaseApplication application;
    private String imageHint;
    private ImageView imageView;
    /**
     * Shown while an upload runs; uiHandler dismisses it and sets it to null, while
     * dismissProgress only dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Written by parseUploadResult from the upload reply and read by uploadImage right after, on
     * the same worker thread.
     */
    private String attachmentId;

    /**
     * 把图片上传成功后的回调
     */
    HttpUtils.HttpCallback uploadCallback = new HttpUtils.HttpCallback() {
        // The modify counts as done only when result.result is 1; the merchant info is then
        // fetched again, and that fetch reaches uiHandler through fragmentCallback.
        @Override
        public void onSuccess(int statusCode, JSONObject responseObj) {
            Log.i("reg", "更新商户信息返回:" + responseObj.toString());
            JSONObject result = responseObj.optJSONObject("result");
            if (result != null && result.optInt("result") == 1) {
                AccountApi.fetchMerchantInfo(activity, fragmentCallback);
            } else {
                ToastUtil.show(activity, "更新信息失败");
            }
        }

        // Failure only logs here and sends no message to uiHandler.
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            Log.i("reg", "更新商户信息返回:" + error);
        }
    };
    /**
     * Reply of fetchMerchantInfo: success posts what 1 to uiHandler, so the toast and the reload
     * run on the handler's thread; an error only shows a toast.
     */
    RequestCallback fragmentCallback = new RequestCallback() {

        @Override
        public void onError(String message) {
            ToastUtil.show(activity, "更新信息失败");
        }

        @Override
        public void onSuccess(JSONObject data) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }
    };

    /**
     * Handler() binds to the looper of the thread that builds the controller. what 0 means failure
     * and 1 means success; both first dismiss the progress dialog and drop it, and ignore a
     * dismiss that throws.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
                progressDialog = null;
            }
            switch (msg.what) {
                case 0:
                    ToastUtil.show(activity, "图片上传失败，请重新上传");
                    break;
                case 1:
                    ToastUtil.show(activity, "图片上传成功");
                    loadImage();
                    break;
            }
        }
    };

    /**
     * imageType must be set before getImageTypeLabel runs, and rootView and viewId before init,
     * which finds the view and loads the image.
     */
    public ImageUploadController(BaseImageFragment fragment, View rootView, int viewId, int type) {
        this.fragment = fragment;
        this.activity = fragment.getBaseActivity();
        this.application = fragment.getApp();
        this.rootView = rootView;
        this.imageType = type;
        this.imageHint = getImageTypeLabel();
        this.viewId = viewId;
        init();
    }

    /**
     * Keeps the low 8 bits; for 614 this gives 614 & 0xFF = 102, which is REQUEST_IMAGE_PICK.
     */
    private int getRequestType(int requestCode) {
        return requestCode & 0xFF;
    }

    /**
     * Packs imageType above the low 8 bits: encodeRequestCode(102, 2) = 2 × 256 + 102 = 614, which
     * decodes back to type 2 and request 102. A request type above 255, or a negative one (its
     * high bits are set), throws.
     */
    public static int encodeRequestCode(int requestType, int imageType) {
        if ((requestType & (~0xFF)) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return (imageType << 8) + (requestType & 0xFF);
    }

    /**
     * Sends the modify request with code 10041 built from the user entity; the reply goes to
     * uploadCallback.
     */
    private void submitModify(UserModifyEntity user) {
        ReqJsonEntity requestJsonEntity = new ReqJsonEntity(fragment.getActivity(), 10041, user);
        Log.i("requestJsonEntity", "更新商户信息请求:" + requestJsonEntity.toString());
        HttpUtils.post(fragment.getActivity(), ApiConstants.API_URL, requestJsonEntity.toString(), uploadCallback);
    }

    /**
     * 在详情实体中查找是否有对应的图片已上传
     */
    private boolean hasImageUrl(UserDetailEntity detail) {
        // Both null and an empty string mean no image is stored for this type.
        String url = detail.getUrl(imageType);
        return url != null && !url.equals("");
    }

    /**
     * Shifts the request type out; 614 >> 8 gives image type 2.
     */
    private int getImageType(int requestCode) {
        return requestCode >> 8;
    }

    /**
     * Clicks are bound here, and loadImage inside refreshImage binds them once more.
     */
    private void init() {
        bindClickListeners();
        refreshImage();
    }

    /**
     * 点击图片
     */
    private void bindClickListeners() {
        imageView = (ImageView) rootView.findViewById(viewId);
        final UserDetailEntity userDetail = fragment.getApp().getUserDetail();
        // Clicks only work for level 0 users whose detail is not complete; for anyone else the
        // listener is removed and the image is view-only.
        if (0==userDetail.getLevel() && !userDetail.isComplete()) {
            // With an image already stored a click opens the preview; without one a click goes
            // straight to the picker.
            if (hasImageUrl(userDetail)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks the captured detail again when the click happens.
                        if (hasImageUrl(userDetail)) {
                            // 跳转到图片预览页面
                            Bundle args = new Bundle();
                            args.putString("hint", imageHint);
                            args.putInt("type", imageType);
                            // The preview comes back as REQUEST_IMAGE_PREVIEW, and RESULT_OK there
                            // opens the picker.
                            int requestCode = encodeRequestCode(REQUEST_IMAGE_PREVIEW, imageType);
                            NavigationUtil.startFragmentActivityForResult(fragment, ImageActivity.class, args, requestCode);
                        }
                    }
                });
            } else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImagePicker();
                    }
                });
            }
        } else {
            imageView.setOnClickListener(null);
        }

    }

    private void openImagePicker() {
        // The picker gets the host fragment and this image type, and replaces the content of
        // login_activity_view.
        ImagePickerFragment pickerFragment = new ImagePickerFragment();
        pickerFragment.setFragment(fragment);
        Bundle args = new Bundle();
        args.putInt("type", imageType);
        pickerFragment.setArguments(args);
        fragment.replaceFragment(R.id.login_activity_view, pickerFragment, activity.getResources().getString(R.string.myaccount_information));
    }

    /**
     * 刷新图片视图
     */
    private void refreshImage() {
        loadImage();
    }

    /**
     * 将上传之后的图片服务器id（attachmentId）提交给服务器，通知服务器上传成功
     */
    private void uploadImage() {
        // parseUploadResult does the network upload itself, so this runs on the worker thread
        // started in onActivityResult. Success submits the attachment id for this type; failure
        // posts what 0.
        if (parseUploadResult()) {
            UserModifyEntity user = new UserModifyEntity(activity);
            user.setAttachementId(imageType, attachmentId);
            submitModify(user);
        } else {
            Message msg = uiHandler.obtainMessage();
            msg.what = 0;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 上传图片到服务器
     */
    private boolean parseUploadResult() {
        try {
            // Uploads the temp file for this type, which is the file the compression step writes
            // to.
            String response = UploadUtil.uploadFile(new File(fragment.getApp().getTmpFile(imageType).getPath()), ApiConstants.UPLOAD_URL);
            // Strips the newlines that end each line before logging and parsing.
            LogUtil.logDebug(response.replace("\n", ""));
            ImageEntity imageEntity = new Gson().fromJson(response.replace("\n", ""), ImageEntity.class);
            // attachmentId is set even when the upload did not succeed; only a return of "success"
            // gives true, and any exception, such as a null response, gives false.
            attachmentId = String.valueOf(imageEntity.getAttachementId());
            return "success".equals(imageEntity.getReturn());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从网络抓取对应的图片
     */
    private void loadImage() {
        // Binds clicks again before loading; with no URL the view keeps whatever it already shows.
        UserDetailEntity userDetail = fragment.getApp().getUserDetail();
        // 这里需要重新绑定事件，以便绑定到正确的图片地址上
        bindClickListeners();
        if (hasImageUrl(userDetail)) {
            ImageLoader.loadImageFromFragment(fragment, userDetail.getUrl(imageType), imageView);
        }
    }
    /**
     * 获取提示的图片文字标签
     */
    private String getImageTypeLabel() {
        String label;
        // Any unknown type gets the same label as TYPE_1.
        switch (imageType) {
            case UserDetailEntity.TYPE_1:
                label = "身份证正面";
                break;
            case UserDetailEntity.TYPE_2:
                label = "身份证反面";
                break;
            case UserDetailEntity.TYPE_3:
                label = "公司营业执照";
                break;
            case UserDetailEntity.TYPE_4:
                label = "组织机构代码";
                break;
            case UserDetailEntity.TYPE_5:
                label = "税务登记证";
                break;
            case UserDetailEntity.TYPE_6:
                label = "银行卡正面照";
                break;
            case UserDetailEntity.TYPE_7:
                label = "委托函";
                break;
            default:
                label = "身份证正面";
                break;
        }
        return label;
    }

    // 关闭上传进度框
    public void dismissProgress() {
        // Leaves progressDialog pointing at the dismissed dialog, unlike the uiHandler path.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results whose upper bits name another image type are ignored here.
        final int type = getImageType(requestCode);
        if (type == imageType) {
            final int requestType = getRequestType(requestCode);
            switch (requestType) {
                case REQUEST_FILE_PICK:
                case REQUEST_IMAGE_PICK:
                    LogUtil.logMessage("onActivityResult 图片上传");
                    // A cancelled pick does nothing.
                    if (resultCode == Activity.RESULT_OK) {
                        // The dialog can be cancelled; cancelling posts what 0, which shows the
                        // failure toast, while the worker thread keeps running.
                        progressDialog = ProgressDialog.show(activity, null, "上传图片中...", true, true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Message msg = uiHandler.obtainMessage();
                                msg.what = 0;
                                uiHandler.sendMessage(msg);
                            }
                        });
                        // Resolving the path, compressing and uploading all run off the main
                        // thread here.
                        new Thread() {
                            @Override
                            public void run() {
                                String path = null;
                                // A file pick is already at the temp file path; a gallery pick
                                // turns the returned URI into a path.
                                String originPath = application.getTmpFile(type).getPath();
                                switch (requestType) {
                                    case REQUEST_FILE_PICK:
                                        path = originPath;
                                        break;
                                    case REQUEST_IMAGE_PICK:
                                        path = UriUtil.getPath(activity, data.getData());
                                        LogUtil.logDebug("uri:" + data.getData().toString());
                                        LogUtil.logDebug("patch:" + path);
                                        break;
                                }

                                // A null path or a missing file ends with a toast and closes the
                                // dialog.
                                if (path != null && new File(path).exists()) {
                                    BitmapUtil.ImageType type = BitmapUtil.getImageType(path);
                                    //上传图片压缩处理
                                    // A file that does not decode is answered as one of another
                                    // format.
                                    if ((type == BitmapUtil.ImageType.JPG || type == BitmapUtil.ImageType.PNG || type == BitmapUtil.ImageType.GIF) && BitmapUtil.compressImage(path, originPath)) {
                                        long filesize = new File(originPath).length();
                                        // 2097152 bytes is 2 × 1024 × 1024, checked on the
                                        // compressed temp file rather than the picked one.
                                        if (filesize > 2097152L) {
                                            ToastUtil.show(activity, "图片不能大于2M");
                                            dismissProgress();
                                        } else {
                                            // uploadImage finishes by posting to uiHandler, either
                                            // directly on failure or through the modify and fetch
                                            // callbacks.
                                            uploadImage();
                                        }
                                    } else {
                                        ToastUtil.show(activity, "图片非JPG、PNG、GIF格式");
                                        dismissProgress();
                                    }
                                } else {
                                    ToastUtil.show(activity, "图片不存在");
                                    dismissProgress();
                                }
                            }
                        }.start();
                    }
                    break;
                // A confirmed preview opens the picker so the image can be replaced.
                case REQUEST_IMAGE_PREVIEW:
                    if (resultCode == Activity.RESULT_OK) {
                        openImagePicker();
                    }
                    break;
            }
        }
    }
}
