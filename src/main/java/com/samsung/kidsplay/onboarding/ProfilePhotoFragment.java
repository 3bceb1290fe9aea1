/*
 * Dialog that lets the user pick a profile photo from the camera or the gallery after the needed
 * permissions are granted. Button clicks only request permissions. The camera or gallery intent is
 * launched when an EventPermissionGranted with the matching code arrives on EventBus, which the
 * fragment listens to from onViewCreated until onDestroyView. The activity result is turned into a
 * file path, either the temp file given to the camera or the gallery item's DATA column, and shown
 * in a SavePhotoFragment child dialog. Its onSave forwards the path to the OnPhotoSelectListener
 * and dismisses this dialog. In kids home mode, apps handling these intents join a stop list
 * processed in onDestroyView.
 */
package com.samsung.kidsplay.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.basefragments.BaseDialogFragment;
import com.samsung.kidsplay.kidshome.KHManager;
import com.samsung.kidsplay.platform.KidsModeChecker;
import com.samsung.kidsplay.utils.EventPermissionGranted;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Permissions;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfilePhotoFragment extends BaseDialogFragment implements SavePhotoFragment.OnActionListener {
    //-------------------------------------------------------------
    // Interface
    //-------------------------------------------------------------
    public interface OnPhotoSelectListener{
        /**
         * Receives the path only after the user confirms it in SavePhotoFragment.
         */
        void onPhotoSelect(String path);

        /**
         * Called when the close icon is tapped, just before the dialog dismisses itself.
         */
        void onClose();
    }

    //-------------------------------------------------------------
    // Members
    //-------------------------------------------------------------
    public static final String TAG = ProfilePhotoFragment.class.getSimpleName();

    /**
     * Activity request codes. They are separate from the permission codes
     * Permissions.REQUEST_CODE_CAPTURE_PHOTO and Permissions.REQUEST_CODE_ACCESS_GALLERY used in
     * onClick and onPermissionGranted.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 104;
    private static final int REQUEST_CODE_FROM_LIBRARY = 105;


    /**
     * setListener must run before the close icon is tapped or a photo is saved, since both paths
     * call the listener without a null check.
     */
    private OnPhotoSelectListener mListener;

    /**
     * Set in onAttach and cleared in onDestroyView. The file directory, package manager and
     * content resolver are all reached through it.
     */
    private Context mContext;
    /**
     * File the camera writes into, read back in onActivityResult. Each createImageFile call
     * replaces it when creation succeeds.
     */
    private File mFile;

    //-------------------------------------------------------------
    // Views
    //-------------------------------------------------------------
    @BindView(R.id.txt_profile)
    protected TextView mProfilePhoto;

    @BindView(R.id.btn_from_library)
    protected Button mFromLibrary;

    @BindView(R.id.btn_take_photo)
    protected Button mTakePhoto;

    //-------------------------------------------------------------
    // NewInstance
    //-------------------------------------------------------------
    public static ProfilePhotoFragment newInstance() {
        return new ProfilePhotoFragment();
    }

    //-------------------------------------------------------------
    // Setter
    //-------------------------------------------------------------

    public void setListener(OnPhotoSelectListener mListener) {
        this.mListener = mListener;
    }

    //-------------------------------------------------------------
    // Lifecycle
    //-------------------------------------------------------------
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check avoids that
        // error when the view is created again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Paired with the (false, false) call in onDestroyView, so camera activities are allowed
        // only while this view exists.
        KidsModeChecker.INSTANCE.allowCameraActivitiesInKidsMode(true, true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void setTextViews() {
        mProfilePhoto.setText(getLocalizedString(R.string.profile_photo));
        mTakePhoto.setText(getLocalizedString(R.string.take_a_photo));
        mFromLibrary.setText(getLocalizedString(R.string.choose_from_library));
    }

    @OnClick({R.id.img_close, R.id.btn_take_photo, R.id.btn_from_library})
    protected void onClick(View view) {
        switch (view.getId()){
            case R.id.img_close:
                // Close reports to the listener first, then dismisses; no photo path is sent.
                mListener.onClose();
                dismiss();
                break;

            case R.id.btn_take_photo:
                // Capture starts only when the granted event arrives with
                // REQUEST_CODE_CAPTURE_PHOTO, so this code must match the case in
                // onPermissionGranted.
                Permissions.INSTANCE.request(getActivity(),
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Permissions.REQUEST_CODE_CAPTURE_PHOTO,
                        getLocalizedString(R.string.rationale_capture_photo));

                break;

            case R.id.btn_from_library:
                // The gallery path asks only for read access to external storage.
                Permissions.INSTANCE.request(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        Permissions.REQUEST_CODE_ACCESS_GALLERY,
                        getLocalizedString(R.string.rationale_access_gallery));
                break;
        }
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onPermissionGranted(EventPermissionGranted event) {
        Ln.d("onPermissionGranted");
        // Handling permissions
        switch (event.requestCode) {
            case Permissions.REQUEST_CODE_CAPTURE_PHOTO:
                takePhoto();
                break;

            case Permissions.REQUEST_CODE_ACCESS_GALLERY:
                chooseFromLibrary();
                break;

            default:
                break;
        }
    }

    //-------------------------------------------------------------
    // Capture profile photo
    //-------------------------------------------------------------

    private void createImageFile() {
        Ln.i("createImageFile");

        try {
            // The file goes in the app's external pictures directory with a generated name between
            // the prefix and suffix. If creation throws, mFile keeps its earlier value, which is
            // null on the first attempt.
            mFile = File.createTempFile("profile_photo", ".jpg",
                    mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            if (mFile != null) {
                Ln.i("createTempFile created: " + mFile.getAbsolutePath());
            } else {
                Ln.e("createImageFile failed to create imagefile");
            }
        } catch (IOException e) {
            Ln.e("createImageFile exception : " + e.getMessage());
        }
    }

    private void takePhoto() {
        Ln.i("takePhoto");
        // Disabled to block a second launch; onActivityResult enables both buttons again.
        mTakePhoto.setEnabled(false);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Above API 19 the camera writes the full image to mFile through a FileProvider content
        // Uri, whose authority must match the provider declared for the app. Without a file, no
        // EXTRA_OUTPUT is set and the result comes back through the returned intent.
        if (Build.VERSION.SDK_INT > 19) {
            createImageFile();
            if (mFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                mContext, "com.samsung.kidsplay.fileprovider", mFile)
                );
                intent.putExtra("android.intent.extra.quickCapture", true);
            }
        }
        // Ask the camera app to open with the front camera
        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);

        // In kids home mode, the camera app that handles the intent is queued to be stopped when
        // this view is destroyed.
        addPackageToStopList(intent);

        // When no app can handle the intent, nothing is launched and only a log line is written.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } else {
            Ln.e("takePhoto. Intent is not resolved. " + intent.toString());
        }
    }

    private void chooseFromLibrary() {
        mFromLibrary.setEnabled(false);
        Ln.e(TAG + " chooseFromLibrary");
        Intent intent;
        if (KHManager.INSTANCE.isKHMode()) {
            intent = KHManager.INSTANCE.getGalleryIntentForKidsHome();
            // Only the kids home gallery intent is queued for stopping; the standard pick intent
            // is not.
            addPackageToStopList(intent);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_FROM_LIBRARY);
        } else {
            Ln.e(TAG + " chooseFromLibrary. Intent is not resolved.");
        }
    }

    private void addPackageToStopList(Intent intent){
        // Does nothing outside kids home mode or when the fragment is not attached to an activity.
        if (getActivity() != null && KHManager.INSTANCE.isKHMode()) {
            List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(intent, 0);
            // Only the first matching app is added
            for (ResolveInfo app : apps) {
                KHManager.INSTANCE.addPackageToStopList(app.activityInfo.packageName);
                break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Ln.i(TAG + " onActivityResult requestCode " + requestCode + " resultCode " + resultCode + " data " + data);
        // Both buttons are enabled again for any result, including cancellation.
        mTakePhoto.setEnabled(true);
        mFromLibrary.setEnabled(true);

        if (resultCode == Activity.RESULT_OK ) {
            switch (requestCode) {
                case REQUEST_CODE_FROM_LIBRARY:
                    getImagePath(data);
                    break;

                case REQUEST_CODE_TAKE_PHOTO:
                    // Example: a camera result above API 19 with mFile set uses mFile's path, and
                    // the break leaves the switch. Otherwise control falls to getImagePath with
                    // the returned Uri.
                    if (Build.VERSION.SDK_INT > 19) {
                        // The photo was written to mFile, so use its path
                        if (mFile != null) {
                            onPhotoSelect(mFile.getAbsolutePath());
                            break;
                        }
                    }
                    getImagePath(data);
                    break;
            }
        }
    }

    private void getImagePath(Intent data) {
        // With no returned intent or Uri, nothing happens and no save dialog appears.
        if (data != null && data.getData() != null) {
            Cursor cursor = mContext.getContentResolver().query(
                    data.getData(),
                    new String[] { MediaStore.Images.ImageColumns.DATA },
                    null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The path comes from the first row's DATA column, which holds the media item's
                // file system path.
                String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                onPhotoSelect(imgPath);
                cursor.close();
            }
        }
    }



    private void onPhotoSelect(String path){
        SavePhotoFragment fragment = SavePhotoFragment.newInstance();
        fragment.setListener(this);
        Bundle bundle = new Bundle();
        // The path reaches SavePhotoFragment through its arguments under the key "photo_path".
        bundle.putString("photo_path", path);
        fragment.setArguments(bundle);
        // Shown with the child fragment manager, so the save dialog belongs to this dialog.
        fragment.show(getChildFragmentManager(), SavePhotoFragment.TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Ln.d(TAG + " onDestroy");
        // Reverses the camera permission from onViewCreated and stops any packages queued by
        // addPackageToStopList.
        KidsModeChecker.INSTANCE.allowCameraActivitiesInKidsMode(false, false);
        KHManager.INSTANCE.stopPackagesIfNeeded();
        mContext = null;
        mListener = null;
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSave(String path) {
        Ln.d(TAG + " onSave");
        mListener.onPhotoSelect(path);
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_photo;
    }
}
