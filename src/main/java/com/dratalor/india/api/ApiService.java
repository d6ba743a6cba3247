/*
 * Retrofit interface for the TV-guide API's three GET endpoints. Every call carries the key and
 * the signature as query parameters, followed by the channel name id, the search text or the
 * content head id. Each JSON reply is decoded into a response class that holds its payload under
 * data.
 */
package com.dratalor.india.api;

import com.dratalor.india.api.model.response.ContentResponse;
import com.dratalor.india.api.model.response.ProgrammeResponse;
import com.dratalor.india.api.model.response.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("programmes")
    Call<ProgrammeResponse> getProgrammes(@Query("key") String apiKey, @Query("signature") String signature, @Query("channel") String channelNameId);

    @GET("search")
    Call<SearchResponse> search(@Query("key") String apiKey, @Query("signature") String signature, @Query("q") String query);

    @GET("content")
    Call<ContentResponse> getContent(@Query("key") String apiKey, @Query("signature") String signature, @Query("id") String contentHeadId);
}
