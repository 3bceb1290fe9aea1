/*
 * Requests one category's billboard and posts the answer on the event bus after tagging it with
 * that category. The category is held in a field from get to the callbacks, so an instance tracks
 * only its latest request.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.GetBillboardResponse;
import com.samsung.kidsplay.utils.Ln;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the billboard of one category and posts it as GetBillboardResponse, tagged with that
 * category so each fragment keeps only its own.
 */
public class GetBillboardAPI extends BaseContentRetriever<GetBillboardResponse> {
    private static final String TAG = GetBillboardAPI.class.getSimpleName();

    /**
     * Read by both callbacks, for tagging and for logging; it is null before get runs.
     */
    private String mCategory;

    public void get(String category) {
        mCategory = category;
        mRequest = mRestService.getBillboard(category, this);
    }

    @Override
    protected void inject() {
        // This must have filled mRestService before get calls it.
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<GetBillboardResponse> call, Response<GetBillboardResponse> response) {
        GetBillboardResponse billboard = response.body();
        if (billboard == null) {
            Ln.e(TAG + " no billboard for " + mCategory + ", code = " + response.code());
            return;
        }
        // Tagged here because the answer itself does not carry the category that was asked for.
        billboard.setBbCategory(mCategory);
        mEventBus.post(billboard);
    }

    /**
     * Billboards are optional content, so a failure is only logged.
     */
    @Override
    public void onFailure(Call<GetBillboardResponse> call, Throwable t) {
        Ln.e(TAG + " onFailure " + mCategory + ": " + t.getMessage());
    }
}
