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

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);

        Handler mHandler = new Handler();

        Runnable mRunnable = new Runnable() {
            public void run () {
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        };

        // MainActivity starts 3000 ms (3 s) after creation. The host is finished so that back does
        // not return to the welcome screen.
        mHandler.postDelayed(mRunnable, 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawable(null);
        return inflater.inflate(R.layout.fragment_single_wel, container, false);
    }
}
