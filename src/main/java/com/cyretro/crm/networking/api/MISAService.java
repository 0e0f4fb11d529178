/*
 * Creates Retrofit clients for the IMISAService endpoints and runs each call on an RxJava I/O
 * thread, delivering the result to an OnResponse callback on the Android main thread. getSystem
 * uses the fixed base URL. The pool-comment and push calls use a per-company base URL built from
 * cached settings, in the same way as ServiceController's URL builder but ending at the service
 * root. Each subscriber passes onNext values to onResponse and errors to onError, catching
 * anything the callback throws; onCompleted only logs.
 */
package com.cyretro.crm.networking.api;

import android.util.Log;

import com.crm.misa.pool.PoolCommentBodyRequest;
import com.crm.misa.pool.PoolCommentEntity;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lớp giao tiếp với server.
 *
 */
public class MISAService {

    /**
     * Public and not final; getMISAService reads it on every call, so a reassignment affects later
     * clients.
     */
    public static String BASE_URL = "https://api.amis.vn/";


    public static IMISAService getMISAService() {
        return MISACLient.getClient(BASE_URL).create(IMISAService.class);
    }

    /**
     * Recomputes the per-company base URL on each call, so a change to the cached company code
     * applies to the next request.
     */
    public static IMISAService getOrderService(){
        return MISACLient.getClient(getUrlOderService()).create(IMISAService.class);
    }

    /**
     * Returns the service root ending in a slash, which lets Retrofit resolve relative endpoint
     * paths beneath it; version v2 gives a URL ending in
     * /v2/CRM/services/CRMMobileOrderService.svc/. If any step throws, the exception is reported
     * and the empty string is returned.
     */
    private static String getUrlOderService() {
        String companyCode;
        String strVersionCode;
        String domain;
        String url = "";
        try {
            companyCode = CRMCache.getSingleton().getString("companycode", null);
            strVersionCode = CRMCommon.getAMISVersion();
            if (!strVersionCode.equalsIgnoreCase("")) {
                strVersionCode = strVersionCode + "/";
            }
            domain = "https://"+ companyCode + ".amis.vn/";
            url = domain + "" + strVersionCode + "CRM/services" + "/CRMMobileOrderService.svc/";
        }catch (Exception e){
            CRMCommon.handleException(e);
        }
        return url;
    }

    /**
     * Subscribing starts the request; the emitted SystemResponse reaches listener.onResponse on
     * the main thread.
     */
    public static void getSystem(String companyCode, final OnResponse listener ){
        getMISAService().getSystem(companyCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.e("Service","complete");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from the callback's onError are caught and reported so they
                        // do not escape the subscriber.
                        try {
                            Log.e("Service","error");
                            listener.onError(e);
                        }catch (Exception e2){
                            CRMCommon.handleException(e2);
                        }
                    }
                    @Override
                    public void onNext(Object response) {
                        Log.e("Service","Next");
                        // The raw Subscriber receives Object, so the value is cast to the type the
                        // endpoint declares.
                        deliverResponse((SystemResponse) response);
                    }

                    public void deliverResponse(SystemResponse response) {
                        listener.onResponse(response);
                    }
                });
    }



    public static void getListPoolComment(PoolCommentBodyRequest body, final OnResponse listener ){
        final String companyCode = CRMCache.getSingleton().getString("companycode", null);

        // Sends the pool ID, first-time flag and ID as strings, so String.valueOf turns true into
        // "true". The headers carry the cached company code and the app version name prefixed with
        // VersionCodeADR_.
        getOrderService().getPoolComment(companyCode, "VersionCodeADR_" + CRMCommon.getVersionName() , body.getOpportunityPoolID(), String.valueOf(body.isTheFirstTime()),
                String.valueOf(body.getiD()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.e("Service","complete");
                    }
                    @Override
                    public void onError(Throwable e) {
                        try {
                            Log.e("Service","error");
                            listener.onError(e);
                        }catch (Exception e2){
                            CRMCommon.handleException(e2);
                        }
                    }
                    @Override
                    public void onNext(Object response) {
                        Log.e("Service","Next");
                        deliverResponse((ArrayList<PoolCommentEntity>) response);
                    }

                    public void deliverResponse(ArrayList<PoolCommentEntity> response) {
                        listener.onResponse(response);
                    }
                });

    }



    /**
     * Requests a push to one employee; the push type is always NOTIFICATION_CRM_CREATE_ORDER, and
     * the reply is delivered untyped.
     */
    public static void pushNotificationCustom(String employeeID, String message, String customData, final OnResponse listener ){
        final String companyCode = CRMCache.getSingleton().getString("companycode", null);

        getOrderService().pushNotificationCustom(companyCode, "VersionCodeADR_" +  CRMCommon.getVersionName() , employeeID,message,customData
                , "NOTIFICATION_CRM_CREATE_ORDER")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.e("Service","complete");
                    }
                    @Override
                    public void onError(Throwable e) {
                        try {
                            Log.e("Service","error");
                            listener.onError(e);
                        }catch (Exception e2){
                            CRMCommon.handleException(e2);
                        }
                    }
                    @Override
                    public void onNext(Object response) {
                        Log.e("Service","Next");
                        deliverResponse(response);
                    }

                    public void deliverResponse(Object response) {
                        listener.onResponse(response);
                    }
                });

    }







    /**
     * Callback shared by all calls here. onResponse is generic, so an implementation receives an
     * unbounded type parameter and must cast the item itself to the type the call delivers.
     */
    public abstract static class OnResponse {
        public abstract <T> void onResponse(T item);

        public abstract void onCallReload();

        public abstract void onError(Throwable error);
    }
}
