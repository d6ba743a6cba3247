package com.dratalor.india.common;

import com.dratalor.india.api.model.entity.Channel;
import com.dratalor.india.api.model.entity.Programme;

/**
 * One row of a list: a programme, a channel, a heading or an ad.
 */
public class ListItem {

    public enum ItemType { PROGRAMME, CHANNEL, INDICATOR, ADS }

    public ItemType type;
    public Programme programme;
    public Channel channel;
    public int position;
    public String title;
}
