/*
 * Shows one of the user's images, chosen by the "type" argument (0 by default), in a zoomable
 * PhotoView with a hint line above it. The change-image action is shown only when the user detail
 * is editable. It reports RESULT_OK from the host activity and leaves it. The image URL comes from
 * the app's user detail, and loading it is skipped when that URL is empty.
 */
package com.solraDor.module.person.userinfo.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.solraDor.R;
import com.solraDor.module.person.userinfo.fragment.ImageFragment;
import com.solraDor.utils.ImageLoader;
import com.solraDor.utils.StringUtil;

/**
 *  个人中心图片查看界面Presenter
 *
 */

public class ImageViewPresenter {

	private View rootView;
	private ImageFragment fragment;
	private int imageType;
	private TextView hintView;
	private TextView changeImageView;
	private PhotoView imageView;

	public ImageViewPresenter(View rootView, ImageFragment fragment) {
		this.rootView = rootView;
		this.fragment = fragment;
		this.imageType = fragment.getArguments().getInt("type", 0);

		init();
	}

	private void init() {
		bindViews();
		loadImage();
	}

	private void bindViews() {
		hintView = (TextView) rootView.findViewById(R.id.tvHint);
		changeImageView = (TextView) rootView.findViewById(R.id.tvChangeImage);

		// The editable check is read once at setup, so a later change in editability does not show
		// or hide the action.
		if (fragment.getApp().getUserDetail().isEditable()) {
			changeImageView.setVisibility(View.VISIBLE);
			changeImageView.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(View v) {
						// The result must be set before onBackPressed finishes the activity,
						// otherwise the caller would not receive RESULT_OK.
						fragment.getBaseActivity().setResult(Activity.RESULT_OK);
						fragment.getBaseActivity().onBackPressed();
					}
				});
		} else {
			changeImageView.setVisibility(View.GONE);
		}

		imageView = (PhotoView) rootView.findViewById(R.id.ivImage);
	}

	private void loadImage() {
		String hint = fragment.getArguments().getString("hint");
		// The hint is shown even when there is no image to load.
		hintView.setText(hint);

		String imageUrl = fragment.getApp().getUserDetail().getUrl(imageType);
		if (!StringUtil.isEmpty(imageUrl)) {
			ImageLoader.loadImageWithCallback(fragment, imageUrl, imageView,
			new ImageLoader.ImageLoadCallback() {
				@Override
				public void onComplete() {
					// PhotoView gestures are switched on only after the image has loaded.
					imageView.enable();
				}
			});
		}
	}

}
