/*
 * Loads a URL into an ImageView through Glide. Each variant first clears any request already bound
 * to the view, then builds a new one, mostly with center-crop, a loading placeholder and a
 * cross-fade. They differ in what scopes the request (context, fragment or the view's own
 * context), whether a completion callback fires and whether caches are used. In most variants a
 * null context, fragment or view skips the load.
 */
package com.solraDor.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solraDor.R;

public class ImageLoader {
        public static void loadImage(Activity activityReference, String imageUrl, ImageView img){
            if(activityReference != null){
                loadImageWithContext(activityReference, imageUrl, img);
            }
        }

        public static void loadImageWithContext(Context context, String imageUrl, ImageView img){
            if(context != null){
                // Clearing first cancels an earlier request on this view, so a reused view does
                // not later show a stale image.
                Glide.clear(img);
                Glide.with(context)
                        .load(imageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.common_pic_loading)
                        .crossFade()
                        .into(img);
            }
        }

        public static void loadImageFromFragment(Fragment fragment, String imageUrl, ImageView img){
            // getActivity is null while the fragment is detached, and loadImageWithContext then
            // skips the load; a null fragment throws here.
            Context context = fragment.getActivity();
            loadImageWithContext(context, imageUrl, img);
        }


        public static void loadImageWithCallback(Fragment fragment, String imageUrl, ImageView img, final ImageLoadCallback callback){
            if(fragment != null){
                Glide.clear(img);
                // Scoping by fragment ties the request to the fragment's lifecycle rather than the
                // activity's. The callback fires only when a resource is ready, never on failure.
                Glide.with(fragment)
                        .load(imageUrl)
                        .listener(new RequestListener<String, GlideDrawable>() {

                            public boolean handleReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource){

                                if(callback != null){
                                    callback.onComplete();
                                }
                                // Returning false leaves Glide to set the drawable on the view as
                                // usual.
                                return false;
                            }

                            public boolean handleException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource){
                                // Return false so that Glide handles loading the image into the ImageView.
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return handleException(e, model, target, isFirstResource);
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return handleReady(resource, model, target, isFromMemoryCache, isFirstResource);
                            }
                        })
                        .placeholder(R.drawable.common_pic_loading)
                        .crossFade()
                        .into(img);
            }
        }
        public static void loadImageWithPlaceholder(ImageView mTargetImageView, String url, int placeholderId) {
            if (mTargetImageView != null && mTargetImageView.getContext() != null) {
                Glide.clear(mTargetImageView);
                DrawableRequestBuilder<String> builder = Glide.with(mTargetImageView.getContext()).load(url).centerCrop();
                // Zero means no placeholder was chosen, so the shared loading image is used.
                if (placeholderId != 0) {
                    builder = builder.placeholder(placeholderId);
                } else {
                    builder = builder.placeholder(R.drawable.common_pic_loading);
                }
                builder.crossFade().into(mTargetImageView);
            }
        }

        public static void loadImageNoCache(Context context, String imageUrl, ImageView img) {
            if (context != null) {
                Glide.clear(img);
                // Neither the memory cache nor the disk cache is used, so each call fetches the
                // URL again. No placeholder is set here.
                Glide.with(context)
                        .load(imageUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .crossFade()
                        .into(img);
            }
        }

        /**
         * Called with no arguments once loadImageWithCallback's image is ready.
         */
        public interface ImageLoadCallback{
            public void onComplete();
        }

    }
