/*
 * Sends a card image to the scan endpoint and reports the outcome through an OnResponse callback.
 * scanCard gets a Retrofit proxy from getMISAService and shows a progress dialog. It runs the
 * request on an I/O thread and delivers results on the Android main thread, where the dialog is
 * dismissed before the callback runs. Cancelling the dialog unsubscribes from the request, so its
 * results are no longer delivered.
 */
package com.cyretro.crm.networking.apiscan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.networking.api.MISACLient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MISAService {
    /**
     * getMISAService reads this on each call, so reassigning it redirects later requests but not
     * ones already subscribed.
     */
    public static String BASE_URL = "https://203.0.113.10:84/";

    /**
     * Creates a new Retrofit proxy of IMISAService from the client that MISACLient returns for
     * BASE_URL.
     */
    public static IMISAService getMISAService() {
        return MISACLient.getClient(BASE_URL).create(IMISAService.class);
    }


    public static void scanCard(ScanBody body, Context context, final OnResponse callback) {
        final long start = System.currentTimeMillis();
        Log.e("Start:", System.currentTimeMillis() + "");
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Đang tải dữ liệu...");
        progress.show();
        // subscribeOn keeps the network call off the UI thread, and observeOn brings onNext and
        // onError back to the main thread, so the dialog and callback code run there.
        final Subscription subscription = getMISAService().getScanCardData(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ScanResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.e("Service", "complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismisses the dialog before passing the error on. Anything thrown here,
                        // including by the callback, goes to CRMCommon.handleException instead of
                        // escaping the Rx chain.
                        try {
                            Log.e("Service", "error");
                            progress.dismiss();
                            callback.onError(e);
                        } catch (Exception ex) {
                            CRMCommon.handleException(ex);
                        }
                    }

                    @Override
                    public void onNext(ScanResponse response) {
                        Log.e("Service", "Next");
                        long finish = System.currentTimeMillis();
                        // Elapsed time is logged in whole seconds by integer division, so 2500 ms
                        // logs Time:2.
                        long timeElapsed = finish - start;

                        Log.e("Finish: ", finish + " " + "Time:" + (timeElapsed / 1000));
                        progress.dismiss();
                        callback.onResponse(response);
                    }
                });
        // Set after subscribing because the listener needs the final subscription. Cancelling the
        // dialog unsubscribes, which stops onNext and onError from being delivered.
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                subscription.unsubscribe();
            }
        });
    }

    /**
     * Callback contract for scanCard. onResponse is generic and scanCard passes a ScanResponse, so
     * implementations cast the response to the type they expect.
     */
    public static abstract class OnResponse {
        public abstract <T> void onResponse(T response);

        public abstract void onError(Throwable err);

        public abstract void onCallReload();
    }
}
