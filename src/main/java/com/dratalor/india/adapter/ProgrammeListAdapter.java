package com.dratalor.india.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dratalor.india.ProgrammeActivity;
import com.dratalor.india.common.ListItem;

import java.util.ArrayList;

/**
 * A channel's schedule; a programme row opens that programme's page.
 */
public class ProgrammeListAdapter extends SearchResultAdapter {

    public ProgrammeListAdapter(Activity activity, Context context, ArrayList items) {
        super(activity, context, items);
    }

    @Override
    void open(ListItem item) {
        if (item.type != ListItem.ItemType.PROGRAMME) return;
        Intent intent = new Intent(activity, ProgrammeActivity.class);
        // channel_name and channel_image come from the schedule's own extras
        intent.putExtras(activity.getIntent());
        intent.putExtra("position", item.position);
        activity.startActivity(intent);
    }
}
