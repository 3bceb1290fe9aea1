/*
 * Records one video play as a PlayStat, adding the clip's thumbnail and a Skill resolved from the
 * clip's subject area through a fixed table of six subject names. Static helpers use that table
 * both ways, from subject name to Skill and from Skill back to name.
 */
package com.samsung.kidsplay.playtime;

import android.text.TextUtils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.catalog.Skill;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class VideoStat extends PlayStat {

    /**
     * Keys are exact, case-sensitive subject names, and as a TreeMap it iterates in alphabetical
     * key order.
     */
    private static final TreeMap<String, Skill> videoSkillMap = new TreeMap<>();
    static {
        videoSkillMap.put("Math", new Skill(Skill.Type.MATH, 0, R.drawable.math, R.string.skill_math, R.color.skill_math, "math"));
        videoSkillMap.put("Science", new Skill(Skill.Type.SCIENCE, 0, R.drawable.science, R.string.skill_science, R.color.skill_science, "science"));
        videoSkillMap.put("Creativity", new Skill(Skill.Type.CREATIVITY, 0, R.drawable.creativity, R.string.skill_creativity, R.color.skill_creativity, "creativity"));
        videoSkillMap.put("Language Arts", new Skill(Skill.Type.LANGUAGE, 0, R.drawable.languge_arts, R.string.skill_language, R.color.skill_language, "language-arts"));
        videoSkillMap.put("Social Studies", new Skill(Skill.Type.SOCIAL, 0, R.drawable.social_studies, R.string.skill_social, R.color.skill_social, "social-studies"));
        videoSkillMap.put("Critical Thinking", new Skill(Skill.Type.CRITICAL_THINKING, 0, R.drawable.critical_thinking, R.string.skill_critical_thinking, R.color.skill_critical, "critical-thinking"));
    }

    String thumbnailUrl;
    Skill skill;

    /**
     * clip must be non-null because the super call reads it before buildVideoSkill's own null
     * check; skill stays null for an unlisted subject.
     */
    public VideoStat(PlaySession clip, long startTime, long stopTime) {
        super(clip.getId(), clip.getVideoName(), startTime, stopTime);
        thumbnailUrl = clip.getVideoThumbUrl();
        skill = buildVideoSkill(clip);
    }

    public static Skill getSkill(String key) {
        if(videoSkillMap != null && videoSkillMap.containsKey(key)) {
            return videoSkillMap.get(key);
        }
        return null;
    }

    /**
     * Returns the first name, in alphabetical order, whose Skill has an equal type, or null if
     * none does; every type in the table occurs once.
     */
    public static String getSubject(Skill skill) {
        if(videoSkillMap != null && !videoSkillMap.isEmpty()) {
            Iterator<Map.Entry<String, Skill>> it = videoSkillMap.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<String, Skill> entry = it.next();
                if(entry.getValue().type.equals(skill.type)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Double quotes are stripped before the lookup, so a quoted "Math" resolves to Math; a value
     * made only of quotes, or an unlisted name such as math, gives null.
     */
    static Skill buildVideoSkill(PlaySession clip) {
        if(clip != null && !TextUtils.isEmpty(clip.getSubjectArea())) {
            String subjectArea = clip.getSubjectArea().replaceAll("\"", "");
            if(!TextUtils.isEmpty(subjectArea)) {
                return getSkill(subjectArea);
            }
        }
        return null;
    }

    @Override
    public boolean isVideo() {
        return true;
    }
}
