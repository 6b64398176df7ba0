package com.solraDor.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;

import com.solraDor.AppTestBase;
import com.solraDor.R;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherReachesTheMainTabs() {
        MainActivity main = launch();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.fragment_tab_host);
        assertEquals(main.getResources().getStringArray(R.array.main_tab_fragment_names).length,
                tabs.getTabWidget().getTabCount());
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(server.socketClients() > 0);
    }
}
