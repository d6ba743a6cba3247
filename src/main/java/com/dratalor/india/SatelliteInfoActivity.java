/*
 * Fetches one text item, named by the "content_headid" extra, and shows it under the title given
 * in the "title" extra. Unlike the other screens, it extends AppCompatActivity directly and leaves
 * AppData's ad state untouched. The request runs asynchronously under a progress dialog. On any
 * error it only shows a toast, leaving the screen open with the content view unfilled.
 */
package com.dratalor.india;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalor.india.api.ApiClient;
import com.dratalor.india.api.ApiHelper;
import com.dratalor.india.api.ApiService;
import com.dratalor.india.api.model.response.ContentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SatelliteInfoActivity extends AppCompatActivity{

    ProgressDialog      progressDialog;

    Button              backButton;
    TextView            titleView;
    TextView            contentView;
    ImageView           shareButton;

    String              contentHeadId;
    String              title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satellite_info);

        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.txtTitle);
        contentView = (TextView) findViewById(R.id.txtContent);
        shareButton = (ImageView) findViewById(R.id.imgShare);

        contentHeadId = getIntent().getStringExtra("content_headid");
        title = getIntent().getStringExtra("title");

        titleView.setText(title);

        // Cancelable and outside-touch settings keep the Dialog defaults, so unlike the other
        // loading dialogs this one can be dismissed by the user.
        progressDialog = new ProgressDialog(this, R.style.dialogColor);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Load Data");
        progressDialog.show();

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The request is signed with ApiHelper's key and signature, the same way as the other API
        // calls.
        Call<ContentResponse> call = apiService.getContent(ApiHelper.getApiKey(), ApiHelper.getSignature(this), contentHeadId);
        call.enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                progressDialog.dismiss();
                // A non-200 reply shows a toast but does not close the screen, and a 200 reply
                // puts the body's data straight into the content view.
                if (response.code() != 200) {
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                }
                else contentView.setText(response.body().getData());
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button does the same as the system back key.
                onBackPressed();
            }
        });
    }
}
