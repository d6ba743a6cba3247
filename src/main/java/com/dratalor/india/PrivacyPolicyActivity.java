/*
 * Shows the privacy policy page from the configured URL in a WebView, under a progress dialog that
 * cannot be cancelled and stays up until a page finishes loading. onCreate bumps the shared screen
 * counter and clears the shared ad-shown flag before the base class runs. It then turns on the
 * action bar's up button, which onOptionsItemSelected turns into a back press.
 */
package com.dratalor.india;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratalor.india.common.AppData;

public class PrivacyPolicyActivity extends BaseActivity {

    WebView webView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppData.screenCount++;
        AppData.adShown = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Privacy Policy");

        webView = (WebView) findViewById(R.id.wvPP);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        progressDialog = new ProgressDialog(this, R.style.dialogColor);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Load Data");
        progressDialog.show();

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires again for each link opened inside the view, so the dialog
                // is dismissed only while it is still showing.
                if(progressDialog.isShowing()) progressDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this same WebView rather than being handed to another app, and
                // returning true tells the WebView this code has handled the load.
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(AppData.config.getPrivacyPolicyUrl());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, so no item ever reaches the base class handler.
        return true;
    }
}
