/*
 * Creates and maintains Kid profiles. It builds a new profile with default limits and filters, and
 * it updates, finds or removes profiles in a list by a case-insensitive id match. It also stamps
 * the kids of a sync request with the current time and joins ages into a string. Each lookup stops
 * at the first match, so with duplicate ids only the first entry is touched.
 */
package com.samsung.kidsplay.utils;

import com.samsung.kidsplay.catalog.ContentConstants;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class KidsUtils {

    /**
     * Sets each non-null kid's T to Utils.getCurrentTimeInEpoch(). A null or empty kids array
     * leaves the request unchanged.
     */
    public static void setKidsTimeStamp(SyncRequest requestObj) {
        Kid[] kids = requestObj.getKids();
        if(kids != null && kids.length > 0)
        {
            for(Kid item : kids)
            {
                if(item != null)
                    item.setT(Utils.getCurrentTimeInEpoch());
            }

        }
    }


    /**
     * All four limits start at MAX_TIME_LIMIT with the total limit enabled, and the id is a random
     * UUID string. The age filter spans one year either side, so age 5 gives 4 to 6 and age 0
     * gives -1 to 1.
     */
    public static Kid getKidObject(String name, int age, int avatarID) {
        Kid kid = new Kid();
        kid.setName(name);
        kid.setAge(age);
        kid.setThumbnailId(avatarID);
        kid.setBTotalLimitEnabled(true);
        kid.setFunVideosLocked(false);
        kid.setTotalLimit(ContentConstants.MAX_TIME_LIMIT);
        kid.setGamesLimit(ContentConstants.MAX_TIME_LIMIT);
        kid.setBooksLimit(ContentConstants.MAX_TIME_LIMIT);
        kid.setVideosLimit(ContentConstants.MAX_TIME_LIMIT);
        kid.setId(UUID.randomUUID().toString());

        kid.setFilterAgeMin(age-1);
        kid.setFilterAgeMax(age+1);
        // Each call builds fresh lists, so no two profiles share a subject, media-type or
        // whitelist list.
        kid.setFilterSubjects(getDefaultFilterSubjects());
        kid.setFilterMediaTypes(getDefaultMediaTypes());
        kid.setWhitelistedPackages(new ArrayList<String>());
        kid.setCreatedAt(System.currentTimeMillis());
        return kid;
    }

    public static List<String> getDefaultFilterSubjects()
    {
        List<String> subjects = new ArrayList<>();
        subjects.add("math");
        subjects.add("social-studies");
        subjects.add("critical-thinking");
        subjects.add("language-arts");
        subjects.add("science");
        subjects.add("creativity");
        return subjects;
    }

    public static List<String> getDefaultMediaTypes()
    {
        List<String> mediaTypes = new ArrayList<>();
        mediaTypes.add("game");
        mediaTypes.add("book");
        return mediaTypes;
    }

    /**
     * Copies only name, age and thumbnail onto the first kid with a matching id. Limits and
     * filters stay as they are, and if no id matches, nothing changes.
     */
    public static void updateKid(List<Kid> families, Kid kidToUpdate)
    {
        for(int iter = 0; iter < families.size(); iter++) {
            Kid kid = families.get(iter);
            if (kid.getId().equalsIgnoreCase(kidToUpdate.getId())) {
                kid.setName(kidToUpdate.getName());
                kid.setAge(kidToUpdate.getAge());
                kid.setThumbnailId(kidToUpdate.getThumbnailId());
                break;
            }
        }

    }

    /**
     * Returns null when no id matches, so callers must check the result.
     */
    public static Kid getKid(List<Kid> families, String kidID)
    {
        for(Kid kid : families)
        {
            if(kid.getId().equalsIgnoreCase(kidID)) {
                return kid;
            }
        }
        return null;
    }

    /**
     * Removes only the first matching kid, through the iterator so the list is changed safely
     * while looping.
     */
    public static void deleteKid(List<Kid> kidList, String kidID) {
        Iterator<Kid> iter = kidList.iterator();
        while(iter.hasNext())
        {
            if(iter.next().getId().equalsIgnoreCase(kidID)) {
                iter.remove();
                break;
            }
        }
    }

    /**
     * Every age is followed by a comma, the last one included, so ages 4 and 7 give "4,7,". A null
     * or empty list returns null, not an empty string.
     */
    public static String getCommaSeparatedKidsAge(List<Kid> kids) {
        if(kids != null && kids.size() > 0) {
            StringBuilder ageData = new StringBuilder();
            for (Kid kid : kids) {
                ageData.append(kid.getAge()).append(",");
            }
            return ageData.toString();
        }
        return null;
    }


}
