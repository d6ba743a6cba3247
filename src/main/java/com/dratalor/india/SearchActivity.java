/*
 * Searches channels and programmes for a typed query and lists the results in two titled sections,
 * with an ad row after every AppData.adInterval results, counted across both sections. do_search
 * is the single entry point, reached from the keyboard's search action and from the search icon.
 * It rejects an empty query, shows a blocking progress dialog plus an inline spinner in place of
 * the icon, and calls the API asynchronously. A successful reply rebuilds the items list that the
 * adapter renders. A non-200 reply closes the screen, while a network failure only shows a toast.
 */
package com.dratalor.india;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalor.india.adapter.SearchResultAdapter;
import com.dratalor.india.api.ApiClient;
import com.dratalor.india.api.ApiHelper;
import com.dratalor.india.api.ApiService;
import com.dratalor.india.api.model.entity.Channel;
import com.dratalor.india.api.model.entity.Programme;
import com.dratalor.india.api.model.response.SearchResponse;
import com.dratalor.india.common.AppData;
import com.dratalor.india.common.ListItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    ImageView           searchButton;
    ImageView           backButton;
    ProgressBar         progressBar;
    EditText            searchField;

    ProgressDialog      progressDialog;

    List<Channel>       channels;
    List<Programme>     programmes;
    ApiService          apiService;

    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;

    String              query;

    ArrayList items = new ArrayList();

    /**
     * v is used only for its window token to hide the keyboard. From the editor action it is the
     * text field, and from the icon it is the icon itself.
     */
    public void do_search(View v) {
        // Only an exactly empty field is rejected, so a query of spaces is still sent.
        if(searchField.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please insert something you want to search", Toast.LENGTH_SHORT).show();
        }
        else {
            // A new dialog is made for each search and replaces the field, and each callback
            // dismisses the dialog stored there.
            progressDialog = new ProgressDialog(this, R.style.dialogColor);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading");
            progressDialog.show();
            progressBar.setVisibility(View.VISIBLE);
            // The icon is swapped for the spinner here and restored in both callbacks.
            searchButton.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            query = searchField.getText().toString();
            apiService = ApiClient.getClient().create(ApiService.class);
            Call<SearchResponse> call = apiService.search(ApiHelper.getApiKey(), ApiHelper.getSignature(this), query);
            call.enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                    if (response.code() != 200) {
                        Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                        // A non-200 reply closes the whole search screen, not just the results.
                        finish();
                    }
                    else {
                        // Jumps back to the top so a new result set starts at its first row.
                        recyclerView.scrollToPosition(0);
                        SearchResponse.SearchResult searchResult = response.body().getData();
                        ListItem it;
                        channels = searchResult.getChannels();
                        programmes = searchResult.getProgrammes();
                        // Clearing first makes each search replace the previous results rather
                        // than add to them.
                        items.clear();
                        // i is not reset between the two loops, so ad spacing and positions run on
                        // from channels into programmes. With adInterval 3, two channels and two
                        // programmes, the first ad row comes after the first programme.
                        int i = 0;
                        ListItem channelTitle = new ListItem();
                        channelTitle.type = ListItem.ItemType.INDICATOR;
                        channelTitle.title = "Channels";
                        // Both section headers are added even when their section has no results.
                        items.add(channelTitle);
                        for (Channel c : channels) {
                            it = new ListItem();
                            it.type = ListItem.ItemType.CHANNEL;
                            it.channel = c;
                            it.position = i++;
                            items.add(it);
                            // an ad row goes in after every adInterval results
                            if(i % AppData.adInterval == 0 && i != 0) {
                                ListItem itAds = new ListItem();
                                itAds.type = ListItem.ItemType.ADS;
                                items.add(itAds);
                            }
                        }
                        ListItem programmeTitle = new ListItem();
                        programmeTitle.type = ListItem.ItemType.INDICATOR;
                        programmeTitle.title = "Programme";
                        items.add(programmeTitle);
                        for (Programme p : programmes) {
                            it = new ListItem();
                            it.type = ListItem.ItemType.PROGRAMME;
                            it.programme = p;
                            // Programme positions start after the channel count, so with two
                            // channels the first programme gets position 2.
                            it.position = i++;
                            items.add(it);
                            if(i % AppData.adInterval == 0 && i != 0) {
                                ListItem itAds = new ListItem();
                                itAds.type = ListItem.ItemType.ADS;
                                items.add(itAds);
                            }
                        }
                        // One notifyDataSetChanged redraws the whole rebuilt list.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    // On a network failure the screen stays open and the earlier results remain in
                    // the list.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each opening bumps the shared screen counter and clears the ad-shown flag before the
        // base class runs.
        AppData.screenCount++;
        AppData.adShown = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        progressBar = (ProgressBar) findViewById(R.id.pbSearch);
        searchField = (EditText) findViewById(R.id.edtSearch);
        searchButton = (ImageView) findViewById(R.id.imgSearch);
        backButton = (ImageView) findViewById(R.id.imgBack);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SearchResultAdapter(this, getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action starts a search, and returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    do_search(v);
                    handled = true;
                }
                return handled;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                do_search(v);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon does the same as the system back key.
                onBackPressed();
            }
        });
    }
}
