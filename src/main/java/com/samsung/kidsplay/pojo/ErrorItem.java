/*
 * Immutable holder of an error message and an isRelaunched flag, both fixed at construction.
 */
package com.samsung.kidsplay.pojo;

public class ErrorItem {
    private String message;
    private boolean isRelaunched;
    public ErrorItem(String message, boolean isRelaunched) {
        this.message = message;
        this.isRelaunched = isRelaunched;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRelaunched() {
        return isRelaunched;
    }
}
