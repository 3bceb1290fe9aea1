/*
 * Mutable holder of one model string with getter and setter.
 */
package com.samsung.kidsplay.pojo;

public class KidsTabletModels {

    String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
