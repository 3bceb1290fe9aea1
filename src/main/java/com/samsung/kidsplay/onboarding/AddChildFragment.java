/*
 * Creates or edits a kid profile inside a kids list received through the fragment arguments, and
 * reports each change by posting an EventOnAddChild with ADD, UPDATE or DELETE and the whole
 * mutated list on EventBus. onViewCreated must run first, because it loads mKidsList and
 * mEditableKid and sets mThumbnailIndex, which the button handlers, the avatar grid and the avatar
 * preview all read. Avatar picks arrive as EventAvatarChanged events. Index 0 opens a
 * ProfilePhotoFragment dialog, whose onPhotoSelect and onClose callbacks either store a photo path
 * or revert to the previous avatar. The name and age fields enable the Next or Save button only
 * when both are non-empty.
 */
package com.samsung.kidsplay.onboarding;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.busevents.EventAvatarChanged;
import com.samsung.kidsplay.busevents.EventOnAddChild;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.KidsUtils;
import com.samsung.kidsplay.utils.ProfilePhotoUtils;
import com.samsung.kidsplay.utils.TextSpanUtils;
import com.samsung.kidsplay.utils.Utils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The AddChildFragment is used to add/edit Kids profile of account.
 *
 */
public class AddChildFragment extends BaseFragment implements ProfilePhotoFragment.OnPhotoSelectListener {

    /**
     * The 99 limit is enforced only in onNextButton, so an age entered through onSave is not
     * compared with it.
     */
    public static final int MAX_AGE = 99;
    /**
     * Index 1 is the default because index 0 is the slot that opens the custom photo dialog in
     * onPhotoClick.
     */
    private static final int DEFAULT_THUMBNAIL_INDEX = 1;
    public static final String KEY_ID ="id";
    public static final String KEY_LAUNCH_MODE = "launch_mode";
    public static final String KEY_EDIT_MODE = "edit_mode";
    public static final String KEY_KIDS = "kids";

    @BindView(R.id.next_button)
    protected Button mNextButton;
    @BindView(R.id.name)
    protected EditText mName;
    @BindView(R.id.age)
    protected EditText mAge;
    @BindView(R.id.avatar)
    protected ImageView mAvatar;
    @BindView(R.id.cancel)
    protected Button mCancelButton;
    @BindView(R.id.save)
    protected Button mSaveButton;
    @BindView(R.id.delete)
    protected TextView mDeleteButton;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(R.id.title1)
    protected TextView mTitle1;

    /**
     * This list is taken from the Kids argument and modified in place by add, save and delete. It
     * stays null when the arguments carry no KEY_KIDS entry.
     */
    private List<Kid> mKidsList;
    private int mThumbnailIndex;     //Index of the selected avatar thumbnail
    /**
     * Holds the avatar that was selected before the latest pick, so onClose can restore it when
     * the photo dialog closes without a photo.
     */
    private int mPreviousIndex;
    private AvatarGridAdapter mAdapter;
    private boolean mIsEditMode = false;
    /**
     * Found by KEY_ID in mKidsList, and only in edit mode.
     */
    private Kid mEditableKid;
    /**
     * Stays null until a photo is chosen, or in edit mode until the kid's stored photo path is
     * loaded. A null value is what tells onClose to revert.
     */
    private String mPath;

    /**
     * Returns the instance for AddChildFragment.
     *
     * @return AddChildFragment instance.
     */
    public static AddChildFragment getInstance() {
        return new AddChildFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden only while an activity is attached, since getActivity() returns
        // null once the fragment is detached.
        if (getActivity() != null)
            Utils.hideKeyboard(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean launchMode = false;
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey(KEY_LAUNCH_MODE))
                launchMode = arg.getBoolean(KEY_LAUNCH_MODE);

            if (arg.containsKey(KEY_KIDS)) {
                Kids kids = (Kids) arg.getSerializable(KEY_KIDS);
                if (kids != null)
                    mKidsList = kids.getKids();
            }

            // The edit lookup searches mKidsList, so KEY_KIDS has to be read before this block.
            if (arg.containsKey(KEY_EDIT_MODE)) {
                mIsEditMode = arg.getBoolean(KEY_EDIT_MODE);
                String id = getArguments().getString(KEY_ID);
                mEditableKid = KidsUtils.getKid(mKidsList, id);
            }
        }

        // Launch mode hides the title and the border view.
        if (launchMode) {
            mTitle.setVisibility(View.GONE);
            View borderView = view.findViewById(R.id.view);
            if (borderView != null)
                borderView.setVisibility(View.GONE);
        }

        if (mIsEditMode) {
            mActivityCallbackListener.setToolbarTitle(R.string.edit_profile);
            mThumbnailIndex = mEditableKid.getThumbnailId();
            mTitle.setText(getResources().getString(R.string.edit_profile));
            mCancelButton.setVisibility(View.VISIBLE);
            mSaveButton.setVisibility(View.VISIBLE);
            // The delete link is hidden when only one kid exists, so this screen can never delete
            // the last profile.
            mDeleteButton.setVisibility(mKidsList.size() == 1 ? View.GONE : View.VISIBLE);
            mNextButton.setVisibility(View.GONE);
            mPath = ProfilePhotoUtils.get(mEditableKid.getId());
            mName.setText(mEditableKid.getName());
            mAge.setText(String.format(Locale.getDefault(), "%d", mEditableKid.getAge()));
        } else { //Create a new child
            mThumbnailIndex = DEFAULT_THUMBNAIL_INDEX; //Setting initial value to differentiate between edit/new child
            mTitle.setText(getResources().getString(R.string.create_a_profile));
        }

        // setAdapter and setAvatar read mThumbnailIndex and mPath, so they run only after both
        // modes above have set those fields.
        updateViewsForConfigChange();
        setAdapter();
        setAvatar();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewsForConfigChange();
    }

    private void updateViewsForConfigChange() {
        Resources res = getResources();
        // Text is resized only on the two fold display types; every other display keeps the sizes
        // from the layout.
        if (DisplayHelper.isGalaxyFoldCoverDisplay(res)) {
            mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.dp_14));
            mAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.dp_14));
        } else if (DisplayHelper.isGalaxyFoldMainDisplay(res)) {
            mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.dp_18));
            mAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.dp_18));
        }
    }

    @OnTextChanged({R.id.age, R.id.name})
    protected void onTextChanged() {
       enableNextButton();
    }

    @OnTextChanged(value = R.id.age, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void afterTextChanged(Editable s) {
        String ageStr = s.toString();
        // Any text that parses to 0, such as "0" or "00", shows a warning and clears the field. By
        // contrast, "05" parses to 5 and is kept.
        if (!TextUtils.isEmpty(ageStr) && Integer.parseInt(ageStr) == 0) {
            Toast.makeText(getActivity(), getString(R.string.age_warning), Toast.LENGTH_SHORT).show();
            mAge.setText("");
        }
    }

    @OnEditorAction(R.id.name)
    protected boolean onEditorAction(int id) {
        // The keyboard's Next action moves focus to the age field with the cursor at the end, and
        // returning true consumes the action.
        if (id == EditorInfo.IME_ACTION_NEXT) {
            mAge.requestFocus();
            mAge.setSelection(mAge.getText().length());
            return true;
        }
        return false;
    }



    @OnClick(R.id.next_button)
    public void onNextButton() {
        // The trimmed age is parsed first, so "100" fails the check against 99 and displays the
        // limit error with 99 filled in.
        int ageInt = Integer.parseInt(mAge.getText().toString().trim());
        if (ageInt <= MAX_AGE) {
            Kid child = KidsUtils.getKidObject(mName.getText().toString().trim(),
                    ageInt,
                    mThumbnailIndex);

            // Inserting at position 0 puts the new kid first in the list that is posted.
            mKidsList.add(0, child);

            // Ties the chosen avatar index and photo path to the new kid's id.
            ProfilePhotoUtils.put(mThumbnailIndex, child.getId(), mPath);

            EventBus.getDefault().post(new EventOnAddChild(EventOnAddChild.AddChildType.ADD, mKidsList));
        } else {
            displayMessage(String.format(getString(R.string.age_limit_error), MAX_AGE));
        }
    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        // Cancel posts UPDATE with the list unchanged, so listeners receive the same list they
        // sent in.
        EventBus.getDefault().post(new EventOnAddChild(EventOnAddChild.AddChildType.UPDATE, mKidsList));
    }

    @OnClick(R.id.save)
    public void onSave() {
        // The kid object is changed in place, and updateKid then writes it into the main list
        // before the photo is stored under its id.
        mEditableKid.setName(mName.getText().toString().trim());
        mEditableKid.setAge(Integer.parseInt(mAge.getText().toString().trim()));
        mEditableKid.setThumbnailId(mThumbnailIndex);
        KidsUtils.updateKid(mKidsList, mEditableKid);  //Updating kid details in main list
        ProfilePhotoUtils.put(mThumbnailIndex, mEditableKid.getId(), mPath);

        EventBus.getDefault().post(new EventOnAddChild(EventOnAddChild.AddChildType.UPDATE, mKidsList));
    }

    @OnClick(R.id.delete)
    public void onDelete() {
        KidsUtils.deleteKid(mKidsList, mEditableKid.getId()); //Deleting selected kid
        EventBus.getDefault().post(new EventOnAddChild(EventOnAddChild.AddChildType.DELETE, mKidsList, mEditableKid.getId()));
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    private void enableNextButton() {
        // The Next button is visible only in create mode and the Save button only in edit mode, so
        // this enables whichever one applies to the current mode.
        Button view = (mNextButton.getVisibility() == View.VISIBLE) ? mNextButton : mSaveButton;
        view.setEnabled(!TextUtils.isEmpty(mName.getText().toString().trim()) &&
                !TextUtils.isEmpty(mAge.getText().toString().trim()));
    }

    @Override
    protected void setTextViews() {
        mName.setHint(getLocalizedString(R.string.child_name));
        mAge.setHint(getLocalizedString(DisplayHelper.isTablet()? R.string.age : R.string.child_age));
        mTitle1.setText(getLocalizedString(R.string.tap_to_select_or_change));    //Tap on photo to change
        mNextButton.setText(getLocalizedString(R.string.next));
        mCancelButton.setText(getLocalizedString(R.string.cancel));
        mSaveButton.setText(getLocalizedString(R.string.save));
        mDeleteButton.setText(getLocalizedString(R.string.delete_profile_with_underline));
        TextSpanUtils.setUnderlineSpan(mDeleteButton);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarChangedEvent(EventAvatarChanged event) {
        // The old index is saved before it is overwritten, so onClose can fall back to it.
        mPreviousIndex = mThumbnailIndex;
        mThumbnailIndex = event.mThumbnailIndex;

        onPhotoClick();
        setAvatar();
    }

    private void onPhotoClick() {
        // Only index 0 opens the photo dialog. The tag lookup stops a second dialog from being
        // shown while one is already open.
        if (mThumbnailIndex == 0) {
            ProfilePhotoFragment fragment = (ProfilePhotoFragment) getChildFragmentManager().findFragmentByTag(ProfilePhotoFragment.TAG);
            if (fragment == null) {
                fragment = ProfilePhotoFragment.newInstance();
                fragment.setListener(this);
                fragment.show(getChildFragmentManager(), ProfilePhotoFragment.TAG);
            }
        }
    }

    @Override
    public void onClose() {
        // The selection is reverted only when no photo was chosen. For example, with the previous
        // index 3, picking 0 and closing the dialog empty restores 3, redraws items 0 and 3 to
        // move the check mark, and scrolls back to 3.
        if (mPath == null) {
            mThumbnailIndex = mPreviousIndex;
            mAdapter.setPosition(mThumbnailIndex);
            mAdapter.notifyItemChanged(0); //Removing the check mark
            mAdapter.notifyItemChanged(mThumbnailIndex);
            mRecyclerView.scrollToPosition(mThumbnailIndex);
            setAvatar();
        }
    }

    @Override
    public void onPhotoSelect(String path) {
        // A non-null path means a later onClose keeps index 0 instead of reverting.
        mPath = path;
        setAvatar();
    }

    private void setAvatar() {
        ProfilePhotoUtils.setImageView(mThumbnailIndex, mPath, mAvatar, false);
    }

    private void setAdapter() {
        // The grid scrolls horizontally, and its span count (the number of rows) depends on
        // whether the device is a tablet.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                (DisplayHelper.isTablet() ? AvatarGridAdapter.SPAN_COUNT_TABLET : AvatarGridAdapter.SPAN_COUNT_PHONE), GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mAdapter = new AvatarGridAdapter(mThumbnailIndex);
        mRecyclerView.addItemDecoration(mAdapter.getItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
        // Scrolls so that the selected avatar, either the default or the edited kid's, is on
        // screen.
        mRecyclerView.scrollToPosition(mThumbnailIndex);
    }

    public boolean isKidsListEmpty() {
        return mKidsList.isEmpty();
    }

    @Override
    public int getTitleId() {
        return R.string.add_a_child;
    }

    @Override
    public boolean canHandleOnBackPress() {
        // Returning false means this fragment never takes over the back press.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.child_add_edit_fragment;
    }

    @Override
    protected void onSyncResponse(SyncResponse syncResponse) {
        //Not used for now
    }
}
