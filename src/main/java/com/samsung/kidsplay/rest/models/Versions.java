/*
 * Holds seed, minor and major catalog versions. Each nested Version exposes its catalog string
 * through catalogVersion().
 */
package com.samsung.kidsplay.rest.models;

public class Versions {

    public static class Version {

        private String catalog;

        public String catalogVersion() {
            return catalog;
        }
    }

    private Version seed;
    private Version minor;
    private Version major;

    /**
     * Chooses the version by exact upgrade type: "seed", "minor" or "major". Any other type,
     * including null, returns an empty string.
     */
    private String getCatalogVersion(String upgradeType) {
        if ("seed".equals(upgradeType)) {
            return seed.catalogVersion();
        } else if ("minor".equals(upgradeType)) {
            return minor.catalogVersion();
        } else if ("major".equals(upgradeType)) {
            return major.catalogVersion();
        }

        return "";
    }
}
