/*
 * Holds a catalog search filter: age range, allowed media types, selected skill subjects, a text
 * query, a result cap and a fun-video lock, with setters that replace out-of-range values. It is
 * built either with reset defaults or from a Kid's saved filter, and a static table translates
 * between Skill.Type values and the FILTER_SUBJECT strings. Media types and skills are map keys,
 * so duplicates collapse and the Boolean values are not read here.
 */
package com.samsung.kidsplay.catalog;

import android.text.TextUtils;

import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FilterData {
    public static final int MIN_AGE = 1;
    public static final int MAX_AGE = 12;
    public static final int DEFAULT_MAX_COUNT = 100;
    public static final int MAX_COUNT_LIMIT = 1000;
    
    /**
     * TreeMap with enum keys, so iteration follows Skill.Type declaration order; filled once in
     * the static block below.
     */
    private static final TreeMap<Skill.Type, String> skillTypeMap;
    
    /**
     * Returns the subject slug for a type, such as "math" for MATH, or null for a type absent from
     * the table.
     */
    public static String getSkillSubject(Skill.Type type) {
        String subject = null;
        
        if(skillTypeMap.containsKey(type)) {
            subject = skillTypeMap.get(type);
        }
        
        return subject;
    }
    
    /**
     * Reverse lookup by scanning the table; a subject matching no entry, null included, falls back
     * to MATH. Example: "science" gives SCIENCE, while "Science" gives MATH because equals is
     * case-sensitive.
     */
    public static Skill.Type getSkillType(String subject) {
        Skill.Type skillType = Skill.Type.MATH;
        
        if(skillTypeMap != null && !skillTypeMap.isEmpty()) {
            Iterator<Map.Entry<Skill.Type, String>> it = skillTypeMap.entrySet().iterator();
            
            while(it.hasNext()) {
                Map.Entry<Skill.Type, String> pairs = it.next();
                Skill.Type key = pairs.getKey();
                
                if(pairs.getValue().equals(subject)) {
                    skillType = key;
                    break;
                }
            }
        }
        
        return skillType;
    }

    static {
        skillTypeMap = new TreeMap<>();
        
        skillTypeMap.put(Skill.Type.MATH, ContentConstants.FILTER_SUBJECT_MATH);
        skillTypeMap.put(Skill.Type.SCIENCE, ContentConstants.FILTER_SUBJECT_SCIENCE);
        skillTypeMap.put(Skill.Type.CREATIVITY, ContentConstants.FILTER_SUBJECT_CREATIVITY);
        skillTypeMap.put(Skill.Type.LANGUAGE, ContentConstants.FILTER_SUBJECT_LANGUAGE);
        skillTypeMap.put(Skill.Type.SOCIAL, ContentConstants.FILTER_SUBJECT_SOCIAL);
        skillTypeMap.put(Skill.Type.CRITICAL_THINKING, ContentConstants.FILTER_SUBJECT_CRITICAL);
    }
    
    private int maxResultCount;
    private int ageMin, ageMax;
    private Map<String, Boolean> mediaTypes;
    private Map<Skill.Type, Boolean> skills;
    private String query;
    private boolean bLockFunVideos;
    
    public FilterData() {
        init();
        reset();
    }
    
    /**
     * Copies a Kid's stored filter through the setters. Reset is not called here, so the query
     * stays null, and media types or skills stay empty when the Kid gives null lists.
     */
    public FilterData(Kid kid) {
        init();
        
        if (kid != null) {
            setMinAge(kid.getFilterAgeMin());
            setMaxAge(kid.getFilterAgeMax());
            setMediaTypes(kid.getFilterMediaTypes());
            setSkills2(kid.getFilterSubjects());
            lockFunVideos(kid.isFunVideosLocked());
        }
        else {
            reset();
        }
    }
    
    /**
     * Must run before reset or any setter, since both maps are created here; it also sets the cap
     * to 100.
     */
    private void init() {
        mediaTypes = new HashMap<String, Boolean>();
        skills = new HashMap<Skill.Type, Boolean>();
        
        maxResultCount = DEFAULT_MAX_COUNT;
    }
    
	public int getMaxResultCount() {
        return maxResultCount;
    }

    /**
     * Out-of-range counts fall back to 100 instead of being clamped: 1 and 1001 become 100, while
     * 2 and 1000 are kept.
     */
    public void setMaxResultCount(int count) {
        if ( (count <= 1) || (count > MAX_COUNT_LIMIT)) {
            count = DEFAULT_MAX_COUNT;
        }
        
        maxResultCount = count;
    }
	
	public int getMinAge() {
        return ageMin;
    }
    
    public int getMaxAge() {
        return ageMax;
    }

    /**
     * Any age outside 1..12 stores MIN_AGE: setMinAge(0) and setMinAge(13) both store 1. Neither
     * age setter checks that ageMin stays at or below ageMax.
     */
    public void setMinAge(int age) {
        if ( (age < MIN_AGE) || (age > MAX_AGE)) {
            age = MIN_AGE;
        }
        
        ageMin = age;
    }
    
    /**
     * Invalid ages widen to the top instead: setMaxAge(0) stores 12.
     */
    public void setMaxAge(int age) {
        if ( (age < MIN_AGE) || (age > MAX_AGE)) {
            age = MAX_AGE;
        }
        
        ageMax = age;
    }
    
    /**
     * A null list keeps the current types; any other list, even an empty one, replaces them.
     */
    public void setMediaTypes(List<String> mediaTypes) {
        if(mediaTypes == null) {
            return;
        }
        
        this.mediaTypes.clear();
        
        for(String type : mediaTypes) {
            this.mediaTypes.put(type, true);
        }
    }
    
    /**
     * Returns a fresh list each call, in HashMap iteration order, so no stable ordering is
     * promised.
     */
    public List<String> getMediaTypes() {
        List<String> types = new ArrayList<>();
        
        if(!mediaTypes.isEmpty()) {
            for(String type : mediaTypes.keySet()) {
                types.add(type);
            }
        }
        
        return types;
    }
    
    public boolean hasMediaType(String type) {
        return mediaTypes.containsKey(type);
    }
    
    public List<Skill.Type> getSkillTypes() {
        List<Skill.Type> types = new ArrayList<>();
        
        if(!skills.isEmpty()) {
            for(Skill.Type type : skills.keySet()) {
                types.add(type);
            }
        }
        
        return types;
    }
    
    /**
     * Each type goes through getSkillSubject, so a type missing from skillTypeMap adds a null
     * entry.
     */
    public List<String> getSkillSubjects() {
        List<String> types = new ArrayList<>();
        
        if(!skills.isEmpty()) {
            for(Skill.Type type : skills.keySet()) {
                types.add(getSkillSubject(type));
            }
        }
        
        return types;
    }
    
    private boolean hasSkill(Skill.Type skill) {
        return skills.containsKey(skill);
    }

    /**
     * Unlike setMediaTypes, a null list clears the selection instead of keeping it.
     */
    public void setSkills(List<Skill.Type> skills) {
        if(this.skills == null) {
            return;
        }
        
        this.skills.clear();
        
        if(skills == null) {
            return;
        }
        
        for(Skill.Type skill : skills) {
            this.skills.put(skill, true);
        }
    }
    
    /**
     * Subject-string form of setSkills: each string goes through getSkillType, so unknown strings
     * all become MATH and several of them still leave one MATH key.
     */
    public void setSkills2(List<String> skills) {
        if(this.skills == null) {
            return;
        }
        
        this.skills.clear();
        
        if(skills == null) {
            return;
        }
        
        for(String subject : skills) {
            
            this.skills.put(getSkillType(subject), true);
        }
    }
    
    /**
     * True as soon as one Skill's type is selected here; a null or empty list gives false, as does
     * a filter with no skills.
     */
    public boolean hasMatchingSkills(List<Skill> skills) {
        
        if((skills == null) || (skills.isEmpty())) {
            
            return false;
        }
        
        for(Skill skill : skills) {
            if(this.skills.containsKey(skill.type)) {
                
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Restores defaults: media types book and game, fun videos unlocked, all six skills and no
     * query; maxResultCount keeps its value.
     */
    public void reset() {
        Ln.d("Reset");
        // Gives the full age range 1..12, as resetAge does.
        resetAge();

        mediaTypes.clear();
        mediaTypes.put("book", true);
        mediaTypes.put("game", true);
        bLockFunVideos = false;

        skills.clear();
        skills.put(Skill.Type.MATH, true);
        skills.put(Skill.Type.SCIENCE, true);
        skills.put(Skill.Type.CREATIVITY, true);
        skills.put(Skill.Type.LANGUAGE, true);
        skills.put(Skill.Type.SOCIAL, true);
        skills.put(Skill.Type.CRITICAL_THINKING, true);

        query = null;
    }

    // Resets only the age range
    public void resetAge(){
        ageMin = MIN_AGE;
        ageMax = MAX_AGE;
    }
    
    /**
     * Compares against reset's defaults for the given age bounds; extra media types and
     * maxResultCount are not checked, and an empty query counts as none. Example: right after
     * reset, isReset(1, 12) is true and isReset(3, 12) is false.
     */
    public boolean isReset(final int minAge, final int maxAge) {
        boolean bReset = ( (ageMin == minAge) && (ageMax == maxAge) &&
                hasMediaType("book") && hasMediaType("game") && 
                hasSkill(Skill.Type.MATH) && hasSkill(Skill.Type.SCIENCE) &&
                hasSkill(Skill.Type.CREATIVITY) && hasSkill(Skill.Type.LANGUAGE) &&
                hasSkill(Skill.Type.SOCIAL) && hasSkill(Skill.Type.CRITICAL_THINKING) &&
                (TextUtils.isEmpty(query)) && (!bLockFunVideos));
        Ln.d("isReset " + bReset);
        return bReset;
    }

    public String getQuery() {
        return query;
    }
    
    public void setQuery(String query) {
        this.query = query;
    }
    
    public boolean hasQuery() {
        return !TextUtils.isEmpty(query);
    }
    
    public boolean funVideosLocked() {
        return bLockFunVideos;
    }
    
    public void lockFunVideos(boolean bLockFunVideos) {
        this.bLockFunVideos = bLockFunVideos;
    }
    
    /**
     * Each media type and skill is followed by a comma, in map iteration order; an empty section
     * is left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("FilterData --");
        sb.append(" maxResultsCount:");
        sb.append(maxResultCount);
        sb.append(" ageMin:");
        sb.append(ageMin);
        sb.append(" ageMax:");
        sb.append(ageMax);
        sb.append(" query:");
        sb.append(query);
        sb.append(" bLockFunVideos:");
        sb.append(bLockFunVideos);
        
        if( (mediaTypes != null) && (!mediaTypes.isEmpty()) ) {
            sb.append(" mediaTypes:");
            
            for(String type : mediaTypes.keySet()) {
                sb.append(type);
                sb.append(",");
            }
        }
        
        if( (skills != null) && (!skills.isEmpty()) ) {
            sb.append(" skillTypes:");
            
            for(Skill.Type type : skills.keySet()) {
                sb.append(type);
                sb.append(",");
            }
        }
        
        return sb.toString();
    }
}
