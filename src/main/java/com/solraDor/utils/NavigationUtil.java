/*
 * Starts activities from an activity or a fragment, adds an optional Bundle of extras, and then
 * sets the enter and exit animation pair. overridePendingTransition is called right after each
 * start, so it applies to that transition.
 */
package com.solraDor.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.solraDor.R;

public class NavigationUtil {
	
	public static Handler handler = new Handler();

	public static void startActivityWithTransition(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.bottom_fade_in, R.anim.sham_translate);
	}

	public static void startActivityWithFlags(Activity mContext, Class<?> mClass, Bundle bundle) {
		if (mContext != null) {
			Intent intent = new Intent(mContext, mClass);
			 // With SINGLE_TOP, an activity already on top of the stack is not created again and
			 // receives the intent through onNewIntent.
			 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //这句很重要
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			mContext.startActivity(intent);
			mContext.overridePendingTransition(R.anim.right_fade_in, R.anim.left_fade_out);
		}
	}
	
	public static void startActivityForResultWithAnim(Activity mContext, Class<? extends Activity> mClass, Bundle bundle, int requestCode){
		Intent intent = new Intent(mContext, mClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mContext.startActivityForResult(intent, requestCode);
		mContext.overridePendingTransition(R.anim.right_fade_in, R.anim.left_fade_out);
	}

	public static void startFragmentForResult(Fragment fragment, Intent intent, int requestCode) {
		fragment.startActivityForResult(intent, requestCode);
		// The fragment must be attached, because getActivity is null otherwise and this line
		// throws. The result goes to the fragment's onActivityResult.
		fragment.getActivity().overridePendingTransition(R.anim.right_fade_in, R.anim.left_fade_out);
	}

	public static void startFragmentActivityForResult(Fragment fragment, Class<? extends Activity> aClass, Bundle bundle, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), aClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		fragment.startActivityForResult(intent, requestCode);
		fragment.getActivity().overridePendingTransition(R.anim.right_fade_in, R.anim.left_fade_out);
	}
	
	public static void startNewTaskActivity(Activity mContext, Class<?> mClass, Bundle bundle) {
		if (mContext != null) {
			Intent intent = new Intent(mContext, mClass);

			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //这句很重要,不新建activity，而是直接跳转
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			// Uses the same single-top intent as startActivityWithFlags, but with the
			// bottom_fade_in and sham_translate animation pair.
			NavigationUtil.startActivityWithTransition(mContext, intent);
		}
	}
}
