/*
 * Binds a raw list of ListItem rows to a RecyclerView, choosing the layout by row type and wiring
 * each row's click to open(). Ad rows get the ad layout and a newly loaded native ad. Heading,
 * channel and programme rows share row_item, whose title, info and logo views are cleared and then
 * filled according to type. open() is the hook that subclasses replace: here only channel rows
 * react, by starting ProgrammeListActivity with the channel's extras.
 */
package com.dratalor.india.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratalor.india.ProgrammeListActivity;
import com.dratalor.india.R;
import com.dratalor.india.ads.AdLoader;
import com.dratalor.india.api.model.entity.Channel;
import com.dratalor.india.api.model.entity.Programme;
import com.dratalor.india.common.AppData;
import com.dratalor.india.common.ListItem;

import java.util.ArrayList;

/**
 * Shows ListItem rows: headings, channels, programmes and ads. A channel row opens its schedule.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private so that subclasses such as ProgrammeListAdapter can use the activity to
     * start screens.
     */
    Activity            activity;
    Context             context;
    /**
     * A raw list whose elements are cast to ListItem on every access, so any other element type
     * fails with a ClassCastException when that row is counted or bound.
     */
    ArrayList           items;

    public SearchResultAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal serves as the view type, so rows of one type recycle each other's
        // holders; onCreateViewHolder compares against the ADS ordinal.
        return ((ListItem) items.get(position)).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == ListItem.ItemType.ADS.ordinal() ? R.layout.row_ads : R.layout.row_item;
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the child
        // views are looked up by id on every bind rather than cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = (ListItem) items.get(position);
        if (item.type == ListItem.ItemType.ADS) {
            // The ad unit comes from the current screen count: with two units, screen count 3
            // picks index 3 % 2 = 1. Each bind of an ad row starts a fresh load into that row's
            // container.
            new AdLoader(activity, context, AppData.config.getAdUnit(AppData.screenCount).getNativeAdId(), (RelativeLayout) holder.itemView).loadNativeAd();
            return;
        }
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.txtTitle);
        TextView infoView = (TextView) holder.itemView.findViewById(R.id.txtInfo);
        ImageView logoView = (ImageView) holder.itemView.findViewById(R.id.imgLogo);
        // Holders are reused across rows, so the logo and info are cleared first; otherwise a
        // channel's logo or a programme's times would remain on a heading row.
        logoView.setImageDrawable(null);
        infoView.setText("");
        if (item.type == ListItem.ItemType.INDICATOR) titleView.setText(item.title);
        if (item.type == ListItem.ItemType.CHANNEL) {
            titleView.setText(item.channel.getName());
            // Glide is called only for a non-empty image; image() maps a null image to "".
            if (!image(item.channel).equals("")) Glide.with(context).load(item.channel.getImage()).into(logoView);
        }
        if (item.type == ListItem.ItemType.PROGRAMME) {
            Programme p = item.programme;
            titleView.setText(p.getTitle());
            // The info text puts the channel on one line and the times on the next, for example
            // "DD News\n06:00 - 09:00".
            infoView.setText(p.getChannelName() + "\n" + p.getStartTime() + " - " + p.getEndTime());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's item, and each rebind replaces the listener,
                // so a recycled row opens whatever it currently shows.
                open(item);
            }
        });
    }

    /**
     * Used both for the Glide check and for the channel_image extra, so a channel without an image
     * sends "".
     */
    static String image(Channel channel) {
        return channel.getImage() == null ? "" : channel.getImage();
    }

    void open(ListItem item) {
        // Clicks on headings, programmes and ads do nothing here.
        if (item.type != ListItem.ItemType.CHANNEL) return;
        Intent intent = new Intent(activity, ProgrammeListActivity.class);
        intent.putExtra("channel_nameid", item.channel.getNameId());
        intent.putExtra("channel_name", item.channel.getName());
        intent.putExtra("channel_image", image(item.channel));
        activity.startActivity(intent);
    }
}
