/*
 * Shows a single welcome screen and, three seconds after the fragment is created, starts
 * MainActivity and finishes the host activity; if the fragment is destroyed first, onDestroy
 * cancels the pending start.
 */
package com.solraDor.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.module.main.MainActivity;

public class SingleWelFragment extends Fragment {

    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);

        mHandler = new Handler();

        mRunnable = new Runnable() {
            public void run () {
                // run calls getActivity(), so it needs the fragment to still be attached, which
                // the removal in onDestroy keeps true. The delay counts from onCreate, not from
                // when the view appears.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        };

        mHandler.postDelayed(mRunnable, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Left before the 3 s: the fragment is gone, so the main screen is not started.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawable(null);
        return inflater.inflate(R.layout.fragment_single_wel, container, false);
    }
}
