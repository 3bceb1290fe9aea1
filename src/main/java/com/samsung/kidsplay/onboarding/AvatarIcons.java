/*
 * Holds static arrays of avatar drawables and display names that the avatar grid and listeners
 * look up by index. Index 0 in both arrays is the take-photo entry; the following entries are
 * fixed pictures, then the second group of pictures. The arrays are public, mutable and not final,
 * so any code can replace their entries.
 */
package com.samsung.kidsplay.onboarding;

import com.samsung.kidsplay.R;

/**
 * Avatar image resources and names.
 */
public class AvatarIcons {

    /**
     * AvatarGridAdapter uses this array's length as the item count and a position as a direct
     * index, so its order defines avatar indices.
     */
    public static Integer[] mThumbnailNo = {
            R.drawable.profile_take_photo,
            R.drawable.profile_picture_1,
            R.drawable.profile_picture_2,
            R.drawable.profile_picture_3,
            R.drawable.profile_picture_4,
            R.drawable.profile_picture_5,
            R.drawable.profile_picture_6,
            R.drawable.profile_picture_7,
            R.drawable.profile_picture_8,

            R.drawable.older_profile_1,
            R.drawable.older_profile_2,
            R.drawable.older_profile_3,
            R.drawable.older_profile_4,
            R.drawable.older_profile_5,
            R.drawable.older_profile_6,
            R.drawable.older_profile_7,
            R.drawable.older_profile_8,
            R.drawable.older_profile_9
    };

    /**
     * Entries are matched to thumbnails by index, with the take-photo entry at index 0 in both
     * arrays.
     */
    public static String mAvatarName [] = {
            "take_photo" ,
            "Sam" ,
            "Paige" ,
            "Becky" ,
            "Ricardo" ,
            "Min" ,
            "Mark" ,
            "Raghu" ,
            "Ruchi" ,

            "Mr Chu" ,
            "Sam" ,
            "Paige" ,
            "Becky" ,
            "Ricardo" ,
            "Min" ,
            "Mark" ,
            "Raghu" ,
            "Ruchi" ,
            "Mr Chu" ,
    };

}
