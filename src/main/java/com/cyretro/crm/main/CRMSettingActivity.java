/*
 * Implements a settings screen that shows the installed version, server address and signed-in
 * user, and offers logout, about, notifications, help and a full reload of local data. A reload
 * tap passes a network check and a confirmation dialog, then getLatestData opens a progress dialog
 * and runs CreateDatabase_LoadData on a worker thread. That method fetches records and flags
 * through CRMService and OrderServices and rewrites SQLDataSource tables and CRMCache keys step by
 * step. It returns -1 at the first failing step and 1 at the end, while setDowloadProgress raises
 * the shared counter that decides whether the success notice appears.
 */
package com.cyretro.crm.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.CRMProgressDialog;
import com.cyretro.crm.framework.MISADialog;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Aspnet_membership;
import com.cyretro.crm.model.Campaign;
import com.cyretro.crm.model.ChangeRevenuStatusPermission;
import com.cyretro.crm.model.Contract;
import com.cyretro.crm.model.EditPermisionOfCurrentUser;
import com.cyretro.crm.model.InventoryCategory;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.ObjectSystem;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.OrderStatus;
import com.cyretro.crm.model.OrganizationUnit;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.model.SaleStage;
import com.cyretro.crm.model.UseMutilCurrency;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.core4j.Enumerable;

import vn.com.misa.ismaclibrary.ISMAC;
import vn.com.misa.ismaclibrary.UserISMAC;
import vn.com.misa.ismaclibrary.notification.NotificationActivity;

/**
 * Lớp này chứa các chức năng cho màn Cài đặt
 */
public class CRMSettingActivity extends FragmentActivity {
    Button btnLoadLatest;
    TextView txtLoadingResult;
    ImageButton btnBack;
    LinearLayout lnLogout;
    LinearLayout lnAbout;
    CRMProgressDialog progressBar;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread; setDowloadProgress relies on this to update the dialog from the worker
     * thread.
     */
    private Handler progressBarHandler = new Handler();
    /**
     * Running total of progress increments, reset to 0 before each reload, raised by the worker
     * thread and read both by the posted UI runnables and by the final check against 100.
     */
    private int progressBarStatus = 0;
    TextView txtURL;
    TextView txtUserName;
    TextView txtVersion;
    /**
     * CRMCache singleton shared by the screen and the reload; it holds the URL, login keys,
     * permission flags, organization keys and report defaults written below.
     */
    private CRMCache cache;
    private TableRow tbNotice;
    private TableRow tbSendError;
    public final String ToEmail = "feedback@mobile.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 and later the whole view tree is excluded from autofill.
        if (Build.VERSION.SDK_INT >= 26) {
            this.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        setContentView(R.layout.crmsetting);
        cache = CRMCache.getSingleton();
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        // OnSettingClick is an instance field initializer, so it already exists when onCreate
        // registers it here; one listener serves several rows and dispatches on the view ID.
        btnBack.setOnClickListener(OnSettingClick);
        findViewById(R.id.lnLogOut).setOnClickListener(OnSettingClick);
        findViewById(R.id.lnAbout).setOnClickListener(OnSettingClick);
        txtURL = (TextView) findViewById(R.id.txtURL);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtVersion = (TextView) findViewById(R.id.txtVersion);
        btnLoadLatest = (Button) findViewById(R.id.btnLoadLatest);
        btnLoadLatest.setOnClickListener(OnSettingClick);
        txtLoadingResult = (TextView) findViewById(R.id.txtLoadingResult);
        // Requests iSMAC notifications for this app, using the app name from resources; the notice
        // row registered below opens the notification list.
        ISMAC.getNotificationFromiSMAC(this, new UserISMAC(0, 1, "vi-VN"), null, getResources().getString(R.string.ISMACAppName));
        findViewById(R.id.tbNotice).setOnClickListener(OnSettingClick);
        tbSendError = (TableRow) findViewById(R.id.tbSendError);
        tbSendError.setOnClickListener(OnSettingClick);

        // Rating, feedback and introduction rows use a separate listener that delegates to
        // CRMCommon helpers.
        findViewById(R.id.tbRating).setOnClickListener(onHelpAndFeedBackClick);

        findViewById(R.id.tbFeedBack).setOnClickListener(onHelpAndFeedBackClick);
        findViewById(R.id.tbIntroduce).setOnClickListener(onHelpAndFeedBackClick);
    }

    @Override
    protected void onResume() {
        // Hides the failure label left by an earlier reload each time the screen comes back to the
        // front.
        txtLoadingResult.setVisibility(View.GONE);
        try {
            // Reads versionName of this package; any failure falls back to the constant in
            // CRMConstant.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            txtVersion.setText(version);
        } catch (Exception e) {
            txtVersion.setText(CRMConstant.crmversionValue);
        }
        // The displayed address is the common prefix followed by the cached "URL" value, and the
        // user name below is the cached "code1" entry.
        txtURL.setText(CRMCommon.getPrefixURL() + cache.getString("URL", null));
        txtUserName.setText(CRMCommon.getStringFromCache("code1"));
        super.onResume();
    }

    private void getLatestData(final View view) {
        // A fresh dialog is built for each reload, with a range of 0 to 100 that matches the
        // increments made in CreateDatabase_LoadData.
        progressBar = new CRMProgressDialog(CRMSettingActivity.this);
        // The user cannot dismiss the dialog at first; the thread below sleeps 100000 ms, 100
        // seconds, and then makes it cancelable, even if the reload is still running.
        progressBar.setCancelable(false);
        progressBar.setMessage(view.getResources().getString(R.string.msgLoadingLatestData));
        progressBar.setProgressStyle(1);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The cancelable flag is changed through runOnUiThread rather than from the
                // sleeping thread itself.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setCancelable(true);
                    }
                });
            }
        }).start();
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            progressBar.show();
        }
        // Resets the shared counter before the worker starts, so a second reload again counts from
        // 0.
        progressBarStatus = 0;
        new Thread(new Runnable() {
            public void run() {
                setDowloadProgress(0);
                // The whole reload runs on this worker thread; -1 means a step failed, so the
                // dialog is closed and the failure label is made visible on the UI thread.
                if (Integer.valueOf(CreateDatabase_LoadData()) == -1) {
                    if (progressBar != null && !isFinishing()) {
                        progressBar.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtLoadingResult.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Success is judged by the counter, not by the return value: the increments on the
                // full path add up to exactly 100
                // (1+2+4+4+2+2+4+5+4+3+2+4+4+5+6+3+3+7+5+5+10+5+5+5), so adding, removing or
                // resizing any setDowloadProgress call changes whether this branch runs.
                if (progressBarStatus >= 100) {
                    if (progressBar != null && !isFinishing()) {
                        progressBar.dismiss();
                    }
                    // The success notice uses the clicked view's context and resources and is
                    // shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CRMCommon.ShowNotifation(view.getContext(), view
                                    .getResources().getString(R.string.msgLoadingLatestSuccess));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Opens NotificationActivity with a slide transition; it is called from the tbNotice case of
     * OnSettingClick.
     */
    protected void tbNoticeClick() {
        Intent intent = new Intent(this, NotificationActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Called only from the worker thread in getLatestData. It returns 1 when every step finishes
     * and -1 at the first step that returns early; tables already rewritten before that point keep
     * their new rows.
     */
    private int CreateDatabase_LoadData() {
        // "LoadSuccess" is written false first and set back to true only at the very end, so any
        // early return leaves it false.
        cache.putBoolean("LoadSuccess", false);
        CRMService crmSV = new CRMService();
        setDowloadProgress(1);

        // luu bien Ngay update tansg them
        Calendar cal = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1. The hour is on a 24-hour clock, and no part is
        // zero-padded. So day 5, MONTH 2, 14:07:09 is stored as "5/3/<year>  14:7:9".
        String updateDate = "Ngày cập nhật:  " + cal.get(Calendar.DAY_OF_MONTH) + "/"
                + (1 + cal.get(Calendar.MONTH)) + "/" + cal.get(Calendar.YEAR)
                + "  " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)
                + ":" + cal.get(Calendar.SECOND);
        // luu gia tri ngay update len cache
        cache.putString("LatestTimeToUpdate", updateDate);

        // One SQLDataSource instance serves every table write in this reload.
        SQLDataSource data = new SQLDataSource(this);

        try {
            // User rows are deleted before the fetch, so a failing getUserInGroup leaves the User
            // table empty; later steps such as SaleProcess fetch first and clear their table only
            // once the data is in hand.
            data.DeleteAllData("User");
            ArrayList<Aspnet_membership> users = new ArrayList<>(crmSV.getUserInGroup().toList());
            Iterator<Aspnet_membership> iterator_user = users.iterator();
            while (iterator_user.hasNext()) {
                Aspnet_membership user = iterator_user.next();
                data.createUser(user);
            }
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }

        // A false result from caching the pool statuses stops the reload with -1 before any order
        // data is touched.
        if (!oSV.cacheOpportunityPoolStatus()) {
            return -1;
        }

        // Failures in these five cache calls are only printed; the reload goes on with whatever
        // values they left behind.
        try {
            oSV.cachOriginOpp();
            oSV.cacheIsDisplayPriceAfterTax();
            oSV.cachTypeOpp();
            oSV.cacheReasonWinLost();
            oSV.cachRequiredFieldConfig();
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // OrderStatus is cleared and filled here; the later OrderStatus step inserts the list from
        // a second GetOrderStatus call without clearing the table first.
        try {
            data.DeleteAllData("OrderStatus");
            ArrayList<OrderStatus> listStt = oSV.GetOrderStatus();
            for (int j = 0; j < listStt.size(); j++) {
                data.createOrderStatus(listStt.get(j));
            }
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        setDowloadProgress(2);
        try {
            // The three permission keys are cleared only after the server object arrives, so a
            // throwing call stops the reload with the previous flags still in the cache.
            EditPermisionOfCurrentUser ePer = oSV.GetEditPermisionOfCurrentUser();
            cache.clear("CanAddNew");
            cache.clear("CanDelete");
            cache.clear("CanEdit");
            cache.putBoolean("CanAddNew", ePer.isCanAddNew());
            cache.putBoolean("CanDelete", ePer.isCanDelete());
            cache.putBoolean("CanEdit", ePer.isCanEdit());
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        try {
            // Same fetch, clear, then put order for the four revenue status transition flags.
            ChangeRevenuStatusPermission cPer = oSV.GetChangeRevenuStatusPermission();
            cache.clear("FromBookedToNotBooked");
            cache.clear("FromDocToRequest");
            cache.clear("FromNotBookedToDocOrRequest");
            cache.clear("FromRequestToBookedOrNotBooked");
            cache.putBoolean("FromBookedToNotBooked", cPer.isFromBookedToNotBooked());
            cache.putBoolean("FromDocToRequest", cPer.isFromDocToRequest());
            cache.putBoolean("FromNotBookedToDocOrRequest", cPer.isFromNotBookedToDocOrRequest());
            cache.putBoolean("FromRequestToBookedOrNotBooked", cPer.isFromRequestToBookedOrNotBooked());
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        try {
            // Stores the multi-currency flag from the returned object's boolean value.
            UseMutilCurrency useMulti = oSV.IsUseMutilCurrency();
            cache.clear("IsUseMutilCurrency");
            cache.putBoolean("IsUseMutilCurrency", useMulti.isBooleanObjectValue());
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return -1;
        }
        try {
            // Second OrderStatus pass, inserting without a delete, so rows from the first pass
            // stay in the table.
            ArrayList<OrderStatus> list = oSV.GetOrderStatus();
            for (int j = 0; j < list.size(); j++) {
                data.createOrderStatus(list.get(j));
            }
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        // lien quan Ban Hang
        try {
            // OrderList is emptied before the fetch, so a failing GetOrderList leaves it empty.
            data.DeleteAllData("OrderList");
            OrderServices orderSV = new OrderServices();
            ArrayList<OrderObject> listOrder = orderSV.GetOrderList(5, 1, 10, "");
            for (int i = 0; i < listOrder.size(); i++) {
                data.createOrderList(listOrder.get(i));
            }
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        // lien quan Cơ hội
        try {
            data.DeleteAllData("Pool");
            // The Enumerable from the service is copied into an ArrayList before the inserts; the
            // table was cleared beforehand, as with OrderList.
            ArrayList<OpportunityPool> listPoll = new ArrayList<>(crmSV.GetOpportunityPool_ExceptStatus(CRMCommon.loadType, 10, 0, 1).toList());
            Iterator<OpportunityPool> iteratorOppPool = listPoll.iterator();
            while (iteratorOppPool.hasNext()) {
                OpportunityPool itemPoll = iteratorOppPool.next();
                data.createPool(itemPoll);
            }
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        setDowloadProgress(4);

        try {
            // The three contract tables are emptied together before getContract runs, so contracts
            // and their contact and inventory rows are replaced as a set.
            data.DeleteAllData("Contract");
            data.DeleteAllData("ContractContact");
            data.DeleteAllData("ContractInventory");
            Enumerable<Contract> listContracts = crmSV.getContract(CRMCommon.loadType,
                    10, 0,
                    false);

            for (Contract cont : listContracts) {
                data.createContract(cont);
            }

        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }

        setDowloadProgress(4);
        // Both sale process lists are fetched before the table is cleared, so a failing fetch
        // returns -1 with the old SaleProcess rows intact.
        Enumerable<SaleProcess> listSaleProcessIsApply;
        try {
            listSaleProcessIsApply = crmSV.GetAllSaleProcess();
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        Enumerable<SaleProcess> listSaleProcessByUser;
        try {
            setDowloadProgress(2);
            listSaleProcessByUser = crmSV.GetSaleProcessByUser();

        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        try {
            setDowloadProgress(2);
            data.DeleteAllData("SaleProcess");
            // Order matters: every process from the full list is written with apply false first,
            // then the user's processes are written with apply true.
            for (SaleProcess s : listSaleProcessIsApply) {
                s.setApply(false);
                data.createSaleProcess(s);
            }
            for (SaleProcess s1 : listSaleProcessByUser) {
                s1.setApply(true);
                data.createSaleProcess(s1);
            }
            setDowloadProgress(4);


        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        // lien quan đến khách hàng
        ArrayList<Object> listCust;
        try {
            // The customer list is fetched before any customer table is cleared.
            listCust = oSV.GetCustomer(CRMCommon.loadType,
                    10, 0,
                    "", true);
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }

        try {
            setDowloadProgress(5);
            data.DeleteAllData("AccountObject");
            setDowloadProgress(4);
            data.DeleteAllData("AccContact");
            data.DeleteAllData("Accinventory");
            // The list is typed ArrayList<Object> and recast through Object; an element that is
            // not an AccountObject throws ClassCastException inside the loop, which the catch
            // turns into -1 after the three tables were already emptied.
            for (AccountObject item : (ArrayList<AccountObject>) (Object) (listCust)) {
                data.createAccount(item);
            }
            setDowloadProgress(3);

        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        // lien quan đen bảng Giai đoan
        Enumerable<SaleStage> listSStage;

        try {
            // Sale stages are fetched first; the table is cleared and refilled only after that
            // call succeeds.
            listSStage = crmSV.GetSaleStage();
        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }

        try {
            setDowloadProgress(2);
            data.DeleteAllData("SaleStage");
            for (SaleStage item : listSStage) {
                data.createSaleStage(item);
            }
            setDowloadProgress(4);

        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
            return -1;
        }
        // Luu du lieu bang ObjectSystem
        try {
            // ObjectSystem rows come from three CRMCommon lists rather than a service call; a
            // failure here is only logged, the reload continues, and the table is not cleared
            // first.
            ArrayList<Object> lstObjectSystem = CRMCommon.intPrefix();
            for (ObjectSystem item : (ArrayList<ObjectSystem>) (Object) (lstObjectSystem)) {
                data.createObjectSystem(item);
            }
            lstObjectSystem = CRMCommon.intTitle();
            for (ObjectSystem item : (ArrayList<ObjectSystem>) (Object) (lstObjectSystem)) {
                data.createObjectSystem(item);
            }
            lstObjectSystem = CRMCommon.intDep();
            for (ObjectSystem item : (ArrayList<ObjectSystem>) (Object) (lstObjectSystem)) {
                data.createObjectSystem(item);
            }
            // This 4 is added only when all three loops finish without an exception.
            setDowloadProgress(4);

        } catch (Exception e) {
            CRMCommon.handleException(e); //write log
        }

        try {
            // The table is cleared before getAllOrg runs; the outer try catches a failing delete,
            // the inner one a failing fetch or insert, and both return -1.
            data.DeleteAllData("Organization");
            Enumerable<OrganizationUnit> lstOrg;
            try {
                lstOrg = crmSV.getAllOrg();
                // A null or empty result skips the loop but still reaches the report defaults
                // below.
                if (lstOrg != null && lstOrg.count() > 0) {
                    Iterator<OrganizationUnit> iterator = lstOrg.iterator();
                    while (iterator.hasNext()) {
                        OrganizationUnit org = iterator.next();
                        data.createOrgUnit(org);
                        // The unit whose ID string equals this literal is stored as both the root
                        // and the current organization; if no unit matches, those four keys keep
                        // their previous values.
                        if (org.getOrganizationUnitID().toString().equals(
                                "00000000-0000-0000-0000-000000000000")) {
                            cache.putString("RootOrgID", org
                                    .getOrganizationUnitID().toString());
                            cache.putString("OrgID", org.getOrganizationUnitID()
                                    .toString());
                            cache.putString("OrgName", org.getOrganizationUnitName());
                            cache.putString("RootOrgName", org.getOrganizationUnitName());
                        }

                    }
                }
                // an ben report mac dinh
                cache.putInt("Report_SalesBy", 0);
                cache.putInt("Report_ViewBy", 0);
                cache.putInt("Report_Period", 0);
                cache.putInt("Report_Range", 3);
                // Report_Year defaults to the current year from the device clock; these five
                // report keys are written only when getAllOrg and its inserts succeed, even for an
                // empty list.
                cache.putInt("Report_Year", Calendar.getInstance().get(Calendar.YEAR));

            } catch (Exception e) {
                // Logs under the tag shown and returns -1 without calling
                // CRMCommon.handleException; most steps after this one return -1 without logging
                // anything.
                Log.w("OrganizationUnit", "Loi bo phan");
                return -1;
            }
            setDowloadProgress(5);

        } catch (Exception e) {
            return -1;
        }

        // Lien quan den Lead
        Enumerable<Lead> listLead;

        try {
            // Leads, campaigns and opportunities keep the fetch-then-clear order, so a failing
            // fetch leaves their old rows in place.
            listLead = crmSV.GetLead(CRMCommon.loadType,
                    10, 0, false);
        } catch (Exception e) {

            return -1;
        }

        try {
            setDowloadProgress(6);
            data.DeleteAllData("Lead");
            for (Lead ld : listLead) {
                data.createLead(ld);
            }
            setDowloadProgress(3);

        } catch (Exception e) {

            return -1;
        }
        // bảng danh mục

        try {
            // CampaignMemberStatus is only emptied; this reload inserts no rows for it.
            data.DeleteAllData("CampaignMemberStatus");
            setDowloadProgress(3);


        } catch (Exception e) {

            return -1;
        }

        // Lien quan den Chiến dịch.
        Enumerable<Campaign> listCam;

        try {
            listCam = crmSV.GetCampaign(CRMCommon.loadType,
                    10, 0, false);
        } catch (Exception e) {

            return -1;
        }

        try {
            setDowloadProgress(7);
            data.DeleteAllData("Campaign");
            for (Campaign camp : listCam) {
                data.createCampaign(camp);
            }
            setDowloadProgress(5);

        } catch (Exception e) {

            return -1;
        }
        // Lien quan den CampaignMember.
        try {

            // CampaignMember is likewise only emptied.
            data.DeleteAllData("CampaignMember");
            setDowloadProgress(5);

        } catch (Exception e) {

            return -1;
        }
        // Lien quan den Co hoi
        ArrayList<Object> listOpp;
        try {
            listOpp = oSV.GetOpportunity(CRMCommon.loadType, 10, 0,
                    "", false, 0);
        } catch (Exception e) {

            return -1;
        }
        try {
            setDowloadProgress(10);
            // The child tables Oppcon and Oppinventory are cleared before Opportunity itself.
            data.DeleteAllData("Oppcon");
            data.DeleteAllData("Oppinventory");
            data.DeleteAllData("Opportunity");
            // Same unchecked recast as the customer list; an element of the wrong type surfaces as
            // an exception caught below.
            for (Opportunity item : (ArrayList<Opportunity>) (Object) (listOpp)) {
                data.createOpportunity(item);
            }


        } catch (Exception e) {
            return -1;
        }
        try {
            // The average age goes into the private "AVGAge" preferences under "value", and commit
            // writes it synchronously; a null result fails when unboxed for putInt, and the reload
            // returns -1.
            Integer avgAge = crmSV.getOppAvgAge();
            SharedPreferences sp = getSharedPreferences("AVGAge", MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putInt("value", avgAge);
            editor.commit();
        } catch (Exception e) {
            return -1;
        }
        try {

            // Only advances the counter by 5 toward the total of 100.
            setDowloadProgress(5);


        } catch (Exception e) {

            return -1;
        }

        List<InventoryCategory> listInventoryCat;
        // bảng danh mục: Nhom san pham
        try {

            // A failing category fetch is written to the debug log with an empty tag before
            // returning -1.
            listInventoryCat = crmSV.GetInventoryCategory();
        } catch (Exception e) {
            try {
                Log.d("", "" + e.toString());
            } catch (Exception e0) {
                return -1;
            }
            return -1;
        }

        try {
            setDowloadProgress(5);

            data.DeleteAllData("InventoryCategory");
            for (InventoryCategory ic : listInventoryCat) {
                data.createInventoryCategory(ic);
            }
            setDowloadProgress(5);


        } catch (Exception e) {
            return -1;
        }
        // Reached only when no step returned early; "LoadSuccess" becomes true and 1 is returned.
        cache.clear("LoadSuccess");
        cache.putBoolean("LoadSuccess", true);
        return 1;
    }

    /**
     * Adds to the shared counter on the calling thread, then posts a UI runnable that reads the
     * counter when it runs, so several quick calls may display only the latest total.
     */
    private void setDowloadProgress(int add) {
        progressBarStatus += add;
        progressBarHandler.post(new Runnable() {
            public void run() {
                progressBar.setProgress(progressBarStatus);
            }
        });

    }

    /**
     * Single listener for back, reload, logout, about and notice; any exception thrown while
     * handling a click shows a generic retry message.
     */
    OnClickListener OnSettingClick = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            try {
                switch (v.getId()) {
                    case R.id.btnBack:
                        onBackPressed();
                        break;
                    case R.id.btnLoadLatest:
                        try {
                            txtLoadingResult.setVisibility(View.GONE);
                            // With no connected network a message box is shown and no dialog or
                            // reload starts.
                            if (!isNetworkAvailable()) {
                                CRMCommon.ShowMessageBox(v.getContext(), v.getResources().getString(R.string.msgNetworkNotAl));
                            } else {
                                final MISADialog aDialog = new MISADialog(v.getContext(),
                                        v.getContext().getResources()
                                                .getString(R.string.msgLoadLatestWarning));
                                aDialog.btnNo.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        aDialog.Cancel();
                                    }
                                });
                                // Confirming closes the dialog first and then starts the reload
                                // with the clicked view, whose context and resources supply the
                                // dialog text and the final notice.
                                aDialog.btnYes.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        aDialog.Cancel();
                                        getLatestData(v);
                                    }
                                });
                                aDialog.ShowDialog();
                            }
                        } catch (Exception e) {
                            CRMCommon.ShowMessageBox(v.getContext(), v
                                    .getResources().getString(R.string.msgErrorProcessing));

                        }
                        break;
                    case R.id.lnLogOut:
                        final MISADialog aDialog = new MISADialog(v.getContext(),
                                v.getContext().getResources()
                                        .getString(R.string.QuestionLogOut));
                        aDialog.btnNo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                aDialog.Cancel();
                            }
                        });
                        // On confirmation the logout marker is set to 1 and the "code2", cookie
                        // and cookie-list entries are removed before LoginActivity starts with
                        // FLAG_ACTIVITY_CLEAR_TOP and this screen finishes; v here is the dialog's
                        // button, not the settings row.
                        aDialog.btnYes.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent0 = new Intent(v.getContext(), LoginActivity.class);
                                aDialog.Cancel();
                                cache.putInt("LogOut", 1);
                                cache.clear("code2");
                                cache.clear("Cookie");
                                cache.clear(CRMCache.LISTCOOKIE);
                                intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent0);
                                finish();
                            }
                        });
                        aDialog.ShowDialog();
                        break;
                    case R.id.lnAbout:
                        Intent intent = new Intent(v.getContext(), AboutActivityNew.class);
                        startActivity(intent);
                        break;
                    case R.id.tbNotice:
                        tbNoticeClick();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                CRMCommon.ShowMessageBox(v.getContext(), "Vui lòng làm lại!");
            }

        }
    };

    /**
     * Only delegates to the default back behaviour; the btnBack case reaches it through
     * onBackPressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Field initializers run at construction in textual order, all before onCreate, so oSV is
     * ready although declared after the methods that use it.
     */
    OrderServices oSV = new OrderServices();

    /* Ham kiem tra xem co mang hay khong ? */
    public boolean isNetworkAvailable() {
        // Returns true as soon as any network from getAllNetworkInfo reports CONNECTED; a missing
        // service or a null array gives false.
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Rating, feedback and introduction rows each call one CRMCommon helper with this activity or
     * the view's context; any other ID is ignored.
     */
    private OnClickListener onHelpAndFeedBackClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tbIntroduce:
                    CRMCommon.showIntroduceDialog(CRMSettingActivity.this);
                    break;
                case R.id.tbFeedBack:
                    CRMCommon.feedBackToDeveloper(CRMSettingActivity.this);
                    break;
                case R.id.tbRating:
                    CRMCommon.openAppOnStore(v.getContext());
                    break;
                default:
                    break;
            }
        }
    };
}
