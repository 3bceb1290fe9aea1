/*
 * Base dialog fragment for a popup that shows one catalog app (icon, name and type) with an
 * install button and a close button. Subclasses supply the layout in onCreateView and handle both
 * buttons in onClick. onViewCreated binds the view fields, then initViews fills them from the
 * fragment arguments stored under APP_ID, APP_TYPE and CHILD_ID, using CatalogMgr to look up the
 * app. The injected LocaleManager and Picasso must be set before the view is created, because
 * initViews uses both. When the view is destroyed, the bindings are released and a
 * SpeedBumpPopupFinishEvent is posted.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.busevents.SpeedBumpPopupFinishEvent;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.catalog.ImageHelper;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSpeedBumpPopup extends DialogFragment implements View.OnClickListener {
    private static final String TAG = BaseSpeedBumpPopup.class.getSimpleName();

    /**
     * The keys are prefixed with the class simple name, giving for example
     * "BaseSpeedBumpPopup.appId". Whoever builds the arguments must use these constants for
     * initViews to find the values.
     */
    protected static final String APP_ID = TAG + ".appId";
    protected static final String APP_TYPE = TAG + ".appType";
    protected static final String CHILD_ID = TAG + ".childId";

    @BindView(R.id.image)
    protected ImageView mAppImage;

    @BindView(R.id.title)
    protected TextView mAppTitle;

    @BindView(R.id.type)
    protected TextView mAppType;

    @BindView(R.id.close_btn)
    ImageButton mCloseBtn;

    @Inject
    protected LocaleManager mLocaleManager;

    @Inject
    protected Picasso mPicasso;

    protected String mAppId;
    protected String mType;

    @BindView(R.id.ok_button)
    protected TextView mOkBtn;

    protected String mChildId;

    protected Unbinder mUnbinder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before initViews, which writes to the bound view fields.
        mUnbinder = ButterKnife.bind(this, view);
        initViews();
    }

    protected void initViews() {
        // get data to display popup
        final Bundle args = getArguments();
        // Without arguments the views keep their layout defaults, and neither button gets a
        // listener or a visibility change.
        if (args == null) {
            return;
        }

        mAppId = args.getString(APP_ID);
        mType = args.getString(APP_TYPE);

        // A null or empty type leaves the type text as it was in the layout.
        if (!TextUtils.isEmpty(mType)) {
            mAppType.setText(mType);
        }

        // retrieve app data
        CatalogItem app = CatalogMgr.INSTANCE.getAppById(mAppId);
        // An app missing from the catalog leaves the title and image unset. The icon URI is built
        // from the id, not from the catalog item.
        if (app != null) {
            mAppTitle.setText(app.getAppName());
            mPicasso.load(ImageHelper.getAppIconUri(mAppId)).into(mAppImage);
        }

        mChildId = args.getString(CHILD_ID);
        // A null or empty child id becomes "1".
        if (TextUtils.isEmpty(mChildId)) {
            // no child was passed by the caller
            mChildId = "1";
        }

        // Both buttons use this fragment as their listener, so an overriding onClick must tell
        // them apart, for example by view id.
        mOkBtn.setText(getLocalizedString(R.string.install));
        mOkBtn.setVisibility(View.VISIBLE);
        mOkBtn.setOnClickListener(this);

        mCloseBtn.setVisibility(View.VISIBLE);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogTheme);
    }

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onClick(View view) {
        // Subclass must implement this

    }

    protected void resize() {
        // Nothing to do here, subclasses override this
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This uses the Unbinder created in onViewCreated. Once unbind runs, the view fields are
        // null, so nothing after this point may touch them.
        mUnbinder.unbind();

        // Posted every time the view is torn down, however the popup was dismissed.
        EventBus.getDefault().post(new SpeedBumpPopupFinishEvent());
    }

    /**
     * Resolves the string through the LocaleManager's context instead of the fragment's, so the
     * text follows that context's configuration.
     */
    protected String getLocalizedString(final int resId) {
        return mLocaleManager.getContext().getString(resId);
    }
}
