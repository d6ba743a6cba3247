/*
 * Drives the app's screens under Robolectric against a local HTTP server that ApiServer starts
 * once and whose URL replaces the configured base URL. Replies arrive asynchronously, so tests
 * that load data call awaitLoaded, which idles the main looper until the loading dialog closes.
 * Helpers pull texts and rows out of view trees. schedule() and programme() open the schedule
 * screen first, because the programme pager reads AppData.programmes and that load fills it.
 */
package com.dratalor.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dratalor.india.api.model.entity.Programme;
import com.dratalor.india.common.AppData;
import com.dratalor.india.services.NotifService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tvguide.ApiServer;

/**
 * The runner provides the Android framework on the JVM, so activities, dialogs, toasts, alarms and
 * notifications are shadows the tests can inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs once before every test in the class, so all tests share one server, and the URL is set
     * before any activity builds an ApiClient.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppData.config.baseUrl = ApiServer.start();
    }

    /** Runs the main looper until the screen's loading dialog is gone, for at most 10 s. */
    static void awaitLoaded() throws InterruptedException {
        // The sleep gives the network thread time to answer, and idle() then runs the callbacks it
        // posted to the main looper, including the one that dismisses the dialog.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs the tasks that the final callback queued before the test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first non-empty text. A TextView returns its own text
     * even if empty, a group skips empty children, and any other view gives "", so a row yields
     * its title, or its info text if the title is empty.
     */
    static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) return text;
        }
        return "";
    }

    /** The first text of each row that the list shows. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Reads only the child views currently attached to the list, so rows that were never laid
        // out are not included.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)));
        return rows;
    }

    /**
     * The channel name and empty image match the extras SearchResultAdapter.open sends, and the
     * name id picks which schedule the server returns.
     */
    static ProgrammeListActivity schedule(String channel) throws Exception {
        Intent intent = new Intent(app(), ProgrammeListActivity.class).putExtra("channel_nameid", channel)
                .putExtra("channel_name", "DD National").putExtra("channel_image", "");
        ProgrammeListActivity activity = Robolectric.buildActivity(ProgrammeListActivity.class, intent).setup().get();
        awaitLoaded();
        return activity;
    }

    static ProgrammeActivity programme(int position) throws Exception {
        // Loading the schedule first leaves DD National's programmes in AppData.programmes, which
        // the programme pager indexes by position.
        schedule("dd-national");
        Intent intent = new Intent(app(), ProgrammeActivity.class).putExtra("channel_name", "DD National")
                .putExtra("channel_image", "").putExtra("position", position);
        return Robolectric.buildActivity(ProgrammeActivity.class, intent).setup().get();
    }

    @Test
    public void searchListsChannelsAndProgrammesWithAdsAndOpensAChannel() throws Exception {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        EditText field = activity.findViewById(R.id.edtSearch);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The first search is submitted through the keyboard's search action and the second
        // through the search button, so both paths are exercised; only the longer second result
        // list contains an ad row.
        field.setText("max");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitLoaded();
        assertEquals("[Channels, Sony Max, Programme]", rows(list).toString());
        field.setText("news");
        activity.findViewById(R.id.imgSearch).performClick();
        awaitLoaded();
        assertEquals("[Channels, DD News, Programme, Morning News, News at Nine, Ad]", rows(list).toString());

        // Row 1 is the DD News channel row, and its click must start the schedule with the
        // channel's name id, its name and an empty image string.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgrammeListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dd-news", started.getStringExtra("channel_nameid"));
        assertEquals("DD News", started.getStringExtra("channel_name"));
        assertEquals("", started.getStringExtra("channel_image"));
    }

    @Test
    public void emptySearchAsksForText() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        // No text has been typed, so the click must produce the prompt toast at once, with no load
        // to wait for.
        activity.findViewById(R.id.imgSearch).performClick();
        assertEquals("Please insert something you want to search", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleShowsTheProgrammeOnAirAndOpensIt() throws Exception {
        ProgrammeListActivity activity = schedule("dd-national");
        // The channel name from the extras appears in the action bar's custom view, and the clock
        // label ends with IST.
        assertEquals("DD National", text(activity.getSupportActionBar().getCustomView()));
        assertTrue(text(activity.findViewById(R.id.txtTime)).endsWith("IST"));
        // The server's dd-national schedule has eight programmes.
        assertEquals(8, AppData.programmes.size());
        int onAir = 0;
        // The server flags the last programme that has started by the current time in India, so
        // this index depends on when the test runs; if none is flagged it stays 0. The row is
        // therefore found by title rather than by a fixed position.
        for (Programme p : AppData.programmes) if (p.isOnAir()) onAir = AppData.programmes.indexOf(p);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        int row = rows(list).indexOf(AppData.programmes.get(onAir).getTitle());
        // The row index comes from rows(), so any non-programme rows before it are already
        // counted.
        list.getChildAt(row).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgrammeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("DD National", started.getStringExtra("channel_name"));
        assertEquals("", started.getStringExtra("channel_image"));
        // ProgrammeListAdapter copies the schedule's extras and adds the programme's position,
        // which must equal its index in AppData.programmes.
        assertEquals(onAir, started.getIntExtra("position", -1));
    }

    @Test
    public void scheduleOfAnUnknownChannelShowsErrorAndCloses() throws Exception {
        // The server answers 404 for a channel with no programmes, and the screen must show the
        // error toast and finish.
        ProgrammeListActivity activity = schedule("no-such-channel");
        assertEquals("error loading data", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void programmePageShowsTheProgrammeAndFollowsThePager() throws Exception {
        // Opens position 1 of DD National's schedule, which in the server data is Krishi Darshan
        // from 03:00 to 06:00.
        ProgrammeActivity activity = programme(1);
        ViewPager pager = activity.findViewById(R.id.contentPager);
        assertEquals("DD National", text(activity.findViewById(R.id.txtChannelName)));
        assertEquals("03:00 - 06:00", text(activity.findViewById(R.id.txtTime)));
        // instantiateItem returns the fragment already added for the current page, and its view is
        // the title TextView built by ProgrammeFragment.
        assertEquals("Krishi Darshan", text(((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView()));
        // The native ad container must hold the loaded ad view, whose text is Ad.
        assertEquals("Ad", text(activity.findViewById(R.id.nativecontainer)));

        pager.setCurrentItem(2);
        // Idling runs the main-thread work left pending by the page change before the time label
        // is read; position 2 runs from 06:00 to 09:00.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("06:00 - 09:00", text(activity.findViewById(R.id.txtTime)));
    }

    @Test
    public void shareSendsTheProgramme() throws Exception {
        ProgrammeActivity activity = programme(2);
        activity.findViewById(R.id.imgShare).performClick();
        // Sharing goes through a chooser, so the test unwraps the send intent stored under
        // EXTRA_INTENT; position 2 is Morning News from 06:00 to 09:00.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share this Content", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watch it!\nMorning News from DD National\nPlaying at 06:00 to 09:00"));
    }

    @Test
    public void reminderNotifiesWhenTheProgrammeStarts() throws Exception {
        ProgrammeActivity activity = programme(1);
        // The timer is clicked on page 1, then again after moving to page 2, and the alarm read
        // below must trigger at hour 6, the start of Morning News on page 2.
        activity.findViewById(R.id.imgTimer).performClick();
        ((ViewPager) activity.findViewById(R.id.contentPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imgTimer).performClick();
        assertEquals("Notification Set", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the hour of day is checked, in the test JVM's default time zone.
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));

        // Sending the alarm's PendingIntent records a service start, and the test builds
        // NotifService from that intent and runs onStartCommand with start id 1, which posts the
        // notification.
        alarm.operation.send();
        Robolectric.buildService(NotifService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's title, text and big text come from the title, description and
        // bigdescription extras that the alarm's intent carried into NotifService.
        assertEquals("ON AIR NOW!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("06:00 Morning News", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Watch Now\nMorning News playing at DD National\n06:00", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
    }

    @Test
    public void privacyPolicyLoadsItsPage() {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals("Privacy Policy", activity.getSupportActionBar().getTitle());
        WebView webView = activity.findViewById(R.id.wvPP);
        // The page URL is the configured base URL plus "privacy", which is the local server's
        // /privacy page.
        assertEquals(AppData.config.baseUrl + "privacy", shadowOf(webView).getLastLoadedUrl());
        // The loading dialog must stay up until the WebViewClient reports the page finished, and
        // the test triggers onPageFinished itself.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, AppData.config.baseUrl + "privacy");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void satelliteInfoShowsItsContent() throws Exception {
        // content_headid selects which content entry the server returns under data, and the screen
        // must show the title extra along with the content text, which for gsat-15 contains "93.5
        // degrees East".
        Intent intent = new Intent(app(), SatelliteInfoActivity.class).putExtra("content_headid", "gsat-15").putExtra("title", "GSAT-15");
        SatelliteInfoActivity activity = Robolectric.buildActivity(SatelliteInfoActivity.class, intent).setup().get();
        awaitLoaded();
        assertEquals("GSAT-15", text(activity.findViewById(R.id.txtTitle)));
        assertTrue(text(activity.findViewById(R.id.txtContent)).contains("93.5 degrees East"));
    }
}
