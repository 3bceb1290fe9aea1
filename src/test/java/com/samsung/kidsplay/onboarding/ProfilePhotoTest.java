/*
 * Covers the child's profile picture on the add-child screen: taking a photo through the camera
 * flow, and closing the photo choice without taking one. installCamera registers a component for
 * the image-capture action, so the app's capture intent resolves. The first test grants the
 * permission prompt, catches the started capture intent and writes a JPEG where that intent
 * points. It then returns RESULT_OK, saves the photo, names the child and finishes onboarding, and
 * checks the server record and the stored file. childDialog finds the nested dialogs by walking
 * down the fragment tree.
 */
package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.stubserver.StubServer;
import com.samsung.kidsplay.utils.ProfilePhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A child's profile picture taken with the camera. The camera is another app, which the host
 * lacks: a stand-in is installed in the package manager, writes its picture where the app asked
 * and hands back its result.
 */
public class ProfilePhotoTest extends AppTest {

    @Test
    public void photoTakenWithTheCameraIsSavedAsTheNewChildsPicture() {
        String email = "j16.photo@example.com";
        Activity activity = openChildScreen(email);
        // The camera has to be registered before the photo button is tapped, because the capture
        // intent is resolved when it is started.
        installCamera();

        pickAvatar(activity, 0);
        click(childDialog(activity, ProfilePhotoFragment.TAG), R.id.btn_take_photo);
        // Taking a photo first raises a runtime permission prompt; the capture activity is started
        // only once the grant comes back.
        SignInTest.allowRequestedPermissions(activity);
        // Robolectric records the activity started for a result instead of launching it, so the
        // test plays the camera itself with this intent.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The picture is written before the result is delivered, so the app finds a file at its
        // output address when it handles RESULT_OK.
        writePicture(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Host.settle();
        // The save dialog sits in the add-child screen's fragment tree, not in the activity's
        // top-level fragments, so it is looked up through childDialog.
        click(childDialog(activity, SavePhotoFragment.TAG), R.id.btn_save);

        View screen = Host.topFragment(activity).getView();
        ((TextView) screen.findViewById(R.id.name)).setText("Mia");
        ((TextView) screen.findViewById(R.id.age)).setText("6");
        click(Host.topFragment(activity), R.id.next_button);
        await("the child list", () -> Host.topFragment(activity) instanceof ChildListFragment);
        // The second Next leaves the child list, and onboarding ends by finishing this activity.
        click(Host.topFragment(activity), R.id.next_button);

        await("the landing page", activity::isFinishing);
        StubServer.Kid kid = sServer.user(email).kids().get(0);
        // Thumbnail id 0 together with a non-empty profile_photo file marks the child as using the
        // taken photo instead of a stock avatar.
        assertEquals(0, kid.thumbnailId());
        File photo = new File(ProfilePhotoUtils.get(kid.id()));
        assertTrue(photo.getName().startsWith("profile_photo") && photo.length() > 0);
    }

    @Test
    public void closingThePhotoChoiceWithoutAPhotoKeepsTheAvatarPickedBefore() {
        Activity activity = openChildScreen("j16.nophoto@example.com");

        pickAvatar(activity, 0);
        // Closing with the close icon dismisses the photo choice without starting the camera, so
        // no new picture is chosen.
        click(childDialog(activity, ProfilePhotoFragment.TAG), R.id.img_close);

        RecyclerView avatars = activity.findViewById(R.id.recycler_view);
        // Position 1 stays checked and position 0 is not, so closing the choice leaves the earlier
        // pick in place.
        assertTrue(checked(avatars, 1));
        assertFalse(checked(avatars, 0));
    }

    /** The device's camera app, answering the capture request. */
    private static void installCamera() {
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
        // Adds the component only if the package manager lacks it, then gives it a filter for the
        // capture action.
        packages.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents passed to startActivity only match filters that carry the default
        // category, so without it the capture intent would not resolve to this camera.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, filter);
    }

    /**
     * The camera writes its picture to the address the app gave it: the file the app's file
     * provider maps it to (on this JVM the host can't close a provider's file descriptor).
     */
    private static void writePicture(Uri output) {
        assertEquals("com.samsung.kidsplay.fileprovider", output.getAuthority());
        // The last path segment of the content address is taken as the file's name under the app's
        // external pictures directory, which this test expects the provider to map it to.
        File file = new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.YELLOW);
        try (OutputStream out = new FileOutputStream(file)) {
            // A 64 by 64 yellow image compressed as JPEG at quality 90 gives a non-empty file for
            // the length check; an IOException is rethrown unchecked so the test fails at once.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean checked(RecyclerView avatars, int position) {
        // isShown holds only when the check mark and all its parents are visible, so it reads
        // whether that avatar is marked as picked.
        return avatars.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_selected).isShown();
    }

    /** The dialog with this tag that the add-child screen, or a dialog on it, shows. */
    private static Fragment childDialog(Activity activity, String tag) {
        Fragment found = null;
        // At each level this looks for the tag in the fragment's own child manager. If it is not
        // there, the walk moves into the last child fragment, the one added most recently. It
        // stops when the tag is found or a fragment has no children.
        for (Fragment f = Host.topFragment(activity); f != null && found == null; ) {
            found = f.getChildFragmentManager().findFragmentByTag(tag);
            Fragment next = null;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                next = child;
            }
            f = next;
        }
        // Failing here with the tag in the message is clearer than a NullPointerException in the
        // caller.
        assertTrue("no dialog " + tag, found != null);
        return found;
    }
}
