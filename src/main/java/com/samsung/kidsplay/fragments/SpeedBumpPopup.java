/*
 * Shows a confirmation popup for one catalog app before it is downloaded. newInstance packs the
 * app id and an optional type and child id into the arguments, and onCreateView inflates the
 * layout and injects dependencies. initViews then looks the app up in the catalog to log an
 * analytics event, list its skill dots and show its recommended age range. Tapping the download
 * container or the OK button starts a download through AppManager when the app is not installed.
 * Every dismiss posts BillboardStateEvent(true) on the default EventBus.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.adapter.BillboardStateEvent;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.parentcontrol.SkillDotsAdapter;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedBumpPopup extends BaseSpeedBumpPopup {
    public static final String SPEEDBUMP_POPUP_ADD_TO_FAVORITES = "speedbump_popup_add_to_favorites";
    public static final String SPEEDBUMP_POPUP_RECOMMENDED = "speedbump_popup_recommended";
    public static final String SPEEDBUMP_POPUP_DOWNLOAD = "speedbump_popup_download";

    @BindView(R.id.skills_list)
    RecyclerView mSkillsList;

    @BindView(R.id.buttonContainer)
    LinearLayout mDownloadBtnContainer;

    /**
     * content_id is always stored under APP_ID. content_type and child_id are stored only when
     * non-empty, so for those two a reader of the arguments finds no key at all.
     */
    public static SpeedBumpPopup newInstance(String content_id, String content_type, String child_id) {
        SpeedBumpPopup fragment = new SpeedBumpPopup();

        Bundle args = new Bundle();
        args.putString(APP_ID, content_id);

        if (!TextUtils.isEmpty(content_type)) {
            args.putString(APP_TYPE, content_type);
        }
        if (!TextUtils.isEmpty(child_id)) {
            args.putString(CHILD_ID, child_id);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.speedbump_popup, container, false);

        // Fills mPicasso and mLocaleManager through the application's Dagger component each time
        // the view is created.
        SKApplication.getInstance().getAppComponent().inject(this);
        return rootView;
    }

    @Override
    protected void initViews() {
        // The base setup runs first. The listener is attached before the argument check, so the
        // download container stays clickable even when no app details can be shown.
        super.initViews();
        mDownloadBtnContainer.setOnClickListener(this);

        if (getArguments() == null) {
            return;
        }

        // If the catalog has no entry for mAppId, the popup shows no skill dots and no age text,
        // and it logs no analytics event.
        CatalogItem catalogItem = CatalogMgr.INSTANCE.getAppById(mAppId);
        if (catalogItem == null) {
            return;
        }
        logSpeedBumpDisplayedEvent(catalogItem);

        populateSkillDots(catalogItem);
        buildAgeString(catalogItem);
    }


    private void populateSkillDots(CatalogItem catalogItem) {
        if (catalogItem == null) {
            return;
        }

        // setHasFixedSize lets RecyclerView skip re-measuring the list when the adapter's contents
        // change. The dots are laid out in one horizontal row.
        mSkillsList.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mSkillsList.setLayoutManager(linearLayoutManager);
        mSkillsList.setAdapter(new SpeedBumpSkillDotAdapter(catalogItem));
    }

    private void buildAgeString(CatalogItem catalogItem) {
        if (catalogItem == null) {
            return;
        }

        // The localized recommended_age string is used as a format pattern, with min and max age
        // as its two arguments. For min 3, max 7 and a pattern such as "Ages %s-%s", the text
        // becomes "Ages 3-7", replacing whatever mAppType held.
        String ageRangeString = String.format(getLocalizedString(R.string.recommended_age),
                catalogItem.getMinAge(), catalogItem.getMaxAge());
        mAppType.setText(ageRangeString);

    }

    @Override
    public void onClick(View v) {
        // The download container and OK both download and then dismiss. close_btn only reaches the
        // final dismiss, and any other view id returns without dismissing.
        switch (v.getId()) {
            case R.id.buttonContainer:
            case R.id.ok_button:
                doDownload(mAppId);
                dismiss();
                break;

            case R.id.close_btn:
                break;

            default:
                return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // After the dialog closes, BillboardStateEvent(true) goes to the default EventBus. Every
        // path in onClick that dismisses comes through here.
        super.dismiss();
        EventBus.getDefault().post(new BillboardStateEvent(true));
    }

    private void doDownload(String id) {
        // success stays false unless a download was actually started. A wrong app state and a
        // failed start therefore end in the same error toast.
        boolean success = false;

        AppManager.AppState appState = AppManager.INSTANCE.getAppStateById(id);
        Ln.d("doDownload appId " + id + " state " + appState);
        // Only NOT_INSTALLED apps are downloaded. Any other state, including a null one, is logged
        // as an error instead.
        if (appState == AppManager.AppState.NOT_INSTALLED) {
            success = AppManager.INSTANCE.downloadAndInstallItem(id, mChildId, false);
        } else {
            Ln.e("doDownload cannot download app - wrong state");
        }

        Ln.d("doDownload start " + (success ? "success" : "failed"));
        if (!success) {
            Toast.makeText(getContext(), getLocalizedString(R.string.app_download_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void logSpeedBumpDisplayedEvent(CatalogItem catalogItem) {
        try {
            // Keys contain spaces, and mType is sent as the content category next to three catalog
            // fields. A JSONException is logged and the event dropped, without affecting the
            // popup.
            JSONObject payload = new JSONObject();
            payload.put("content type", catalogItem.getAppType());
            payload.put("content category", mType);
            payload.put("content name", catalogItem.getAppName());
            payload.put("content id", catalogItem.getAppId());
            AnalyticsManager.INSTANCE.logEvent("speed bump modal displayed", payload);
        } catch (JSONException e) {
            Ln.e("logSpeedBumpDisplayedEvent = " + e.getMessage());
        }
    }

    /**
     * Reuses SkillDotsAdapter's data and binding but inflates the speed-bump dot layout. That
     * layout's root must be an ImageView, or the cast throws ClassCastException.
     */
    public static class SpeedBumpSkillDotAdapter extends SkillDotsAdapter {
        public SpeedBumpSkillDotAdapter(CatalogItem catalogItem) {
            super(catalogItem);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView v = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.skill_dot_speedbump, parent, false);
            return new SkillDotViewHolder(v);
        }
    }
}
