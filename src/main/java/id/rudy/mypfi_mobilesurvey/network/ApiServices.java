/*
 * Retrofit GET call on the relative path json that sends origin, destination and api_key as query
 * parameters and returns a ResponseRoute call.
 */
package id.rudy.mypfi_mobilesurvey.network;

import id.rudy.mypfi_mobilesurvey.function.ResponseRoute;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiServices {
    @GET("json")
    Call<ResponseRoute> request_route(
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("api_key") String api_key
    );


}
