/*
 * Body of the content call: the content as a single string under data.
 */
package com.dratalor.india.api.model.response;

public class ContentResponse {

    String data;

    public String getData() {
        return data;
    }
}
