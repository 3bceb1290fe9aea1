/*
 * Extends Skill with a drawable for the unselected state and supplies the fixed set of six filter
 * skills. getAllFilterSkills builds a new list on each call, with one entry per skill type. Each
 * entry has id 0, a selected icon, a name string, a color, a category slug such as "math" or
 * "language-arts", and its grey unselected icon.
 */
package com.samsung.kidsplay.parentcontrol;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.catalog.Skill;

import java.util.ArrayList;
import java.util.List;

public class FilterSkill extends Skill {

    /**
     * Drawable resource for the unselected state; the selected icon goes to the Skill constructor.
     */
    public final int unselectedResId;

    public FilterSkill( Type type, int id, int iconSelectedResId, int nameResId, int colorResId, String categoryName, int unselectedResId ){
        super(type, id, iconSelectedResId, nameResId, colorResId, categoryName);
        this.unselectedResId = unselectedResId;
    }

    /**
     * A fresh ArrayList on each call lets a caller edit its list without affecting other callers.
     */
    public static List<FilterSkill> getAllFilterSkills(){
        List<FilterSkill> skills = new ArrayList<>();

        skills.add(new FilterSkill( Type.MATH, 0, R.drawable.math_2, R.string.skill_math, R.color.skill_math, "math", R.drawable.math_grey ));
        skills.add(new FilterSkill( Type.SCIENCE, 0, R.drawable.science_2, R.string.skill_science, R.color.skill_science, "science", R.drawable.science_grey ));
        skills.add(new FilterSkill( Type.CREATIVITY, 0, R.drawable.creativity_2, R.string.skill_creativity, R.color.skill_creativity, "creativity", R.drawable.creativity_grey ));
        skills.add(new FilterSkill( Type.LANGUAGE, 0, R.drawable.language_arts_2, R.string.skill_language, R.color.skill_language, "language-arts", R.drawable.languge_arts_grey ));
        skills.add(new FilterSkill( Type.SOCIAL, 0, R.drawable.social_studies_2, R.string.skill_social, R.color.skill_social, "social-studies", R.drawable.social_studies_grey ));
        skills.add(new FilterSkill( Type.CRITICAL_THINKING, 0, R.drawable.critical_thinking_2, R.string.skill_critical_thinking, R.color.skill_critical, "critical-thinking", R.drawable.critical_thinking_grey ));

        return skills;
    }
}
