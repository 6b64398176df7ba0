package com.solraDor.module.main.area;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.main.area.entity.Province;
import com.solraDor.ui.sort.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AreaChoiceTest extends AppTestBase {

    @Test
    public void provincesByPinyinThenTheirCitiesAndTheChoiceGoesBack() {
        launch();
        // as the register form starts it (RegisterDetailController, request code 10)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaChoiceActivity.class);
        AreaChoiceActivity area = Robolectric.buildActivity(AreaChoiceActivity.class, intent).setup().get();
        waitFor("provinces", () -> list(area, R.id.fram_slidecontent_menu).getCount() > 0);
        ListView provinces = list(area, R.id.fram_slidecontent_menu);
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < provinces.getCount(); i++) {
            letters.add(((Province) provinces.getAdapter().getItem(i)).getSortLetters());
        }
        assertEquals("[A, B, G, J, S, S, S, Z]", letters.toString());
        assertEquals(View.VISIBLE, area.findViewById(R.id.ll_current_area).getVisibility());

        SideBar sideBar = (SideBar) area.findViewById(R.id.sidebar);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 18.5f / 27, 0));
        assertEquals("S", ((TextView) area.findViewById(R.id.tv_dialog)).getText().toString());
        assertEquals(4, provinces.getSelectedItemPosition());

        int jiangsu = letters.indexOf("J");
        provinces.performItemClick(null, jiangsu, jiangsu);
        waitFor("the cities of 江苏", () -> list(area, R.id.fram_slidecontent_content).getCount() == 3);
        ListView cities = list(area, R.id.fram_slidecontent_content);
        cities.performItemClick(null, 2, 2);
        Intent chosen = shadowOf(area).getResultIntent();
        assertEquals(320500, chosen.getIntExtra("cityId", 0));
        assertEquals("苏州市", chosen.getStringExtra("cityName"));
        assertEquals(320000L, chosen.getLongExtra("provniceId", 0));
        assertEquals("江苏", chosen.getStringExtra("provniceName"));
    }

    /** The list in one pane (menu: provinces, content: cities); an empty one until it has an adapter. */
    private static ListView list(AreaChoiceActivity area, int paneId) {
        View pane = area.findViewById(paneId);
        ListView list = pane == null ? null : (ListView) pane.findViewById(R.id.listview);
        return list != null && list.getAdapter() != null ? list : new ListView(area);
    }
}
