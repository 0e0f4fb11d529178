/*
 * Shows one customer's contact record and lets the user call, text or email its numbers and
 * addresses, open its opportunity and inventory lists, start an opportunity, or edit the record.
 * OnLoadDetail reads the record from the local SQLDataSource by the "customerid" extra and may
 * fetch category names on a background thread. FillDataToForm stores the record in cusinfo and
 * fills the views. Every click listener and onEvent read cusinfo, so they rely on FillDataToForm
 * having run first. The activity is subscribed to EventBus from onCreate to onDestroy, so a
 * matching OnUpdateCustomer event refills the form in place.
 */
package com.cyretro.crm.Customer;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.ConvertCategory;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.opportunity.GenOpportunity;
import com.cyretro.crm.services.CRMService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ContactInfoActivity - Hiển thị mỗi thông tin KHHN
 */
public class ContactInfoActivity extends FormDetailActivity {

    /**
     * Record currently on screen; it stays null until FillDataToForm runs, and a listener that
     * uses it earlier throws, which its catch passes to handleException.
     */
    AccountObject cusinfo;
    TextView txtCate;

    LinearLayout lnTabOpp;
    LinearLayout lnTabInventory;
    LinearLayout lnMobile, lnOtherMobile, lnOfficeTel, lnHomeTel, lnMobileSMS, lnOtherSMS, lnOfficeEmail, lnContactEmail;
    private LinearLayout lnHideFromOrderInfo;
    ImageButton btnGenOpp;
    /**
     * True when the launching intent set IS_FROM_ORDER_INFO; it hides the opportunity button, the
     * lnHideFromOrderInfo block and the edit button.
     */
    private boolean isFromOrderInfo;
    private ImageButton btnEdit;

    /**
     * Intent extra key for the order-info flag; a missing extra reads as false.
     */
    public static final String IS_FROM_ORDER_INFO = "IS_FROM_ORDER_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registered here and unregistered in onDestroy, so onEvent only receives events while
            // this activity exists.
            EventBus.getDefault().register(this);
            Intent intent = getIntent();
            isFromOrderInfo = intent.getBooleanExtra(IS_FROM_ORDER_INFO, false);
            //Control Tab Thông tin
            txtCate = (TextView) findViewById(R.id.txtCategoryName);
            lnTabOpp = (LinearLayout) findViewById(R.id.lnTabOpp);
            lnTabOpp.setOnClickListener(OnContact_Click);
            lnTabInventory = (LinearLayout) findViewById(R.id.lnTabInventory);
            lnTabInventory.setOnClickListener(OnContact_Click);
            // All eight contact rows share OnInfoClick, which picks the action and the number or
            // address by the clicked view's ID.
            lnMobile = (LinearLayout) findViewById(R.id.lnMobile);
            lnMobile.setOnClickListener(OnInfoClick);
            lnOtherMobile = (LinearLayout) findViewById(R.id.lnOMobile);
            lnOtherMobile.setOnClickListener(OnInfoClick);
            lnOfficeTel = (LinearLayout) findViewById(R.id.lnOfficeTel);
            lnOfficeTel.setOnClickListener(OnInfoClick);
            lnHomeTel = (LinearLayout) findViewById(R.id.lnHomeTel);
            lnHomeTel.setOnClickListener(OnInfoClick);
            lnMobileSMS = (LinearLayout) findViewById(R.id.lnMobileSMS);
            lnMobileSMS.setOnClickListener(OnInfoClick);
            lnOtherSMS = (LinearLayout) findViewById(R.id.lnOtherSMS);
            lnOtherSMS.setOnClickListener(OnInfoClick);
            lnOfficeEmail = (LinearLayout) findViewById(R.id.lnOfficeEmail);
            lnOfficeEmail.setOnClickListener(OnInfoClick);
            lnContactEmail = (LinearLayout) findViewById(R.id.lnContactEmail);
            lnContactEmail.setOnClickListener(OnInfoClick);
            btnGenOpp = (ImageButton) findViewById(R.id.btnGenOpp);
            btnGenOpp.setOnClickListener(onGenOpp);


            //Grant Permision
            CRMCommon.setVisible(btnGenOpp, CRMRoleObject.getAddPermission("BU_Opportunity"));
            lnHideFromOrderInfo = (LinearLayout) findViewById(R.id.lnHideFromOrderInfo);
            // Runs after the permission-based visibility of btnGenOpp, so an order-info launch
            // ends with the button GONE whatever the permission gave.
            displayViewIfFromOrderInfo();

            btnEdit = (ImageButton) findViewById(R.id.btnEdit);
            // hiện nút sửa nếu có quyền sửa khh
            btnEdit.setVisibility((CRMRoleObject.getEditPermission("BU_Customer") && !isFromOrderInfo) ? View.VISIBLE : View.GONE);
            btnEdit.setOnClickListener(editListener);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

    }

    /**
     * Hands the current record to the edit screen through the static CRMCommon.customerEdit rather
     * than an intent extra, and flags the launch as an edit with IS_EDIT = true.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intentAdd = new Intent(ContactInfoActivity.this, AddEditCustomerActivity.class);
                CRMCommon.customerEdit = cusinfo;
                intentAdd.putExtra("IS_EDIT", true);
                startActivity(intentAdd);
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * Hides the order-info-only views; it only ever sets GONE, so a normal launch keeps the
     * visibility from the layout and the permission check.
     */
    private void displayViewIfFromOrderInfo() {
        try {
            if (isFromOrderInfo) {
                btnGenOpp.setVisibility(View.GONE);
                lnHideFromOrderInfo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * SetVisible cho các control nếu không có dữ liệu
     */
    private void setVisibleAction() {
        try {
            // This shows the action icons again and hides those for fields that are null or
            // blank, so only usable contacts show an icon, also after a refill.
            for (int id : new int[]{R.id.imgOfficeEmail, R.id.imgHomeEmail, R.id.imgMobile, R.id.imgSMS, R.id.imgOtherMobile, R.id.imgOtherSMS, R.id.imgTel, R.id.imgHomeTel})
                findViewById(id).setVisibility(View.VISIBLE);
            if (cusinfo.getContactWorkEmail() == null || cusinfo.getContactWorkEmail().trim().length() < 1)
                findViewById(R.id.imgOfficeEmail).setVisibility(View.GONE);
            if (cusinfo.getContactEmail() == null || cusinfo.getContactEmail().trim().length() < 1)
                findViewById(R.id.imgHomeEmail).setVisibility(View.GONE);
            // The call icon and the SMS icon both use the main mobile number, so an empty number
            // hides both; the same holds for the other mobile below.
            if (cusinfo.getContactMobile() == null || cusinfo.getContactMobile().trim().length() < 1) {
                findViewById(R.id.imgMobile).setVisibility(View.GONE);
                findViewById(R.id.imgSMS).setVisibility(View.GONE);
            }
            if (cusinfo.getOtherContactMobile() == null || cusinfo.getOtherContactMobile().trim().length() < 1) {
                findViewById(R.id.imgOtherMobile).setVisibility(View.GONE);
                findViewById(R.id.imgOtherSMS).setVisibility(View.GONE);
            }
            if (cusinfo.getContactOfficeTel() == null || cusinfo.getContactOfficeTel().trim().length() < 1)
                findViewById(R.id.imgTel).setVisibility(View.GONE);
            if (cusinfo.getContactHomeTel() == null || cusinfo.getContactHomeTel().trim().length() < 1)
                findViewById(R.id.imgHomeTel).setVisibility(View.GONE);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Opens GenOpportunity for this customer's account ID, but only when isNetworkAvailable() is
     * true; otherwise it shows the no-network message instead.
     */
    private View.OnClickListener onGenOpp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (isNetworkAvailable()) {

                    Intent intent = new Intent(v.getContext(), GenOpportunity.class);
                    intent.putExtra("ObjectID", cusinfo.getAccountObjectID().toString());
                    intent.putExtra("GenOppType", 1);
                    intent.putExtra("GenOppFromCampaignMember", false);
                    intent.putExtra("GenOppForAcc", false);
                    startActivity(intent);
                } else {
                    //Hiển thị thông báo không có kết nối mạng
                    CRMCommon.ShowMessageBox(v.getContext(), v.getResources().getString(R.string.msgNetworkNotAl));
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    /**
     * Each case guards its own try block, so a failure on one row is reported through
     * handleException without affecting the others.
     */
    private View.OnClickListener OnInfoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.lnOfficeEmail: //Cong ty

                    try {
                        // The address or number is used only when it is non-null and longer than
                        // one character after trimming; otherwise the click does nothing.
                        if (cusinfo.getContactWorkEmail() != null && cusinfo.getContactWorkEmail().trim().length() > 1)
                            CRMCommon.SendEmail(v.getContext(), cusinfo.getContactWorkEmail());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }

                    break;
                case R.id.lnContactEmail://Nha Rieng

                    try {
                        if (cusinfo.getContactEmail() != null && cusinfo.getContactEmail().trim().length() > 1)
                            CRMCommon.SendEmail(v.getContext(), cusinfo.getContactEmail());
                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }

                    break;
                case R.id.lnMobile://Di dong


                    try {
                        if (cusinfo.getContactMobile() != null && cusinfo.getContactMobile().trim().length() > 1)
                            CRMCommon.Call(v.getContext(), cusinfo.getContactMobile());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }


                    break;
                case R.id.lnOMobile://Di dong khac

                    try {
                        if (cusinfo.getOtherContactMobile() != null && cusinfo.getOtherContactMobile().trim().length() > 1)
                            CRMCommon.Call(v.getContext(), cusinfo.getOtherContactMobile());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                    break;
                case R.id.lnOfficeTel://Di con ty.

                    try {
                        if (cusinfo.getContactOfficeTel() != null && cusinfo.getContactOfficeTel().trim().length() > 1)
                            CRMCommon.Call(v.getContext(), cusinfo.getContactOfficeTel());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }

                    break;
                case R.id.lnHomeTel://Di nha rieng

                    try {
                        if (cusinfo.getContactHomeTel() != null && cusinfo.getContactHomeTel().trim().length() > 1)
                            CRMCommon.Call(v.getContext(), cusinfo.getContactHomeTel());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }

                    break;
                case R.id.lnMobileSMS://SMS Di dong

                    try {
                        if (cusinfo.getContactMobile() != null && cusinfo.getContactMobile().trim().length() > 1)
                            CRMCommon.SendSMS(v.getContext(), cusinfo.getContactMobile());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                    break;

                case R.id.lnOtherSMS://SMS Di dong khac


                    try {
                        if (cusinfo.getOtherContactMobile() != null && cusinfo.getOtherContactMobile().trim().length() > 1)
                            CRMCommon.SendSMS(v.getContext(), cusinfo.getOtherContactMobile());
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }

                    break;
            }


        }
    };
    /**
     * Both tabs open a list screen with the same two extras: the account ID as "customerid" and
     * the account name as "Header".
     */
    private View.OnClickListener OnContact_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.lnTabInventory:
                    //Danh sách tồn kho
                    try {
                        Intent intent = new Intent(v.getContext(), TabInventoryCusActivity.class);
                        intent.putExtra("customerid", cusinfo.getAccountObjectID().toString());
                        intent.putExtra("Header", cusinfo.getAccountObjectName());
                        startActivity(intent);
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }


                    break;
                case R.id.lnTabOpp:
                    //Danh sách cơ hội
                    try {
                        Intent intent = new Intent(v.getContext(), TabOpp.class);
                        intent.putExtra("customerid", cusinfo.getAccountObjectID().toString());
                        intent.putExtra("Header", cusinfo.getAccountObjectName());
                        startActivity(intent);
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }

                    break;
            }


        }
    };

    @Override
    public int SpecifyFormDetail() {
        // Layout resource for this form; the R.id lookups in onCreate and FillDataToForm expect
        // the views in contact_info.
        return R.layout.contact_info;
    }

    @Override
    protected Object OnLoadDetail() {
        // Returns the locally stored record right away. The category text is filled later by the
        // background thread, so txtCate may be set after FillDataToForm has already shown the
        // rest.
        AccountObject accountObject = null;
        try {
            Bundle b = getIntent().getExtras();
            String customerid = b.getString("customerid");
            SQLDataSource sql = new SQLDataSource(this);
            accountObject = sql.getAccountObjectByID(customerid);
            //Danh sách loại KH
            if (accountObject.getCustomerCategoryList() != null) {
                // The category lookup needs the network, so with no connection txtCate keeps
                // whatever the layout gives it.
                if (isNetworkAvailable() && isNetworkAvailable()) {
                    final AccountObject finalAccountObject = accountObject;
                    Thread thread = new Thread(new Runnable() {

                        @Override

                        public void run() {

                            // getListCategoryListName calls the web service, so it runs off the UI
                            // thread; only the setText is posted back with runOnUiThread.
                            final ConvertCategory category = getListCategoryListName(finalAccountObject);

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    txtCate.setText(category.getCategoryListName());
                                }
                            });

                        }

                    });

                    thread.start();
                }

            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
            // Any failure while reading the extras or the database yields null instead of a partly
            // loaded record.
            return null;
        }
        return accountObject;
    }

    /**
     * Base64-encodes the trimmed category list and sends it to CRMService.GetListCategoryName. An
     * empty or blank list is sent as "". Any exception is passed to handleException and a new
     * ConvertCategory is returned, so the caller always gets an object to read.
     */
    private ConvertCategory getListCategoryListName(AccountObject amObj) {
        try {
            String customercategorylist = "";
            if (amObj.getCustomerCategoryList() != null && amObj.getCustomerCategoryList().trim().length() > 0)
                customercategorylist = CRMCommon.EncodeBase64(amObj.getCustomerCategoryList().trim());

            CRMService service = new CRMService();
            return service.GetListCategoryName(47, customercategorylist, "");
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
        return new ConvertCategory();
    }

    /**
     * Runs both for the first load and for refills from onEvent. The listIDs loop rewrites every
     * listed view before the gender and date steps adjust them, so values appended to the created
     * and modified views do not pile up across refills.
     */
    @Override
    protected void FillDataToForm(Object pData) {
        try {
            TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
            TextView txtCode = (TextView) findViewById(R.id.txtCustomerCode);
            cusinfo = (AccountObject) pData;
            // Also publishes the record through CRMCommon.setSelectedItem for code outside this
            // activity.
            CRMCommon.setSelectedItem(pData);
            String title = "";
            // Must come after cusinfo is assigned, since it reads the new record's contact fields.
            setVisibleAction();
            if (cusinfo.getContactTitle() != null && cusinfo.getContactTitle().trim().length() > 0)
                title += cusinfo.getContactTitle();
            if (cusinfo.getDepartmentName() != null && cusinfo.getDepartmentName().trim().length() > 0) {
                title += " - " + cusinfo.getDepartmentName();
            }

            // Worked example: with no contact title and the department "Sales", title is " -
            // Sales". Its trimmed form starts with "-", substring(2) gives " Sales", and the trim
            // below shows "Sales". With the title "Manager" the result is "Manager - Sales".
            if (title.trim().indexOf("-") == 0)
                title = title.substring(2, title.length());
            txtTitle.setText(title.trim());
            txtCode.setText(CRMCommon.getStringData(cusinfo.getAccountObjectCode()));
            // Each view's tag must name an AccountObject property, because its text is read by
            // that name. A null property leaves the view empty, so it shows the hint.
            for (int i = 0; i < listIDs.length; i++) {
                TextView txtView = (TextView) findViewById(listIDs[i]);
                txtView.setText(CRMCommon.getProperty(pData, txtView.getTag().toString()).toString());
                if (txtView.length() == 0)
                    txtView.setHint("<Chưa có số liệu>");
            }


            // Gender 0 shows "Nữ" and any other value shows "Nam"; this overrides whatever the
            // listIDs loop put in txtGender.
            if (cusinfo.getGender().intValue() == 0) {
                TextView txtView = (TextView) findViewById(R.id.txtGender);
                txtView.setText("Nữ");
            } else {
                TextView txtView = (TextView) findViewById(R.id.txtGender);
                txtView.setText("Nam");
            }
            if (cusinfo.getBirthDate() != null) {
                TextView txtView = (TextView) findViewById(R.id.txtBirthdate);
                txtView.setText(CRMCommon.GetDateStringFromLocalDateTime(cusinfo.getBirthDate()));
            }
            if (cusinfo.getCustomerSinceDate() != null) {
                TextView txtView = (TextView) findViewById(R.id.txtCustomerDate);
                txtView.setText(CRMCommon.GetDateStringFromLocalDateTime(cusinfo.getCustomerSinceDate()));
            }
            // Appends ", hour:minute, date" to the creator text the loop just wrote. Hour and
            // minute are plain integers, so 14 and 5 give "14:5".
            if (cusinfo.getCreatedDate() != null) {
                TextView txtView = (TextView) findViewById(R.id.txtCreatedBy);
                String created = txtView.getText().toString();
                txtView.setText(created + ", " + cusinfo.getCreatedDate().getHourOfDay() + ":" + cusinfo.getCreatedDate().getMinuteOfHour() + ", " + CRMCommon.GetDateStringFromLocalDateTime(cusinfo.getCreatedDate()));
            }
            if (cusinfo.getModifiedDate() != null) {
                TextView txtView = (TextView) findViewById(R.id.txtModifiedBy);
                String modified = txtView.getText().toString();
                txtView.setText(modified + ", " + cusinfo.getModifiedDate().getHourOfDay() + ":" + cusinfo.getModifiedDate().getMinuteOfHour() + ", " + CRMCommon.GetDateStringFromLocalDateTime(cusinfo.getModifiedDate()));
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cập nhật view khi sửa thông tin khách hàng
     *
     * @param event : đối tượng nhận được khi EventBus post.
     */
    @Subscribe
    public void onEvent(final OnUpdateCustomer event) {
        try {
            // Accounts are matched by the string form of their IDs, ignoring case, so updates for
            // other customers are ignored. An event that arrives before cusinfo is set throws here
            // and goes to handleException.
            if (event.getCustomer() != null && event.getCustomer().getAccountObjectID().toString().equalsIgnoreCase(cusinfo.getAccountObjectID().toString())){
                // With a plain @Subscribe, EventBus calls this method on the posting thread, so
                // the refill is moved to the UI thread before it touches the views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        FillDataToForm(event.getCustomer());
                    }
                });
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * Views filled generically in FillDataToForm through their tags; txtGender, txtBirthdate,
     * txtCustomerDate, txtCreatedBy and txtModifiedBy are later overwritten or extended there.
     */
    int[] listIDs = new int[]{R.id.txtFullName, R.id.txtAccount, R.id.txtMobile, R.id.txtOtherMobile, R.id.txtOfficeTel,
            R.id.txtHomeTel, R.id.txtFax, R.id.txtContactEmail, R.id.txtOfficeEmail, R.id.txtAddress, R.id.txtOrigin,
            R.id.txtCustomerDate, R.id.txtGender, R.id.txtBirthdate, R.id.txtContactBankName, R.id.txtContactBankNo,
            R.id.txtNote, R.id.txtOwner, R.id.txtCreatedBy, R.id.txtModifiedBy, R.id.txtCountry, R.id.txtCity,
            R.id.txtDistrict, R.id.txtProvince};

}
