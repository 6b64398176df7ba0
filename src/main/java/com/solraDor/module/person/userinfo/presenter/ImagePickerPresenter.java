/*
 * Offers three choices for a profile image: take a photo, pick from the gallery, or cancel. The
 * "type" argument identifies which image is meant, and it goes into both the camera output URI and
 * the request code. Each choice starts its intent for a result through the fragment and then
 * closes the picker at once.
 */
package com.solraDor.module.person.userinfo.presenter;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.account.controller.ImageUploadController;
import com.solraDor.module.person.userinfo.fragment.ImagePickerFragment;
import com.solraDor.utils.NavigationUtil;

public class ImagePickerPresenter {
	private View rootView;
	private ImagePickerFragment fragment;
	private int type;

	private TextView cameraView;
	private TextView galleryView;
	private TextView cancelView;

	public ImagePickerPresenter(View rootView, ImagePickerFragment fragment) {
		this.rootView = rootView;
		this.fragment = fragment;
		this.type = fragment.getArguments().getInt("type");
		init();
	}

	private void init() {
		bindViews();
		onBind();
	}

	private void bindViews() {

		cameraView = (TextView) rootView.findViewById(R.id.tvCamera);
		cameraView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置Intent的Action属性
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

				// The camera writes its photo to the URI the app gives for this image type, so the
				// result handler can find it there.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.getApp().getImageUri(type));

				// The camera path uses REQUEST_FILE_PICK, not REQUEST_IMAGE_PICK, combined with
				// type. The handler has to match on the same encoded code.
				NavigationUtil.startFragmentForResult(fragment.getFragment(), intent,
					ImageUploadController.encodeRequestCode(ImageUploadController.REQUEST_FILE_PICK, type));
				// The picker closes right after launching, so the result goes to
				// fragment.getFragment(), not to this picker.
				fragment.goBack();
			}
		});


		galleryView = (TextView) rootView.findViewById(R.id.tvGallery);
		galleryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				NavigationUtil.startFragmentForResult(fragment.getFragment(), intent,
					ImageUploadController.encodeRequestCode(ImageUploadController.REQUEST_IMAGE_PICK, type));
				fragment.goBack();
			}
		});

		cancelView = (TextView) rootView.findViewById(R.id.tvCancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.goBack();
			}
		});
	}

	private void onBind() {
	}
}
