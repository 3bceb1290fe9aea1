/*
 * Shows a dialog asking to confirm a pause for one child, whose kid id is passed in the fragment
 * arguments. getInstance stores the id, and onViewCreated looks the child up in AccountMgr and
 * fills in the avatar, name and localized texts. If no child matches the id, the dialog dismisses
 * itself. Confirm posts an OnPauseConfirmEvent on the default EventBus when the network is
 * available and otherwise launches an error screen. Confirm, cancel and close all end by
 * dismissing the dialog.
 */
package com.samsung.kidsplay.parentcontrol;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.basefragments.BaseDialogFragment;
import com.samsung.kidsplay.busevents.OnPauseConfirmEvent;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.ProfilePhotoUtils;
import com.samsung.kidsplay.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class PauseConfirmationDialog extends BaseDialogFragment
{
    public static final String TAG = PauseConfirmationDialog.class.getSimpleName();

    /**
     * Argument key that getInstance writes the kid id under and onViewCreated reads it back from.
     */
    public static final String KEY_KID_ID = "kidId";

    @BindView(R.id.avatar)
    protected ImageView mAvatar;

    @BindView(R.id.kid_name)
    protected TextView mKidName;

    @BindView(R.id.title)
    protected TextView mTitle;

    @BindView(R.id.title2)
    protected TextView mTitle2;

    @BindView(R.id.pause_info)
    protected TextView mPauseInfo;

    @BindView(R.id.btn_ok)
    protected Button mBtnOk;

    @BindView(R.id.btn_cancel)
    protected Button mBtnCancel;

    /**
     * Child shown by the dialog; it is set only in onViewCreated and stays null if the lookup
     * finds no child.
     */
    private Kid mKid;


    public PauseConfirmationDialog()
    {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.pause_confirmation_dialog;
    }

    /**
     * Left empty because all texts are set in onViewCreated, once the child is known.
     */
    @Override
    protected void setTextViews()
    {

    }

    /**
     * The kid id travels in the arguments Bundle rather than a field, so onViewCreated can read it
     * back from getArguments.
     */
    public static PauseConfirmationDialog getInstance(final String pKidId)
    {
        PauseConfirmationDialog fragment = new PauseConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KID_ID, pKidId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments or an empty id the dialog stays open with the layout's default texts,
        // unlike an unknown child below, which dismisses it.
        if (bundle == null)
        {
            return;
        }
        String kidId = bundle.getString(KEY_KID_ID);
        if(TextUtils.isEmpty(kidId))
        {
            return;
        }
        mKid = AccountMgr.INSTANCE.getChild(kidId);
        if(mKid != null)
        {
            ProfilePhotoUtils.setImageView(mKid.getThumbnailId(), ProfilePhotoUtils.get(mKid.getId()), mAvatar, true);

            mTitle.setText(getLocalizedString(R.string.pause));
            mTitle2.setText(getLocalizedString(R.string.samsung_kids));
            mPauseInfo.setText(getLocalizedString(R.string.pause_confirmation_info));
            mBtnOk.setText(getLocalizedString(R.string.confirm));
            mBtnCancel.setText(getLocalizedString(R.string.cancel));
            // The child's name is the only argument passed to String.format for the localized name
            // pattern.
            mKidName.setText(String.format(getLocalizedString(R.string.pause_confirmation_kid_name), mKid.getName()));
        }
        else
        {
            dismiss();
        }
    }

    @OnClick(R.id.btn_ok)
    public void onButtonConfirmClick()
    {
        // The pause event is posted only when a network is available; otherwise an error item is
        // built from the network_error text via getString, not getLocalizedString.
        if (Utils.isNetworkAvailable(getContext()))
        {
            EventBus.getDefault().post(new OnPauseConfirmEvent());
        }
        else
        {
            IntentUtils.launchError(new ErrorItem(getString(R.string.network_error), true));
        }
        // Dismiss runs in both branches, so the dialog closes whether or not the event was posted.
        dismiss();
    }

    /**
     * Cancel and close share this handler, and neither one posts any event.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_close})
    public void onButtonCloseClick()
    {
        dismiss();
    }
}
