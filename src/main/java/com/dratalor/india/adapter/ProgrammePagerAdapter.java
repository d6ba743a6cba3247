/*
 * Feeds a ViewPager one ProgrammeFragment per entry of the shared AppData.programmes list, so that
 * list must be filled before the pager asks for its count or its pages. Each page receives only
 * its index as a Bundle argument and looks its programme up again when its view is created, so
 * FragmentStatePagerAdapter can destroy a page and rebuild it later from that argument alone.
 */
package com.dratalor.india.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratalor.india.common.AppData;

/**
 * One page per programme of AppData.programmes.
 */
public class ProgrammePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The activity, context and position arguments are accepted but never stored; only the
     * fragment manager reaches the superclass.
     */
    public ProgrammePagerAdapter(FragmentManager fragmentManager, Activity activity, Context context, int position) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return AppData.programmes.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The index travels in the arguments rather than a constructor, so the framework can
        // recreate the fragment from its saved state with the same page.
        Bundle args = new Bundle();
        args.putInt("position", position);
        Fragment page = new ProgrammeFragment();
        page.setArguments(args);
        return page;
    }

    /**
     * A programme's page: its title.
     */
    public static class ProgrammeFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView titleView = new TextView(getContext());
            titleView.setTextSize(24);
            // Uses the index set in getItem, so page 2 shows the title of
            // AppData.programmes.get(2) as the list stands when the view is built.
            titleView.setText(AppData.programmes.get(getArguments().getInt("position")).getTitle());
            return titleView;
        }
    }
}
