/*
 * Shows one programme at a time from the shared AppData.programmes list in a ViewPager, starting
 * at the "position" extra, with the channel name and logo in the header and a native ad under
 * them. showProgramme runs once at start and again on each page selection. It fills the time text
 * and rebinds the share and reminder buttons, so both always act on the page now in view. The
 * reminder schedules NotifService through AlarmManager at the programme's start time today.
 * AppData.programmes must already hold the list, as ProgrammeListActivity leaves it, before this
 * screen opens.
 */
package com.dratalor.india;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dratalor.india.adapter.ProgrammePagerAdapter;
import com.dratalor.india.ads.AdLoader;
import com.dratalor.india.api.model.entity.Programme;
import com.dratalor.india.common.AppData;
import com.dratalor.india.services.NotifService;

import java.util.Calendar;

public class ProgrammeActivity extends BaseActivity{

    RelativeLayout      nativeContainer;

    Button              backButton;
    TextView            channelNameView;
    TextView            timeView;
    ImageView           shareButton;
    ImageView           timerButton;
    ImageView           abImage;
    ViewPager           contentPager;

    int                 position;
    String              channelName;
    String              channelImage;

    /**
     * Reads the programme at pos from AppData.programmes, so pos must be a valid index into that
     * list. setOnClickListener replaces the earlier listener, so each button keeps a single
     * handler tied to the selected page.
     */
    void showProgramme(int pos) {
        final Programme programme = AppData.programmes.get(pos);
        final String title = programme.getTitle();
        final String channel = programme.getChannelName();
        final String start = programme.getStartTime();
        final String end = programme.getEndTime();

        timeView.setText(start + " - " + end);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                final String appName = getString(R.string.app_name);
                // Builds a plain-text message from the programme's title, channel and times, and
                // ends it with a store link built from this app's package name.
                String shareBody = "Watch it!\n" +
                        title + " from " + channel +"\n" +
                        "Playing at " + start + " to " + end +"\n" +
                        "More films available at " + appName +", Download at Play Store and get more guides\n" +
                        Uri.parse("http://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Share this Content"));
            }
        });

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                Intent intent = new Intent(getApplicationContext(), NotifService.class);
                intent.putExtra("title", "ON AIR NOW!");
                intent.putExtra("description", start + " " + title);
                intent.putExtra("bigdescription", "Watch Now\n" + title + " playing at " + channel + "\n" + start);

                // Request code 0 makes every tap resolve to the same PendingIntent, so this alarm
                // takes the place of any set before from this button; FLAG_UPDATE_CURRENT gives it
                // this programme's extras.
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // schedule the notification for today's start time ("HH:mm")
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // start is split on its colon: "21:30" gives hour 21 and minute 30. Seconds and
                // milliseconds are kept from the current time. A start with no colon or with
                // non-digits throws here.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(start.split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.valueOf(start.split(":")[1]));
                // RTC_WAKEUP wakes the device at the trigger time. If today's start time has
                // already passed, AlarmManager fires the alarm straight away.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                Toast.makeText(getApplicationContext(), "Notification Set", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // screenCount is not bumped here, so the ad unit chosen below uses the count left by the
        // screen before this one.
        AppData.adShown = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programme);

        nativeContainer = (RelativeLayout) findViewById(R.id.nativecontainer);

        backButton = (Button) findViewById(R.id.btnBack);
        channelNameView = (TextView) findViewById(R.id.txtChannelName);
        timeView = (TextView) findViewById(R.id.txtTime);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        timerButton = (ImageView) findViewById(R.id.imgTimer);
        abImage = (ImageView) findViewById(R.id.imgAB);
        contentPager = (ViewPager) findViewById(R.id.contentPager);

        channelName = getIntent().getStringExtra("channel_name");
        channelImage = getIntent().getStringExtra("channel_image");
        position = getIntent().getIntExtra("position", 0);

        channelNameView.setText(channelName);
        // The channel_image extra must be present, because a null value would throw on equals. An
        // empty string skips Glide and leaves abImage as the layout set it.
        if (!channelImage.equals("")) Glide.with(getApplicationContext()).load(channelImage).into(abImage);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter receives the starting position as well as the fragment manager that hosts
        // the pages.
        ProgrammePagerAdapter adapter = new ProgrammePagerAdapter(fragmentManager, this, getApplicationContext(), position);
        contentPager.setAdapter(adapter);
        contentPager.setCurrentItem(position);

        // The page listener is added only after setCurrentItem, so the first programme is bound by
        // this direct call.
        showProgramme(position);

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                showProgramme(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RelativeLayout customProgressDialog = (RelativeLayout) findViewById(R.id.customProgressDialog);
        // This screen loads nothing at start, so the layout's built-in spinner is hidden straight
        // away.
        customProgressDialog.setVisibility(View.GONE);

        // The native ad unit is chosen by the current AppData.screenCount and fills
        // nativeContainer.
        AdLoader adLoader = new AdLoader(this, getApplicationContext(), AppData.config.getAdUnit(AppData.screenCount).getNativeAdId(), nativeContainer);
        adLoader.loadNativeAd();

    }
}
