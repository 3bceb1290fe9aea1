/*
 * Lets the user pick a new avatar, or a profile photo, for the active child and save it to the
 * server. onCreate loads the child's current avatar index, name and photo path, then fills a
 * horizontal avatar grid. Picks arrive as EventAvatarChanged bus events. Index 0 opens a
 * ProfilePhotoFragment, whose onPhotoSelect and onClose callbacks either keep the chosen photo or
 * revert the selection. onSave writes the index and photo path into the session's kid list and
 * starts a sync. The SyncResponse bus event then ends loading and, on success, logs analytics and
 * finishes with RESULT_OK.
 */
package com.samsung.kidsplay.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.busevents.EventAvatarChanged;
import com.samsung.kidsplay.onboarding.AvatarGridAdapter;
import com.samsung.kidsplay.onboarding.AvatarIcons;
import com.samsung.kidsplay.onboarding.ProfilePhotoFragment;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.ProfilePhotoUtils;
import com.samsung.kidsplay.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAvatarActivity extends BaseActivity implements ProfilePhotoFragment.OnPhotoSelectListener {

    /**
     * Currently selected avatar index. The value 0 is the photo option that opens the photo
     * dialog.
     */
    private int mThumbnailIndex = 0;
    /**
     * Index held before the last avatar event. onClose restores it when no photo was chosen.
     */
    private int mPreviousIndex;
    /**
     * Photo path for the active child. It is loaded in onCreate and replaced by onPhotoSelect.
     * While it is null, onClose undoes a pick of index 0.
     */
    private String mPath;

    protected @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    protected @BindView(R.id.toolbar_back) ImageView mBack;
    protected @BindView(R.id.toolbar_title) TextView mTitle;
    protected @BindView(R.id.avatar) ImageView mCurrentAvatar;
    protected @BindView(R.id.name) TextView mProfileName;
    protected @BindView(R.id.loading) ContentLoadingProgressBar mLoadingView;
    @BindView(R.id.loadingParent) RelativeLayout mLoadingParent;
    private AvatarGridAdapter mAdapter;

    private Unbinder mUnbinder;
    /**
     * Avatar index when the screen opened, compared in logChangeAvatarEvent. It stays -1 until
     * onCreate reads the child.
     */
    private int mOldAvatarIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.change_avatar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SKApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_avatar);

        mUnbinder = ButterKnife.bind(this);

        registerLockScreenReceiver();

        mTitle.setText(R.string.change_avatar);

        mBack.setOnClickListener(view -> doFinish(RESULT_CANCELED));

        // EventBus rejects a second registration of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Assumes there is an active child. The index, name, preview and photo path are all taken
        // from it.
        Kid activeChild = AccountMgr.INSTANCE.getActiveChild();

        mThumbnailIndex = activeChild.getThumbnailId();
        mOldAvatarIndex = mThumbnailIndex;
        mProfileName.setText(activeChild.getName());

        activeChild.setAvatarImage(mCurrentAvatar);
        setAdapter();

        mPath = ProfilePhotoUtils.get(activeChild.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate acquired: the lock-screen receiver, the bus subscription and the
        // view bindings.
        unregisterLockScreenReceiver();
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @OnClick(R.id.cancel)
    protected void onCancel() {
        doFinish(RESULT_CANCELED);
    }

    @OnClick(R.id.save)
    protected void onSave() {
        // Loading is shown before the network check. Every branch that does not start a sync hides
        // it again, and a started sync hides it in onMessageEvent.
        showLoading(true);

        if (Utils.isNetworkAvailable(this)) {
            Kids kids = mSessionManager.getKidsInfo();
            boolean updated = false;
            if (kids.hasKids()) {
                String kidId = mSessionManager.getActiveKid();
                // The session's active kid id is matched case-insensitively. The first match gets
                // the new thumbnail and photo path, and the whole list is stored back. With no
                // kids or no match, updated stays false and no sync is sent.
                for (int i = 0; i < kids.getKids().size(); i++) {
                    Kid kid = kids.getKids().get(i);
                    if (kidId.equalsIgnoreCase(kid.getId())) {
                        kid.setThumbnailId(mThumbnailIndex);
                        // update photo path
                        ProfilePhotoUtils.put(mThumbnailIndex, kid.getId(), mPath);
                        mSessionManager.setKidsInfo(kids);
                        updated = true;
                        break;
                    }
                }
            }


            if (updated) {
                // The request is built from session data that already holds the new index. The
                // outcome arrives later as a SyncResponse on the bus.
                SyncRequest sync = SyncHelper.prepareSyncRequest(mSessionManager, "", true, false, false);
                SyncHelper syncHelper = new SyncHelper();
                syncHelper.sync(sync);
            } else  {
                showLoading(false);
            }
        } else {
            showLoading(false);

            // Offline, nothing is written to the session, and an error screen is launched.
            ErrorItem errorItem = new ErrorItem(getString(R.string.network_error), true);
            IntentUtils.launchError(errorItem);
        }
    }

    public void showLoading(final boolean isShow) {
        // The loading parent is clickable only while loading is shown.
        mLoadingParent.setClickable(isShow);
        mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarChangedEvent(EventAvatarChanged event) {
        // The old index is saved before it is overwritten, so onClose can revert. Example: with
        // index 4 selected, picking 0 sets mPreviousIndex to 4 and mThumbnailIndex to 0, and the
        // photo dialog opens.
        mPreviousIndex = mThumbnailIndex;
        mThumbnailIndex = event.mThumbnailIndex;
        onPhotoClick();
        setAvatar();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncResponse event) {
        showLoading(false);
        if (event.isSuccess()) {
            logChangeAvatarEvent();
            Toast.makeText(this, getString(R.string.update_success), Toast.LENGTH_SHORT).show();
            doFinish(RESULT_OK);
        } else {
            Toast.makeText(this, event.getError(), Toast.LENGTH_SHORT).show();
        }
    }

    private void doFinish(int resultCode) {
        // The result is set before finish() so that the caller receives it.
        setResult(resultCode);
        finish();
    }

    private void logChangeAvatarEvent(){
        Kid kid = AccountMgr.INSTANCE.getActiveChild();
        if (kid == null)
            return;

        // Logs only when the active child from AccountMgr already reports the new index and that
        // index differs from the starting one. Example: old index 3 and new index 5, with the
        // child reporting 5, logs the names at 5 and 3. A new index of 3 logs nothing.
        if (kid.getThumbnailId() != mThumbnailIndex || mThumbnailIndex ==
                mOldAvatarIndex)
            return;

        try {
            JSONObject props = new JSONObject();
            // The -1 guards keep the array index from going negative.
            if (mThumbnailIndex > -1) {
                props.put("profile avatar", AvatarIcons.mAvatarName[mThumbnailIndex]);
            }
            if (mOldAvatarIndex > -1) {
                props.put("old profile avatar", AvatarIcons.mAvatarName[mOldAvatarIndex]);
            }
            AnalyticsManager.INSTANCE.logEvent("avatar changed", props);
        } catch (JSONException ignored) {

        }
    }

    private void onPhotoClick() {
        // Only index 0 opens the dialog. Looking the fragment up by tag first prevents a second
        // copy from being shown.
        if (mThumbnailIndex == 0) {
            ProfilePhotoFragment fragment = (ProfilePhotoFragment) getSupportFragmentManager()
                    .findFragmentByTag(ProfilePhotoFragment.TAG);
            if (fragment == null) {
                fragment = ProfilePhotoFragment.newInstance();
                fragment.setListener(this);
                fragment.show(getSupportFragmentManager(), ProfilePhotoFragment.TAG);
            }
        }
    }

    @Override
    public void onClose() {
        // Closing the dialog without a photo reverts to the previous index. The adapter position
        // is reset, item 0 and the restored item are redrawn, the list scrolls back and the
        // preview updates. With a path set, the index-0 selection stays.
        if (mPath == null) {
            mThumbnailIndex = mPreviousIndex;
            mAdapter.setPosition(mThumbnailIndex);
            mAdapter.notifyItemChanged(0);
            mAdapter.notifyItemChanged(mThumbnailIndex);
            mRecyclerView.scrollToPosition(mThumbnailIndex);
            setAvatar();
        }
    }

    @Override
    public void onPhotoSelect(String path) {
        mPath = path;
        setAvatar();
    }

    private void setAvatar() {
        // The preview is drawn from the index and the photo path together.
        ProfilePhotoUtils.setImageView(mThumbnailIndex, mPath, mCurrentAvatar, false);
    }

    private void setAdapter() {
        // The grid scrolls horizontally, so the span count is the number of rows: 3 on phones and
        // 2 on tablets.
        int spanCount = 3;
        if (DisplayHelper.isTablet()) {
            spanCount = 2;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount , GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the child's current index selected.
        mAdapter = new AvatarGridAdapter(mThumbnailIndex);
        mRecyclerView.addItemDecoration(mAdapter.getItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(mThumbnailIndex);
    }
}
