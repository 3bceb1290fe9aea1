/*
 * Describes one catalog entry: an app, game, book, video or other content. It carries identity,
 * package and version data, download details, an age range, per-skill ratings and a device
 * blacklist. getSkills turns the six integer ratings into Skill objects, using a fixed order and
 * fixed drawable, string and color resources. initWeightedSkills builds the same six skills at
 * zero inside WeightedSkill holders. Callers can add weights to those holders and sort them with
 * SKILL_DESCENDING_COMPARATOR. The type predicates compare appType against exact lowercase
 * literals.
 */
package com.samsung.kidsplay.rest.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.catalog.Skill;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CatalogItem {
    private String appId;
    /**
     * bFree and freeToken are separate fields. Only freeToken is read from the JSON key "free",
     * and it is kept as a string, while getFree returns bFree unchanged.
     */
    private boolean bFree;
    private String uAppId;
    private String appType;
    @SerializedName("free") private String freeToken;
    private String name;
    private String androidPackage;
    private int androidVersionCode;
    private String androidVersionName;
    private List<String> tags;
    private boolean bForceQuit;
    private String downloadURL;
    private long downloadSize;
    private String stageAndroid;

    /**
     * Only the presence of a device GUID key matters. isDeviceBlacklisted never reads the Boolean
     * values.
     */
    private HashMap<String, Boolean> blacklist;

    /**
     * getSkills includes a skill only when its rating is above zero, unless it is asked for all of
     * them. Zero and negative ratings are therefore left out.
     */
    private int skillRatingMath;
    private int skillRatingScience;
    private int skillRatingCreativity;
    private int skillRatingLanguageArts;
    private int skillRatingSocialStudies;
    private int skillRatingCriticalThinking;

    /**
     * minAge comes from the JSON key "age1", and maxAge below comes from "age2".
     */
    @SerializedName("age1")
    private int minAge;

    @SerializedName("age2")
    private int maxAge;

    public int getMinAge() {
        return minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public String getFreeToken() {
        return freeToken;
    }

    public String getAppName() {
        return name;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getAppId() {
        return appId;
    }

    public boolean getFree() {
        return bFree;
    }

    public String getUappId() {
        return uAppId;
    }

    public String getAppType() {
        return appType;
    }

    public boolean getForceQuit() {
        return bForceQuit;
    }

    public String getDownloadUrl() {
        return downloadURL;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public String getStageAndroid() { return stageAndroid; }

    public String getAndroidPackage() {
        return androidPackage;
    }

    public int getAndroidVersionCode() {
        return androidVersionCode;
    }

    public String getAndroidVersionName() {
        return androidVersionName;
    }

    public int getSkillRatingMath() {
        return skillRatingMath;
    }

    public int getSkillRatingScience() {
        return skillRatingScience;
    }

    public int getSkillRatingCreativity() {
        return skillRatingCreativity;
    }

    public int getSkillRatingLanguageArts() {
        return skillRatingLanguageArts;
    }

    public int getSkillRatingSocialStudies() {
        return skillRatingSocialStudies;
    }

    public int getSkillRatingCriticalThinking() {
        return skillRatingCriticalThinking;
    }

    public List<Skill> getSkills() {
        return getSkills(false);
    }

    /**
     * Pairs a Skill with a running long total. The total starts at 0, addValue accumulates into it
     * and setValue overwrites it.
     */
    public static class WeightedSkill {
        public final Skill skill;
        public long weightedValue;

        /**
         * Compares explicitly instead of subtracting, so large long totals can't be cut short by a
         * cast to int. For totals 5 and 9 it returns +1, so 9 sorts first. Equal totals return 0,
         * so a stable sort such as List.sort keeps their list order.
         */
        public static Comparator<WeightedSkill> SKILL_DESCENDING_COMPARATOR = (o1, o2) -> {
            long value1 = o1.weightedValue;
            long value2 = o2.weightedValue;
            // Skill value in descending order
            return value1 < value2 ? +1 : (value1 > value2 ? -1 : 0);
        };

        public WeightedSkill(Skill skill) {
            this.skill = skill;
            this.weightedValue = 0;
        }

        public void setValue(long value) {
            this.weightedValue = value;
        }

        public long getValue() {
            return weightedValue;
        }

        public void addValue(long value) {
            this.weightedValue += value;
        }
    }

    /**
     * Adds skills in a fixed order: math, science, creativity, language arts, social studies,
     * critical thinking. With math 3, science 0 and the rest 0, the result is [MATH(3)]. With bAll
     * true it is all six, and science keeps its rating of 0. Each call builds new Skill objects.
     */
    public List<Skill> getSkills(boolean bAll) {
        List<Skill> skills = new ArrayList<Skill>();

        if (skillRatingMath > 0 || bAll) {
            skills.add(new Skill(
                    Skill.Type.MATH,
                    skillRatingMath,
                    R.drawable.math,
                    R.string.skill_math,
                    R.color.skill_math,
                    "math"
            ));
        }
        if (skillRatingScience > 0 || bAll) {
            skills.add(new Skill(
                    Skill.Type.SCIENCE,
                    skillRatingScience,
                    R.drawable.science,
                    R.string.skill_science,
                    R.color.skill_science,
                    "science"
            ));
        }
        if (skillRatingCreativity > 0 || bAll) {
            skills.add(new Skill(
                    Skill.Type.CREATIVITY,
                    skillRatingCreativity,
                    R.drawable.creativity,
                    R.string.skill_creativity,
                    R.color.skill_creativity,
                    "creativity"
            ));
        }
        if (skillRatingLanguageArts > 0 || bAll) {
            skills.add(new Skill(
                    Skill.Type.LANGUAGE,
                    skillRatingLanguageArts,
                    R.drawable.languge_arts,
                    R.string.skill_language,
                    R.color.skill_language,
                    "language-arts"
            ));
        }
        if (skillRatingSocialStudies > 0 || bAll) {
            skills.add(new Skill(
                    Skill.Type.SOCIAL,
                    skillRatingSocialStudies,
                    R.drawable.social_studies,
                    R.string.skill_social,
                    R.color.skill_social,
                    "social-studies"
            ));
        }
        if (skillRatingCriticalThinking > 0 || bAll) {
            skills.add(new Skill(
                    Skill.Type.CRITICAL_THINKING,
                    skillRatingCriticalThinking,
                    R.drawable.critical_thinking,
                    R.string.skill_critical_thinking,
                    R.color.skill_critical,
                    "critical-thinking"
            ));
        }

        return skills;
    }

    /**
     * A null or empty GUID returns false without looking at the map. A missing blacklist also
     * returns false.
     */
    public boolean isDeviceBlacklisted(String GUID) {
        if (!TextUtils.isEmpty(GUID)) {
            return  (blacklist != null && blacklist.containsKey(GUID));
        }
        return false;
    }

    /**
     * The match is exact and case-sensitive. A null or empty stageAndroid counts as promoted.
     */
    public boolean notPromoted() { return (!TextUtils.isEmpty(stageAndroid) && stageAndroid.equals("nopromote")); }

    /**
     * These checks are exact and case-sensitive, and each returns false for a null appType.
     */
    public boolean isGame() {
        return "game".equals(getAppType());
    }

    public boolean isBook() {
        return "book".equals(getAppType());
    }

    public boolean isFeatured() {
        return "featured".equals(getAppType());
    }

    public boolean isVideo() {
        return "video".equals(getAppType());
    }

    public boolean isWhitelisted() {
        return "whitelistapp".equals(getAppType());
    }

    /**
     * Featured, whitelistapp, null and unknown types all count as other, since only game, book and
     * video are excluded.
     */
    public boolean isOther() {
        return !isGame() && !isBook() && !isVideo();
    }

    public void setAppId(String appId) {this.appId = appId; }
    public void setAppType(String type) {this.appType = type; }
    public void setAndroidPackage(String p) {this.androidPackage = p; }

    /**
     * Returns a new list on each call. It holds six skills in the same order and with the same
     * resources as getSkills, each with rating 0 and weight 0, so changing one list's weights
     * never affects another call's.
     */
    public static List<WeightedSkill> initWeightedSkills() {

        List<WeightedSkill> weightedSkills = new ArrayList<WeightedSkill>();

        weightedSkills.add(new WeightedSkill(
                new Skill(
                    Skill.Type.MATH,
                    0,
                    R.drawable.math,
                    R.string.skill_math,
                    R.color.skill_math,
                    "math"
            )
        ));
        weightedSkills.add(new WeightedSkill(
                new Skill(
                    Skill.Type.SCIENCE,
                    0,
                    R.drawable.science,
                    R.string.skill_science,
                    R.color.skill_science,
                    "science"
            )
        ));
        weightedSkills.add(new WeightedSkill(
                new Skill(
                    Skill.Type.CREATIVITY,
                    0,
                    R.drawable.creativity,
                    R.string.skill_creativity,
                    R.color.skill_creativity,
                    "creativity"
            )
        ));
        weightedSkills.add(new WeightedSkill(
                new Skill(
                    Skill.Type.LANGUAGE,
                    0,
                    R.drawable.languge_arts,
                    R.string.skill_language,
                    R.color.skill_language,
                    "language-arts"
            )
        ));
        weightedSkills.add(new WeightedSkill(
                new Skill(
                    Skill.Type.SOCIAL,
                    0,
                    R.drawable.social_studies,
                    R.string.skill_social,
                    R.color.skill_social,
                    "social-studies"
            )
        ));
        weightedSkills.add(new WeightedSkill(
                new Skill(
                    Skill.Type.CRITICAL_THINKING,
                    0,
                    R.drawable.critical_thinking,
                    R.string.skill_critical_thinking,
                    R.color.skill_critical,
                    "critical-thinking"
            )
        ));

        return weightedSkills;
    }

}
