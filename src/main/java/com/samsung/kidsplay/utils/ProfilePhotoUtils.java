package com.samsung.kidsplay.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.onboarding.AvatarIcons;

/**
 * A kid's profile picture is either one of the avatars in AvatarIcons.mThumbnailNo or, at index 0
 * (the take-photo tile), a photo file. This keeps each kid's photo path in the preferences and
 * shows the right picture.
 */
public class ProfilePhotoUtils {
    private static final String TAG = ProfilePhotoUtils.class.getSimpleName();

    private static final String KEY_PHOTO_PREFIX = "profile_photo_";

    /**
     * Largest edge, in pixels, a photo is decoded to.
     */
    private static final int MAX_PHOTO_SIZE = 512;

    /**
     * Stores the photo path for the kid when index is the photo tile (0); any other index means an
     * avatar was chosen, so a stored photo path is dropped.
     */
    public static void put(int index, String kidId, String path) {
        if (index == 0 && !TextUtils.isEmpty(path)) {
            SharedPreferenceHelper.INSTANCE.putString(KEY_PHOTO_PREFIX + kidId, path);
        } else {
            SharedPreferenceHelper.INSTANCE.remove(KEY_PHOTO_PREFIX + kidId);
        }
    }

    /**
     * @return the kid's stored photo path, or null when the kid has none
     */
    public static String get(String kidId) {
        return SharedPreferenceHelper.INSTANCE.getString(KEY_PHOTO_PREFIX + kidId, null);
    }

    /**
     * Shows the photo at path when index is the photo tile (0) and the file can be read, otherwise
     * the avatar at index. With isRound the photo is cropped to a circle, as avatars are drawn.
     */
    public static void setImageView(int index, String path, ImageView imageView, boolean isRound) {
        if (index == 0 && !TextUtils.isEmpty(path)) {
            Bitmap bitmap = decodePhoto(path);
            if (bitmap != null) {
                if (isRound) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
                    drawable.setCircular(true);
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
                return;
            }
            Ln.w(TAG + " setImageView: cannot read photo " + path);
        }
        imageView.setImageResource(AvatarIcons.mThumbnailNo[index]);
    }

    private static Bitmap decodePhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= MAX_PHOTO_SIZE
                || options.outHeight / (sampleSize * 2) >= MAX_PHOTO_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
