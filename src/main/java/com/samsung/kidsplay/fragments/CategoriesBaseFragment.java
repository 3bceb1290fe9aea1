/*
 * Base screen for one content category: a RecyclerView list plus a network-error panel with a
 * retry button. In onCreate it injects its dependencies and registers on the default EventBus. In
 * onCreateView it inflates and binds the views. In onViewCreated it sets the localized error texts
 * and calls the subclass's loadCategoryData, but only once the catalog is available. Subclasses
 * set mBillboardCategory and pass billboard responses to loadBillboardData, which builds a
 * BillBoardAdapter2 only for a response of that same category. Locale-change events refresh the
 * error texts while the views are still bound.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.adapter.BillBoardAdapter2;
import com.samsung.kidsplay.adapter.BillboardContentEvent;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.rest.response.BBItem;
import com.samsung.kidsplay.rest.response.GetBillboardResponse;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.views.CustomFontButton;
import com.samsung.kidsplay.views.CustomFontTextView;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CategoriesBaseFragment extends Fragment {
    /**
     * Milliseconds to wait before loadBillboardData posts the "featured" BillboardContentEvent.
     */
    protected final long DELAY_TIME = 200;

    @BindView(R.id.categories_list)
    protected RecyclerView mCategoryList;

    @BindView(R.id.video_network_error)
    protected RelativeLayout mNetworkErrorLayout;

    @BindView(R.id.try_again_button)
    protected CustomFontButton mTryAgainButton;

    @BindView(R.id.network_error_text)
    protected CustomFontTextView mNetworkErrorText;

    @Inject
    EventBus mEventBus;

    @Inject
    protected LocaleManager mLocaleManager;

    /**
     * Subclasses assign this in onViewCreated after calling super. While it is null or empty,
     * loadBillboardData ignores every response.
     */
    protected String mBillboardCategory;

    protected View mCategoryView;

    /**
     * Null until a matching billboard response arrives, then replaced by each further match. Read
     * through getBillBoardAdapter.
     */
    protected BillBoardAdapter2 mBillBoardAdapter;

    /**
     * Set in onCreateView and released in onDestroyView. Releasing it nulls every bound view
     * field, so code that can run without a view must null-check those fields.
     */
    protected Unbinder mUnBinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, because initNoNetworkViews reads mLocaleManager.
        SKApplication.getInstance().getAppComponent().inject(this);
        // The check stops a second registration of the same instance, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment stays subscribed until here, past onDestroyView, so events can arrive while
        // the view fields are null.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. A second unbind throws IllegalStateException.
        mUnBinder.unbind();
    }

    /**
     * Subclasses fill mCategoryList here. The base calls it only when the catalog is available and
     * the list is bound.
     */
    public abstract void loadCategoryData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCategoryView = inflater.inflate(R.layout.base_categories_fragment, container, false);
        // Binding here means every @BindView field is set before onViewCreated runs.
        mUnBinder = ButterKnife.bind(this, mCategoryView);

        return mCategoryView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initNoNetworkViews();
        loadCategoryDataIfAvailable();
    }

    protected void loadCategoryDataIfAvailable() {
        // The null check covers events that arrive after onDestroyView. For example, a
        // CatalogAvailable event delivered then only logs this warning.
        if (CatalogMgr.INSTANCE.isCatalogAvailable() && mCategoryList != null) {
            loadCategoryData();
        } else {
            Ln.w("loadCategoryDataIfAvailable -> catalog is not available yet");
        }
    }

    public BillBoardAdapter2 getBillBoardAdapter() {
        return mBillBoardAdapter;
    }

    protected void loadBillboardData(GetBillboardResponse loadedData) {
        // All three checks must pass. A null response, an empty mBillboardCategory, or a mismatch
        // such as "games" against a "featured" response leaves mBillBoardAdapter unchanged.
        if (!TextUtils.isEmpty(mBillboardCategory) && loadedData != null && mBillboardCategory.equals(loadedData.getBbCategory())) {
                String version = loadedData.getVersion();
                List<BBItem> billboardItems = loadedData.getItems();
                Ln.d("loadBillboardData " + mBillboardCategory  + " version " + version);
                mBillBoardAdapter = new BillBoardAdapter2(getContext(), billboardItems, mBillboardCategory);

                // Only the "featured" category sends the delayed event. new Handler() uses the
                // calling thread's Looper, which here is the main thread.
                if(mBillboardCategory.equals("featured")) {
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        EventBus.getDefault().post(new BillboardContentEvent("featured"));
                    }, DELAY_TIME);
                }
        }
    }

    @OnClick(R.id.try_again_button)
    public void clickTryAgain()
    {
        // The click only starts a catalog load. The screen changes later, if at all, through the
        // events the subclasses handle.
        VideoCatalog.INSTANCE.load();
    }

    private void initNoNetworkViews() {
        mTryAgainButton.setText(getLocalizedString(R.string.try_again));
        mNetworkErrorText.setText(getLocalizedString(R.string.video_service_unavailable));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocaleChangedEvent event) {
        // Skips the refresh when a locale change arrives between onDestroyView and onDestroy,
        // while both views are unbound.
        if (mTryAgainButton != null && mNetworkErrorText != null) {
            initNoNetworkViews();
        }
    }

    /**
     * Reads the string through LocaleManager's context, not the fragment's, so the text follows
     * the locale that context carries.
     */
    private String getLocalizedString(int id) {
        return mLocaleManager.getContext().getString(id);
    }
}
