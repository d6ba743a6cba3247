/*
 * Loads the schedule of one channel, named by the "channel_nameid" extra, and shows it as a list
 * with an ad row after every AppData.adInterval programmes. onCreate sets a custom action bar with
 * the channel name and logo, prints the current time in the app's configured time zone and binds
 * the adapter to the items list. It then fetches the programmes asynchronously under a progress
 * dialog that cannot be cancelled. On success the programmes also go into AppData.programmes,
 * which ProgrammeActivity reads by position. A non-200 reply or a failed call shows a toast and
 * closes the screen.
 */
package com.dratalor.india;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dratalor.india.adapter.ProgrammeListAdapter;
import com.dratalor.india.api.ApiClient;
import com.dratalor.india.api.ApiHelper;
import com.dratalor.india.api.ApiService;
import com.dratalor.india.api.model.entity.Programme;
import com.dratalor.india.api.model.response.ProgrammeResponse;
import com.dratalor.india.common.AppData;
import com.dratalor.india.common.ListItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ProgrammeListActivity extends BaseActivity{

    TextView            abTitleView;
    TextView            timeView;
    ImageView           abImage;

    List<Programme> programmes;
    ProgrammeListAdapter adapter;
    ProgressDialog progressDialog;

    ApiService          apiService;

    RecyclerView 	    recyclerView;

    /**
     * Holds ListItem rows of both programme and ad types. The adapter is given this same list, so
     * the list is filled in place and notifyDataSetChanged is enough to show it.
     */
    ArrayList           items = new ArrayList();
    String              channelNameId;
    String              channelName;
    String              channelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppData.adShown = false;
        super.onCreate(savedInstanceState);

        ActionBar actionBar =getSupportActionBar();
        // Setting the options to custom alone drops the default title, and the next two calls turn
        // the up button back on.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_with_logo);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        setContentView(R.layout.activity_programme_list);

        // The title and logo views are looked up in the action bar's custom view, not in the
        // activity layout.
        abTitleView = (TextView) actionBar.getCustomView().findViewById(R.id.txtAB);
        abImage = (ImageView) actionBar.getCustomView().findViewById(R.id.imgAB);

        channelNameId = getIntent().getStringExtra("channel_nameid");
        channelName = getIntent().getStringExtra("channel_name");
        channelImage = getIntent().getStringExtra("channel_image");

        abTitleView.setText(channelName);
        // The channel_image extra must be present, since null would throw here, and an empty
        // string leaves the logo unset.
        if(!channelImage.equals("")) Glide.with(getApplicationContext())
                .load(channelImage)
                .into(abImage);

        timeView = (TextView) findViewById(R.id.txtTime);
        // The pattern uses a 12-hour clock without an AM/PM marker, in the time zone named by a
        // string resource rather than the device's zone.
        DateFormat format = new SimpleDateFormat("EEE, d MMMM yy - hh:mm z", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(getString(R.string.timezone)));
        Date now = new Date();
        String date = format.format(now);
        timeView.setText(date);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ProgrammeListAdapter(this, getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this, R.style.dialogColor);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Load Data");
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiService.class);
        // The call carries the API key, a signature from ApiHelper and the channel id, and enqueue
        // delivers the result through the callback below.
        Call<ProgrammeResponse> call = apiService.getProgrammes(ApiHelper.getApiKey(), ApiHelper.getSignature(this), channelNameId);
        call.enqueue(new Callback<ProgrammeResponse>() {
            @Override
            public void onResponse(Call<ProgrammeResponse> call, Response<ProgrammeResponse> response) {
                // The dialog is dismissed first on both success and error, so it never stays over
                // the screen after a reply.
                progressDialog.dismiss();
                if (response.code() != 200) {
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                    ListItem it;
                    // On a 200 reply the body is read without a null check.
                    programmes = response.body().getData();
                    AppData.programmes = programmes;
                    int i = 0;
                    for (Programme p : programmes) {
                        it = new ListItem();
                        it.type = ListItem.ItemType.PROGRAMME;
                        it.programme = p;
                        // position counts programmes only, not ad rows, so it matches the index
                        // into AppData.programmes. With adInterval 3, programme 3 has position 3
                        // but sits at list row 4, after the first ad row.
                        it.position = i++;
                        items.add(it);
                        // an ad row goes in after every adInterval programmes
                        if(i % AppData.adInterval == 0 && i != 0) {
                            ListItem itAds = new ListItem();
                            itAds.type = ListItem.ItemType.ADS;
                            items.add(itAds);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // move the list to the programme that is on air
                    for(int j = 0; j<items.size(); j++) {
                        ListItem item = (ListItem) items.get(j);
                        // There is no break, so if several rows report being on air the last one
                        // wins. j counts ad rows too, which matches the RecyclerView's row
                        // numbering.
                        if(item.type == ListItem.ItemType.PROGRAMME && item.programme.isOnAir()) recyclerView.scrollToPosition(j);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProgrammeResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                // Any network failure closes the screen after the toast.
                finish();
            }
        });


        RelativeLayout customProgressDialog = (RelativeLayout) findViewById(R.id.customProgressDialog);
        // Loading here uses the ProgressDialog, so the layout's built-in spinner is hidden.
        customProgressDialog.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;
        switch(menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.search:
                // The search item opens SearchActivity on top of this screen.
                Intent searchActivity = new Intent(ProgrammeListActivity.this, SearchActivity.class);
                startActivity(searchActivity);
                break;
            default:
                // Items not handled here go to the base class, whose result is returned.
                result = super.onOptionsItemSelected(menuItem);
                break;
        }
        return result;
    }
}
