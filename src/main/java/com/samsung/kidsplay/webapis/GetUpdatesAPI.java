/*
 * Asks the server, asynchronously, whether catalog updates exist and broadcasts the answer on the
 * event bus. doRequest builds a GetUpdates request from the catalog versions Updater reports, the
 * app's version code and name, and the device id, model and maker. It then hands the request to
 * the REST helper with this object as the callback. A successful reply is logged and posted as it
 * came. An unsuccessful HTTP status posts nothing, and a transport failure runs the base class
 * handling and logs an error.
 */
package com.samsung.kidsplay.webapis;

import com.google.gson.Gson;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.catalog.update.Updater;
import com.samsung.kidsplay.rest.models.GetUpdatesReq;
import com.samsung.kidsplay.rest.models.Versions;
import com.samsung.kidsplay.rest.response.GetUpdatesResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GetUpdatesAPI extends BaseContentRetriever<GetUpdatesResponse> {

    public void doRequest() {
        GetUpdatesReq.Builder b = new GetUpdatesReq.Builder();
        JSONObject versionsJSONObject = Updater.getVersions();
        Gson gson = new Gson();
        // The versions arrive as a JSONObject. Serialising it and parsing it back with Gson turns
        // it into the Versions model the builder needs, and any key with no matching Versions
        // field is dropped.
        b.currentCatalogVersions = gson.fromJson(versionsJSONObject.toString(), Versions.class);

        b.command = "get";
        b.action = "GetUpdates";
        b.versionCode = Utils.getAppversionObj().getAPK().getVersionCode();
        b.versionName = Utils.getAppversionObj().getAPK().getVersionName();
        b.deviceId = DeviceUtils.getDeviceId();
        b.model = DeviceUtils.getDeviceModel();
        b.manufacturer = DeviceUtils.getDeviceManufacturer();
        b.catalog_type = "new";
        mRequest = mRestService.getUpdates(b.build(), this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<GetUpdatesResponse> call, Response<GetUpdatesResponse> response) {
        if (response.isSuccessful()) {
            GetUpdatesResponse parsedResult = response.body();
            Gson gson = new Gson();
            Ln.d("onResponse " + gson.toJson(parsedResult));
            // needUpdate only changes what is logged here; acting on it is left to whoever
            // receives the posted response.
            if (parsedResult.needUpdate()) {
                Ln.d("onResponse update needed");
            }
            mEventBus.post(parsedResult);
        }
    }

    @Override
    public void onFailure(Call<GetUpdatesResponse> call, Throwable t) {
        super.onFailure(call, t);
        Ln.e("onFailure getUpdates failed");
    }
}
