/*
 * Holds one catalog update entry: an action, the target layer and name, a download URL, and the
 * local zip and extraction paths.
 */
package com.samsung.kidsplay.catalog.update;

public class Update {
    private String action;
    private String layer;
    private String name;
    private String url;
    private String zipPath;
    private String dirPath;

    // delete
    // replace
    // overlay
    public String getAction() {
        // UpdateHandler.applyUpdate acts only on these three values and ignores any other.
        return action;
    }

    public String getLayer() {
        return layer;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * UpdateHandler passes both paths through Updater.getPath before touching files.
     */
    public String getZipPath() {
        return zipPath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
}
