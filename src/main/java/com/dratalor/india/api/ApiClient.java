/*
 * Builds a new Retrofit instance on every call from AppData.config.baseUrl, with Gson decoding
 * JSON bodies, so a changed base URL applies to every client built afterwards.
 */
package com.dratalor.india.api;

import com.dratalor.india.common.AppData;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(AppData.config.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
