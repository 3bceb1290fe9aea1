/*
 * Carries a device's identity and operator details as twelve string fields, each with a plain
 * getter and setter and no validation, so any field may be null or empty. SyncRequest holds one of
 * these in its device field, and toString gives a one-line dump of all the values.
 */
package com.samsung.kidsplay.rest.models.sync;

public class DeviceInfo {
    private String operator_name;

    /**
     * Kept apart from sales_code; neither setter updates the other, so the two can hold different
     * values.
     */
    private String boot_sales_code;

    private String operator_code;

    private String model;

    private String product_code;

    private String sales_code;

    private String manufacturer;

    private String carrier;

    /**
     * device_id and serial are independent strings; nothing here checks their format or
     * uniqueness.
     */
    private String device_id;

    /**
     * carrierid is separate from carrier, and from boot_carrierid below; no method keeps them in
     * step.
     */
    private String carrierid;

    private String serial;

    private String boot_carrierid;

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getBoot_sales_code() {
        return boot_sales_code;
    }

    public void setBoot_sales_code(String boot_sales_code) {
        this.boot_sales_code = boot_sales_code;
    }

    public String getOperator_code() {
        return operator_code;
    }

    public void setOperator_code(String operator_code) {
        this.operator_code = operator_code;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getSales_code() {
        return sales_code;
    }

    public void setSales_code(String sales_code) {
        this.sales_code = sales_code;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getCarrierid() {
        return carrierid;
    }

    public void setCarrierid(String carrierid) {
        this.carrierid = carrierid;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getBoot_carrierid() {
        return boot_carrierid;
    }

    public void setBoot_carrierid(String boot_carrierid) {
        this.boot_carrierid = boot_carrierid;
    }

    @Override
    public String toString() {
        // Lists all twelve fields by their field names, in declaration order, under the ClassPojo
        // label. Unset fields print as null, and device_id and serial are printed in full.
        return "ClassPojo [operator_name = " + operator_name + ", boot_sales_code = " + boot_sales_code + ", operator_code = " + operator_code + ", model = " + model + ", product_code = " + product_code + ", sales_code = " + sales_code + ", manufacturer = " + manufacturer + ", carrier = " + carrier + ", device_id = " + device_id + ", carrierid = " + carrierid + ", serial = " + serial + ", boot_carrierid = " + boot_carrierid + "]";
    }

}
