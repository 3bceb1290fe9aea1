/*
 * Holds one public, mutable string of XML text and has no accessors.
 */
package com.samsung.kidsplay.rest.response;

public class StubVersionResponse {
    public String mXMLResponse;
}
