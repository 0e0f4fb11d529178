/*
 * Retrofit endpoint that posts a ScanBody to image and emits a ScanResponse.
 */
package com.cyretro.crm.networking.apiscan;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IMISAService {

    @POST("image")
    Observable<ScanResponse> getScanCardData(@Body ScanBody base64_data);

}
