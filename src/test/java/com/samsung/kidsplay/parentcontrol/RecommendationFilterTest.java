/*
 * Checks that the recommendation filters narrow the bundled catalog step by step and that Apply
 * saves them on the child's record. The test opens the filter header, drags both age pins, then
 * turns off the books media chip and two skill chips. After each change it waits for the result
 * count: 12, 4, 2, then 1. Finally it checks the server's age range, media types and subjects.
 * tapChip finds a chip by its label among the list's visible children.
 */
package com.samsung.kidsplay.parentcontrol;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.samsung.kidsplay.FamilyAppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.views.rangebar.RangeBar;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** The parent narrows a child's recommendations by age, media type and skill, then applies them. */
public class RecommendationFilterTest extends FamilyAppTest {

    @Test
    public void filtersNarrowTheCatalogAndApplyingSyncsThem() {
        String email = "filters@example.com";
        ParentControlActivity parents = openParentControls(email);
        RecommendationFilterFragment page = openTab(parents, ParentControlFragment.TAB_POS_RECOMMEND,
                RecommendationFilterFragment.class);
        RecyclerView results = page.getView().findViewById(R.id.filtered_apps);
        // Ann is 5: her filter starts at 4..6, which every app of the bundled catalog overlaps.
        await("the recommendations", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 12);
        // The header opens the filter panel, whose age bar and chip lists are used below.
        click(parents, R.id.header_layout);

        RangeBar ages = parents.findViewById(R.id.age_filter);
        // Twelve ticks, ages 1 to 12: the upper pin to 12, then the lower one to 9.
        dragPin(ages, 12, 5, 11);
        dragPin(ages, 12, 3, 8);
        // Ages 9..12 leave Puzzle Planets, Map Explorer, Rainy Day Stories, Friends Around the World.
        await("four recommendations", () -> results.getAdapter().getItemCount() == 4);
        // Tapping the Books chip turns books off, so only games are left.
        tapChip(parents, R.id.media_filter, parents.getString(R.string.books));
        await("the games among them", () -> results.getAdapter().getItemCount() == 2);
        tapChip(parents, R.id.skills_filter, parents.getString(R.string.skill_social));
        // Both skills are turned off; the server keeps the other four subjects.
        tapChip(parents, R.id.skills_filter, parents.getString(R.string.skill_critical_thinking));
        // Puzzle Planets (science) stays; Map Explorer (social studies, critical thinking) goes.
        await("the science game", () -> results.getAdapter().getItemCount() == 1);

        click(parents, R.id.apply_filter_btn);

        await("the filter on the server", () -> serverKid(email, "Ann").get("filterAgeMin").getAsInt() == 9);
        JsonObject ann = serverKid(email, "Ann");
        assertEquals(12, ann.get("filterAgeMax").getAsInt());
        // The media types are compared as serialized JSON, so the array holds exactly one value.
        assertEquals("[\"game\"]", ann.get("filterMediaTypes").toString());
        Set<String> subjects = new HashSet<>();
        ann.getAsJsonArray("filterSubjects").forEach(subject -> subjects.add(subject.getAsString()));
        // A set is compared because the order of subjects on the server doesn't matter.
        assertEquals(new HashSet<>(Arrays.asList("math", "science", "creativity", "language-arts")), subjects);
    }

    private static void tapChip(ParentControlActivity parents, int list, String label) {
        RecyclerView chips = parents.findViewById(list);
        // Only children already laid out are searched, so the chip must be on screen.
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = (TextView) chips.getChildAt(i);
            if (label.contentEquals(chip.getText())) {
                chip.performClick();
                Host.settle();
                return;
            }
        }
        // The message lists the chip texts that are there, which shows what label to use.
        throw new AssertionError("no chip " + label + " in " + Host.texts(chips));
    }
}
