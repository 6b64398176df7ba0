/*
 * Hosts the about-software screen: it sets the activity layout and adds one AboutSoftwareFragment
 * into its about_software_activity container, which then builds the version and update views.
 */
package com.solraDor.module.aboutSoftware;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.aboutSoftware.fragment.AboutSoftwareFragment;

public class AboutSoftwareActivity extends BaseMultiImgActivity {
    private AboutSoftwareFragment aboutFragment;



    @Override
    public void initLayout() {
        setContentView(R.layout.about_software_activity);
        aboutFragment = new AboutSoftwareFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.about_software_activity, aboutFragment, "关于软件").commit();


    }
}
