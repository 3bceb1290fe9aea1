/*
 * Fetches how to present an update by sending the installed version code and the store's offered
 * code, then hands the answer on over the event bus. get stores the store's version info in a
 * field that onResponse later attaches to the answer, so get must run first and one instance
 * serves one request at a time.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.AppUpdateInfo;
import com.samsung.kidsplay.rest.response.StubVersionInfo;
import com.samsung.kidsplay.utils.Ln;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the server how to offer the update from the installed version to the store's version. An
 * answer with a body is posted as AppUpdateInfo, carrying the store's version info, and
 * AppUpdateChecker shows the update dialog for it; no body means no update is offered.
 */
public class GetAppUpdateInfoAPI extends BaseContentRetriever<AppUpdateInfo> {
    private static final String TAG = GetAppUpdateInfoAPI.class.getSimpleName();

    /**
     * Set in get and read in onResponse; it stays null until get runs.
     */
    private StubVersionInfo mStubVersionInfo;

    public void get(int installedVersionCode, StubVersionInfo stubVersionInfo) {
        mStubVersionInfo = stubVersionInfo;
        mRequest = mRestService.checkForUpdate(installedVersionCode, stubVersionInfo.getVersionCode(), this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<AppUpdateInfo> call, Response<AppUpdateInfo> response) {
        AppUpdateInfo info = response.body();
        if (info == null) {
            Ln.i(TAG + " no update offered, code = " + response.code());
            return;
        }
        // Attached here because the request sends only the offered version code, not the whole
        // version info.
        info.setmStubVersionInfo(mStubVersionInfo);
        mEventBus.post(info);
    }

    /**
     * Only logged, like a failed version check.
     */
    @Override
    public void onFailure(Call<AppUpdateInfo> call, Throwable t) {
        Ln.e(TAG + " onFailure: " + t.getMessage());
    }
}
