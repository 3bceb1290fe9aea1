/*
 * Runs the same catalog update check as the asynchronous variant, but it blocks the calling thread
 * and returns the result instead of posting it. The request is built from Updater's catalog
 * versions, the app's version and the device identity, then run in place with Retrofit's execute.
 * On success, each update in the reply gets a random directory name and a matching zip name before
 * the reply is returned. Because execute performs the network call directly, doRequest must not be
 * called from the Android main thread.
 */
package com.samsung.kidsplay.webapis;

import com.google.gson.Gson;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.catalog.update.Update;
import com.samsung.kidsplay.catalog.update.Updater;
import com.samsung.kidsplay.rest.models.GetUpdatesReq;
import com.samsung.kidsplay.rest.models.Versions;
import com.samsung.kidsplay.rest.response.GetUpdatesResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Response;

public class GetUpdatesAPISync extends BaseContentRetrieverSync<GetUpdatesResponse> {

    public GetUpdatesResponse doRequest() {
        Ln.d("doRequest start...");
        GetUpdatesReq.Builder b = new GetUpdatesReq.Builder();
        JSONObject versionsJSONObject = Updater.getVersions();
        Gson gson = new Gson();
        b.currentCatalogVersions = gson.fromJson(versionsJSONObject.toString(), Versions.class);

        b.command = "get";
        b.action = "GetUpdates";
        b.versionCode = Utils.getAppversionObj().getAPK().getVersionCode();
        b.versionName = Utils.getAppversionObj().getAPK().getVersionName();
        b.deviceId = DeviceUtils.getDeviceId();
        b.model = DeviceUtils.getDeviceModel();
        b.manufacturer = DeviceUtils.getDeviceManufacturer();
        b.catalog_type = "new";
        try {
            // execute blocks until the server answers. A network or I/O error surfaces as an
            // IOException and ends in the null return at the bottom.
            mRequest = mRestService.getUpdatesSync(b.build());
            Response<GetUpdatesResponse> response = mRequest.execute();
            GetUpdatesResponse updateResponse = null;

            if (response.isSuccessful()) {
                updateResponse = response.body();
                setUpdateZipAndDirPath(updateResponse);
                Ln.d("onResponse " + gson.toJson(updateResponse));
            } else {
                Ln.e("doRequest error " + response.code());
                if (response.body() != null) {
                    Ln.e("doRequest error " + response.body().toString());
                    updateResponse = new GetUpdatesResponse();
                    updateResponse.setError(response.code());
                }
            }
            return updateResponse;

        } catch (IOException e) {
            Ln.e("doRequest IO error");
        }
        // Reached only after an IOException, so callers must treat null as a failure, whether it
        // comes from here or from an error status.
        return null;
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    // Gives every update a random directory name and a matching zip file name
    private void setUpdateZipAndDirPath(GetUpdatesResponse updateResponse) {
        // A reply without updates is returned untouched.
        if (updateResponse.hasUpdates()) {
            List<Update> updates = updateResponse.getUpdates();
            for (Update u : updates) {
                // With a UUID value U, the update gets zip path "U.zip" and directory "U". A fresh
                // UUID for each update keeps two updates in one reply from sharing files.
                String uuidStr = UUID.randomUUID().toString();
                try {
                    u.setZipPath(uuidStr + ".zip");
                    u.setDirPath(uuidStr);
                } catch (Exception e) {
                }
            }
        }
    }
}
