/*
 * Gson fills these fields from the reply's JSON by name. nameId is the value sent as the channel
 * query parameter, and image may be null.
 */
package com.dratalor.india.api.model.entity;

public class Channel {

    String nameId;
    String name;
    String image;

    public String getNameId() {
        return nameId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
