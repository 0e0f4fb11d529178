/*
 * Declares the Retrofit endpoints used by MISAService, each returning an RxJava Observable that
 * performs the call when subscribed. Paths are relative to the base URL the client is created
 * with. getSystem is a POST with the company code as a query parameter, while the two GET calls
 * send company and version as headers and their other arguments as query parameters.
 */
package com.cyretro.crm.networking.api;

import com.crm.misa.pool.PoolCommentEntity;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IMISAService {

    @POST("api/System")
    Observable<SystemResponse> getSystem(@Query("companyCode") String companyCode);

    @GET("GetOpportunityPoolComments")
    Observable<ArrayList<PoolCommentEntity>> getPoolComment(@Header("CompanyCode") String companyCode, @Header("VersionCode") String versionCode,
                                                             @Query("opportunityPoolID") String opportunityPoolID,
                                                             @Query("isTheFirstTime") String isFirstTime,
                                                             @Query("iD") String id);

    @GET("PushNotificationCustom")
    Observable<Object> pushNotificationCustom(@Header("CompanyCode") String companyCode, @Header("VersionCode") String versionCode,
                                                            @Query("EmployeeID") String employeeID,
                                                            @Query("Message") String message,
                                                            @Query("CustomData") String customData,
                                                            @Query("PushType") String pushType);

}
