/*
 * Builds an immutable update request: an action plus a Data payload. Data holds catalog versions,
 * a command, the app version, device identity and the catalog type. Callers set public fields on
 * Builder and then call build(). The constructor copies the action directly and moves every other
 * field into a DataBuilder, which produces the final Data. Fields left unset come through as null,
 * or 0 for versionCode.
 */
package com.samsung.kidsplay.rest.models;

public class GetUpdatesReq {

    public final String action;
    public final Data data;

    /**
     * currentCatalogVersions is renamed to versions here. The Versions reference is shared, not
     * copied, so later changes to that object show through data.versions.
     */
    public GetUpdatesReq(Builder b) {
        this.action = b.action;

        DataBuilder dataBuilder = new DataBuilder();

        dataBuilder.versions = b.currentCatalogVersions;
        dataBuilder.command = b.command;
        dataBuilder.versionCode = b.versionCode;
        dataBuilder.versionName = b.versionName;
        dataBuilder.deviceId = b.deviceId;
        dataBuilder.model = b.model;
        dataBuilder.manufacturer = b.manufacturer;
        dataBuilder.catalog_type = b.catalog_type;

        this.data = dataBuilder.build();
    }

    /**
     * Fields stay mutable after build(). Each build() call takes a snapshot into a new request, so
     * one Builder can produce several requests.
     */
    public static class Builder {
        public String action;
        public Versions currentCatalogVersions;
        public String command;
        public int versionCode;
        public String versionName;
        public String deviceId;
        public String model;
        public String manufacturer;
        public String catalog_type;

        public GetUpdatesReq build() {
            return new GetUpdatesReq(this);
        }
    }

    public static class DataBuilder {
        public Versions versions;
        public String command;
        public int versionCode;
        public String versionName;
        public String deviceId;
        public String model;
        public String manufacturer;
        public String catalog_type;

        public Data build() {
            return new Data(this);
        }
    }

    /**
     * The fields are final, but versions is a mutable object held by reference.
     */
    public static class Data {
        public final Versions versions;
        public final String command;
        public final int versionCode;
        public final String versionName;
        public final String deviceId;
        public final String model;
        public final String manufacturer;
        public final String catalog_type;

        public Data(DataBuilder b) {
            this.versions = b.versions;
            this.command = b.command;
            this.versionCode = b.versionCode;
            this.versionName = b.versionName;
            this.deviceId = b.deviceId;
            this.model = b.model;
            this.manufacturer = b.manufacturer;
            this.catalog_type = b.catalog_type;
        }
    }
}
