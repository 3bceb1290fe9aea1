/*
 * Checks the usage tab: after another device syncs half an hour of one game for the first child,
 * the tab shows that child's name, total time, played game, skill share and chart. The test draws
 * the donut chart on a Robolectric canvas and reads back the arcs it drew. text reads a TextView
 * of the usage fragment by id.
 */
package com.samsung.kidsplay.parentcontrol;

import android.graphics.Canvas;
import android.widget.TextView;

import com.samsung.kidsplay.FamilyAppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.Kid;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parents' screen opens on the active child's play this week, as a chart of skills. */
public class UsageTest extends FamilyAppTest {

    @Test
    public void chartsTheWeeksPlayOfTheActiveChild() {
        String email = "usage@example.com";
        Kid[] kids = createAccount(email);
        // Ann played Counting Farm (math 3, critical thinking 1) for half an hour on another device.
        syncFromAnotherDevice(email, kids,
                playedOnAnotherDevice(kids[0], "g101", System.currentTimeMillis() / 1000 - 5, 1800));

        ParentControlActivity parents = openParentControls(startToLanding(false));

        UsageFragment usage = openTab(parents, ParentControlFragment.TAB_POS_USAGE, UsageFragment.class);
        assertEquals("Ann", text(usage, R.id.kid_name));
        assertEquals("0:30", text(usage, R.id.total_time_played));
        List<String> played = Host.texts(usage.getView().findViewById(R.id.played_apps_list));
        assertTrue(played.toString(), played.contains("Counting Farm"));
        List<String> legend = Host.texts(usage.getView().findViewById(R.id.chart_legend));
        // The percentage follows its skill's name in the legend's texts; math is 3 of 4 skill
        // points, 75%.
        assertEquals("75%", legend.get(legend.indexOf("Math") + 1));
        // Two slices, three to one, with a 12 degree gap after each.
        DonutChart chart = usage.getView().findViewById(R.id.chart);
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Each slice is one arc: 360 degrees less two 12-degree gaps leaves 336, split three to
        // one as 252 and 84.
        assertEquals(2, drawn.getArcPaintHistoryCount());
        assertEquals(252f, drawn.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(84f, drawn.getDrawnArc(1).sweepAngle, 0.01f);
    }

    /**
     * Reads the text of a TextView in the usage fragment's view by id.
     */
    private static String text(UsageFragment usage, int id) {
        return ((TextView) usage.getView().findViewById(id)).getText().toString();
    }
}
