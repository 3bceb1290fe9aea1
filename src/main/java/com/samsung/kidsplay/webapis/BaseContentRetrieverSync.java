package com.samsung.kidsplay.webapis;

import retrofit2.Call;
import retrofit2.Response;

/**
 * For calls run with Call.execute(), where results are returned directly, so the Callback methods
 * stay empty.
 */
public abstract class BaseContentRetrieverSync<T> extends BaseContentRetriever<T> {

    public BaseContentRetrieverSync() {
        super();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // will never be called in sync version
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // will never be called in sync version
    }
}
