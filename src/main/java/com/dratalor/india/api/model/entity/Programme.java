/*
 * One programme as decoded by Gson. Start and end times are kept as text and displayed as
 * received, and onAir marks the programme currently playing in a schedule.
 */
package com.dratalor.india.api.model.entity;

public class Programme {

    String title;
    String channelName;
    String startTime;
    String endTime;
    boolean onAir;

    public String getTitle() {
        return title;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isOnAir() {
        return onAir;
    }
}
