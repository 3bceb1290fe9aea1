package com.samsung.kidsplay.catalog;

import java.net.URI;

public class NirvanaTempGlue {

    private static String mDir = "app";

    public static String getCanonicalAssetPath(String path) {
        String returnValue = path;
        if (mDir != null) {
            returnValue = normalizePath(path);
        } else {
            try {
                returnValue = new URI(path).normalize().getPath();
            } catch (Exception e) {
                // ignore to return input value in returnValue
            }
        }

        return returnValue;
    }

    /**
     * Relative paths are placed under "/app/". Example: "img/../x.png/" becomes "/app/x.png". A
     * "../" left after normalize, as in "/../a", is stripped, giving "/a".
     */
    public static String normalizePath(String path) {
        String sSlash = "/";

        // add the path to the assets directory
        String sPrefixPath = sSlash + mDir + sSlash;

        String sNormalized = path;
        if (!sNormalized.startsWith(sSlash)) {
            sNormalized = sPrefixPath + sNormalized;
        }

        // If the path cannot be parsed as a URI, it is kept prefixed but not normalized.
        try {
            // remove any occurences of /../ in the path by using URI.normalize
            URI uri = new URI(sNormalized);
            sNormalized = uri.normalize().getPath();

            // remove all remaining instances of "../" in the path
            while (sNormalized.contains("../")) {
                sNormalized = sNormalized.replace("../", "");
            }
        } catch (Exception e) {
            // keep the prefixed path
        }

        // remove trailing slash
        if (sNormalized.endsWith(sSlash)) {
            // Only one trailing slash is removed.
            sNormalized = sNormalized.substring(0, sNormalized.length() - 1);
        }

        return sNormalized;
    }
}
