/*
 * Pairs a catalog item and user info with the install time, package size and storage flags, all
 * immutable. The two static converters never change their input. Each returns the same object when
 * no move is needed, a new copy with the external flag flipped when one is, or null.
 */
package com.samsung.kidsplay.appmanager;

import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.utils.Ln;

/**
 * Data class for holding on to installed app state which differs from the Catalog item in that it
 * also has the app's install time, package size and storage location.
 */
public class InstalledApp {

    public final CatalogItem item;
    public final UserInfo userInfo;
    public final long firstInstallTime;
    public final long packageSize;

    // Whether the app is on external storage, and whether it can only be on internal storage
    public final boolean external;
    public final boolean internalOnly;

    public InstalledApp(CatalogItem item, UserInfo userInfo, long firstInstallTime, long packageSize,
                        boolean external, boolean internalOnly) {
        this.item = item;
        this.userInfo = userInfo;
        this.firstInstallTime = firstInstallTime;
        this.packageSize = packageSize;
        this.external = external;
        this.internalOnly = internalOnly;
    }

    public static InstalledApp convertToExternal(InstalledApp app) {
        if (app == null) {
            return null;
        }
        // An internal-only app cannot move, so the result is null rather than the unchanged app,
        // and callers must handle null here as well as for null input.
        if (app.internalOnly) {
            Ln.w("convertToExternal failed - app is internal only");
            return null;
        }
        if (app.external) {
            // Already external, no-op
            return app;
        } else {
            // The copy sets internalOnly to false, which is consistent because the internalOnly
            // case has already returned.
            return new InstalledApp(app.item, app.userInfo, app.firstInstallTime, app.packageSize, true /* external */,
                    false /* internalOnly */);
        }
    }

    public static InstalledApp convertToInternal(InstalledApp app) {
        if (app == null) {
            return null;
        }
        // Returns the input unchanged when it is already internal, and also whenever internalOnly
        // is set, even if external is true.
        if (!app.external || app.internalOnly) {
            // Already internal, no-op
            return app;
        } else {
            return new InstalledApp(app.item, app.userInfo, app.firstInstallTime, app.packageSize, false /* external */,
                    false /* internalOnly */);
        }
    }

}
