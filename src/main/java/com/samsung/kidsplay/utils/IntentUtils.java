/*
 * Static helpers that build explicit intents and start the app's screens, the video player, the
 * emergency dialer or an external viewer. The video launchers check network first and show a short
 * toast when it is down. The billboard path also checks the pause state and the child's time
 * limit. Launches made through the application instance add FLAG_ACTIVITY_NEW_TASK, because
 * Android needs that flag when starting an activity from a non-Activity context. The screen
 * launchers instead start from the caller's context and add no flag.
 */
package com.samsung.kidsplay.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.WebViewActivity;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.activities.ErrorActivity;
import com.samsung.kidsplay.activities.VideoPlayerActivity;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.onboarding.PaywallActivity;
import com.samsung.kidsplay.parentcontrol.ParentControlActivity;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.models.CustomFields;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.search.SearchActivity;
import com.samsung.kidsplay.settings.SettingsActivity;
import com.samsung.kidsplay.settings.pauseall.NPauseHandler;

public class IntentUtils {
    private static final String TAG = IntentUtils.class.getSimpleName();

    /**
     * With no network, shows a toast and starts nothing. apiVideo must not be null; subCategory is
     * passed on as the "category" extra.
     */
    public static void playVideo(Video apiVideo, String subCategory) {
        // A missing network ends the call here, so no intent is built and the player never opens.
        if (!Utils.isNetworkAvailable(SKApplication.getInstance())) {
            Toast.makeText(SKApplication.getInstance(), SKApplication.getInstance().getString(R.string.connection_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        launchVideoPlayer(apiVideo.getCustom_fields(), apiVideo.getId(), subCategory);
    }

    /**
     * Sends either a playlist or a single video, never both. For example, a video whose custom
     * fields name a destination playlist opens that playlist under "playlistID", and its own id is
     * dropped. With null or empty custom fields, the id goes out as "videoID".
     */
    private static void launchVideoPlayer(CustomFields customFields, String id, String subCategory) {
        Intent intent = new Intent(SKApplication.getInstance(), VideoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (customFields != null && customFields.getDestplaylist() != null) {
            intent.putExtra("playlistID", customFields.getDestplaylist());
        } else
            intent.putExtra("videoID", id);

        // The "category" extra is left out entirely when subCategory is null.
        if (subCategory != null)
            intent.putExtra("category", subCategory);
        SKApplication.getInstance().startActivity(intent);
    }

    /**
     * Three checks run in order: network, then pause, then time limit. The player starts only if
     * all three pass. Custom fields and category are null, so the player always gets a plain
     * "videoID" extra with no "category".
     */
    public static void playBillboardVideo(String videoID) {
        if (!Utils.isNetworkAvailable(SKApplication.getInstance())) {
            Toast.makeText(SKApplication.getInstance(), SKApplication.getInstance().getString(R.string.connection_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        // While paused, the pause popup receives the id and the "video" type instead of the player
        // starting.
        if (NPauseHandler.INSTANCE.shouldPause()) {
            AppManager.INSTANCE.showPausePopup(videoID, "video");
            return;
        }
        Kid activeChild = AccountMgr.INSTANCE.getActiveChild();
        // A result of zero or less means no launch, and this method shows nothing else.
        if (AppManager.INSTANCE.canLaunchBasedOnTimeLimit("video", "", videoID, activeChild) > 0)
            launchVideoPlayer(null, videoID, null);
    }

    /**
     * videoType becomes the extra's key, so passing "playlistID" gives the same extra that
     * launchVideoPlayer sets for a playlist. Only the network is checked here; there is no pause
     * or time-limit check.
     */
    public static void playVideoOrPlaylist(String videoType, String videoID) {
        if (!Utils.isNetworkAvailable(SKApplication.getInstance())) {
            Toast.makeText(SKApplication.getInstance(), SKApplication.getInstance().getString(R.string.connection_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        Ln.v("playVideoOrPlaylist contentType " + videoType + " contentId " + videoID);
        Intent intent = new Intent(SKApplication.getInstance(), VideoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(videoType, videoID);
        SKApplication.getInstance().startActivity(intent);
    }


    /**
     * No NEW_TASK flag is added here or in the next two launchers, so they rely on the caller
     * passing an Activity context.
     */
    public static void launchSettings(Context context) {
        Intent intent = new Intent(SKApplication.getInstance(), SettingsActivity.class);
        context.startActivity(intent);
    }

    public static void launchSearch(Context context) {
        Intent intent = new Intent(SKApplication.getInstance(), SearchActivity.class);
        context.startActivity(intent);
    }


    public static void launchPaywall(Context context) {
        Intent intent = new Intent(SKApplication.getInstance(), PaywallActivity.class);
        context.startActivity(intent);


    }

    /**
     * tab_type is passed through unchanged as an int extra named "tab_type".
     */
    public static void launchParentControls(Context context, int tab_type) {
        Intent intent = new Intent(SKApplication.getInstance(), ParentControlActivity.class);
        intent.putExtra("tab_type", tab_type);
        context.startActivity(intent);
    }


    /**
     * Unlike the video paths, a missing network opens the error screen instead of a toast. The
     * true argument reaches the "relaunch" extra through launchError.
     */
    public static void launchWebView(Context context, String title, String url) {
        boolean isNetworkAvailable = Utils.isNetworkAvailable(context);
        if(!isNetworkAvailable)
        {
            launchError(new ErrorItem(context.getString(R.string.network_error), true));
            return;
        }
        Intent intent = new Intent(SKApplication.getInstance(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);

    }

    /**
     * resolveActivity runs first, so on a device with no handler for this action the call only
     * logs. EXCLUDE_FROM_RECENTS keeps the dialer out of the recent-apps list.
     */
    public static void launchEmergencyDialer(Context context) {
        Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } else {
            Ln.d(TAG + " Unable to launch EmergencyDialer");
        }
    }

    /**
     * item must not be null. Its message and relaunch flag become the "error_message" and
     * "relaunch" extras.
     */
    public static void launchError(ErrorItem item) {
        Intent intent = new Intent(SKApplication.getInstance(), ErrorActivity.class);
        intent.putExtra("error_message", item.getMessage());
        intent.putExtra("relaunch", item.isRelaunched());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SKApplication.getInstance().startActivity(intent);
    }

    /**
     * Any exception from startActivity is only logged, for example ActivityNotFoundException when
     * no app can view the URI.
     */
    public static void openURL(Context context, String url) {
        Intent homeIntent = new Intent(Intent.ACTION_VIEW);
        homeIntent.setData(Uri.parse(url));
        try {
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(homeIntent);
        } catch (Exception e) {
            Ln.e(TAG, " openURL exception: " + e.toString());
        }
    }
}
