/*
 * Builds an opportunity from an item picked elsewhere in the app and sends it to the server. The
 * GenOppType extra says which kind of item it is: a lead, an account, a campaign member, a seminar
 * member or a pool entry. initData fills in the customer name, the sale process, a default
 * expected date and the saved product category. The spinner listeners then load the stages and set
 * the probability, and the probability decides whether a win/lost reason is asked for. Picker
 * screens report back through onActivityResult. onSaveWhenAddNew packs the field texts and tags
 * into a request, calls CRMService, and on success stores the opportunity locally on a background
 * thread.
 */
package com.cyretro.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.common.DatePickerFragment;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.framework.MISASpinner;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.OriginOpp;
import com.cyretro.crm.model.ReasonWinLost;
import com.cyretro.crm.model.RequiredFieldConfig;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.model.SaleStage;
import com.cyretro.crm.model.TypeOpp;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.order.ParseJson;
import com.cyretro.crm.selection.SelectCustomerActivity;
import com.cyretro.crm.selection.SelectProCategoryActivity;
import com.cyretro.crm.services.CRMService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.json.JSONException;
import org.odata4j.core.Guid;

/**
 * Form activity whose fields feed both the server request and the local newOpp record. View
 * references are looked up once in onCreate and then read by the listeners and by the save code.
 */
public class GenOpportunity extends FormDetailActivity {

    /**
     * Adapter for sale processes. It is set once in initData and lets onItemProcessSelected turn a
     * spinner position into a SaleProcess.
     */
    SpinnerProcess proAdapter;
    /**
     * Replaced with a new adapter each time a process is selected, so stage positions always refer
     * to the stages of the current process.
     */
    SpinnerStage stAdapter;
    MISASpinner spProcess, spStage;
    TextView txtCustomer;
    /**
     * Source kind from the GenOppType extra: 0 lead, 1 account, 2 campaign member, 3 seminar
     * member, 4 opportunity pool. It decides how CRMCommon.getSelectedItem() is cast and which
     * service call the save uses.
     */
    int genType = 0;
    /**
     * True when the opportunity is for the organisation rather than the person. It starts from the
     * GenOppForAcc extra, the radio buttons flip it, and both the service call and the
     * local-record code read it.
     */
    Boolean isGenOppForAccount = false;
    RadioButton rdoIsAccount, rdoIsPerson;
    LinearLayout lnSaleProcess, lnSelectProductCategory, lnReason;
    EditText txtNote;
    /**
     * Starts as an empty pool and is replaced by the selected item only when genType is 4, which
     * is also the only case whose code reads it.
     */
    OpportunityPool pool = new OpportunityPool();
    /**
     * Local copy of the opportunity being built. The listeners and result handlers fill its IDs
     * and names, and the background thread in onSaveWhenAddNew stores it.
     */
    private Opportunity newOpp;
    /**
     * txtExpectedDate holds the date twice: its text is dd/MM/yyyy for display and its tag is
     * MM/dd/yyyy for sending and parsing. edReason, edOrigin and edTypeOpp likewise show names as
     * text and keep IDs or codes in their tags.
     */
    EditText txtAmount, txtProbability, txtExpectedDate, txtInventoryCate,
            edReason, edOrigin, edTypeOpp;
    RadioGroup rdoGroup;
    /**
     * Reasons parsed from the ReasonWinLost entry in CRMCache. ReasonWinLostClick filters them for
     * the picker, and updateReasonWinLost marks them selected. The field stays null when the cache
     * has no entry or the JSON fails to parse.
     */
    private List<ReasonWinLost> lsReasonWinLost;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Runs before any view lookup, so the base form is set up before this class reads its
        // views.
        super.onCreate(savedInstanceState);

        try {
            lnSaleProcess = (LinearLayout) findViewById(R.id.lnSaleProcess);
            txtNote = (EditText) findViewById(R.id.txtNote);
            newOpp = new Opportunity();
            // Resets the shared static flag before this new-record form is filled.
            CRMCommon.OnEdit = false;
            txtAmount = (EditText) findViewById(R.id.txtAmount);
            txtProbability = (EditText) findViewById(R.id.txtProbability);
            txtExpectedDate = (EditText) findViewById(R.id.txtExpectDate);
            txtInventoryCate = (EditText) findViewById(R.id.txtProductCategory);
            // The category field and its surrounding row both open the product category picker
            // through OppDetailClick.
            txtInventoryCate.setOnClickListener(OppDetailClick);
            lnSelectProductCategory = (LinearLayout) findViewById(R.id.lnSelectProductCategory);
            lnSelectProductCategory.setOnClickListener(OppDetailClick);
            edReason = (EditText) findViewById(R.id.edReason);
            lnReason = (LinearLayout) findViewById(R.id.lnReason);
            spProcess = (MISASpinner) findViewById(R.id.spProcess);
            spStage = (MISASpinner) findViewById(R.id.spStage);
            spProcess.setPrompt(getResources().getString(R.string.SelectProcess));
            spStage.setPrompt(getResources().getString(R.string.SelectStage));

            // Choosing a process rebuilds the stage list, and choosing a stage sets the
            // probability and the reason row. The stage listener therefore always works on the
            // adapter the process listener built last.
            spProcess.setOnItemSelectedListener(onItemProcessSelected);

            spStage.setOnItemSelectedListener(onItemStageSelected);

            txtCustomer = (TextView) findViewById(R.id.txtCustomer);
            txtExpectedDate.setOnClickListener(OppDetailClick);
            // rd value
            rdoIsAccount = (RadioButton) findViewById(R.id.rdoIsAccount);
            rdoIsPerson = (RadioButton) findViewById(R.id.rdoIsPerson);

            // origin and type of opportunity
            edOrigin = (EditText) findViewById(R.id.edRoot);
            edTypeOpp = (EditText) findViewById(R.id.edTypeOpp);

            // add event radio button
            rdoIsAccount.setOnClickListener(OnCheckChanged);
            rdoIsPerson.setOnClickListener(OnCheckChanged);
            rdoGroup = (RadioGroup) findViewById(R.id.rdoGroup);

            // init data for spinner
            initData();
        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here, because initData catches its own exceptions.
            CRMCommon.handleException(e);
        }
    }

    /**
     * Runs once the views are bound. It fills the customer text from the selected item, loads the
     * sale processes, and presets the expected date, product category, reason list and origin/type
     * fields. Any exception stops the remaining steps and goes to CRMCommon.handleException.
     */
    private void initData() {
        int selectProcess = 0;
        try {
            // getExtras() is dereferenced directly, so the Intent that starts this form must carry
            // GenOppType and GenOppForAcc.
            genType = getIntent().getExtras().getInt("GenOppType");
            isGenOppForAccount = getIntent().getExtras().getBoolean("GenOppForAcc");
            // Types 0, 2, 3 and 4 offer a person/organisation choice. When the caller asked for a
            // person, the organisation button is hidden, person is checked and the whole group is
            // removed, which fixes the choice.
            switch (genType) {
                case 0:
                    Lead __lead = (Lead) CRMCommon.getSelectedItem();

                    if (!isGenOppForAccount) {
                        rdoIsAccount.setVisibility(View.INVISIBLE);
                        rdoIsPerson.setChecked(true);
                        rdoGroup.setVisibility(View.GONE);
                        txtCustomer.setText(__lead.getContactFullName());
                    } else {
                        txtCustomer.setText(__lead.getAccountName());
                        rdoIsAccount.setChecked(true);
                    }
                    break;
                // An account has no person/organisation choice, so the radio group is hidden and
                // only the account name is shown.
                case 1:
                    AccountObject object = (AccountObject) CRMCommon.getSelectedItem();
                    rdoGroup.setVisibility(View.GONE);
                    txtCustomer.setText(object.getAccountObjectName());
                    break;
                case 2:
                    CampaignMember member = (CampaignMember) CRMCommon.getSelectedItem();
                    if (!isGenOppForAccount) {
                        rdoIsAccount.setVisibility(View.INVISIBLE);
                        rdoIsPerson.setChecked(true);
                        rdoGroup.setVisibility(View.GONE);
                        txtCustomer.setText(member.getFullName());
                    } else {
                        txtCustomer.setText(member.getAccountName());
                        rdoIsAccount.setChecked(true);
                    }
                    break;
                case 3:
                    CampaignMember seminar = (CampaignMember) CRMCommon.getSelectedItem();
                    if (!isGenOppForAccount) {
                        rdoIsAccount.setVisibility(View.INVISIBLE);
                        rdoIsPerson.setChecked(true);
                        rdoGroup.setVisibility(View.GONE);
                        txtCustomer.setText(seminar.getFullName());
                    } else {
                        txtCustomer.setText(seminar.getAccountName());
                        rdoIsAccount.setChecked(true);
                    }
                    break;
                case 4:
                    // Kept in the field because OnCheckChanged and the save thread read the pool
                    // again later.
                    pool = (OpportunityPool) CRMCommon.getSelectedItem();
                    if (!isGenOppForAccount) {
                        rdoIsAccount.setVisibility(View.INVISIBLE);
                        rdoIsPerson.setChecked(true);
                        rdoGroup.setVisibility(View.GONE);
                        txtCustomer.setText(pool.getContactName());
                    } else {
                        txtCustomer.setText(pool.getAccountName());
                        rdoIsAccount.setChecked(true);
                    }
                    break;

                default:
                    break;
            }
            SQLDataSource dtSource = new SQLDataSource(this);
            ArrayList<Object> saleProcess = dtSource.getAllSalesProcess(1);
            
            // restore the last selected sale process
            SharedPreferences share = getSharedPreferences("SaleProcessSelected", Context.MODE_PRIVATE);
            // The file holds the spinner position saved by onItemProcessSelected. With no saved
            // entry, the first process (position 0) is used.
            if (share != null && share.getAll().size() > 0) {
                selectProcess = share.getInt("SaleProcessSelected", 0);
               
            }

            // Set before the adapter, so CRMCommon.selectedProcessID already matches the position
            // selected below. If the saved position lies past the end of the process list, get()
            // throws and the catch ends initData.
            CRMCommon.selectedProcessID = ((SaleProcess)saleProcess.get(selectProcess)).getSaleProcessID();

            proAdapter = new SpinnerProcess(this);
            proAdapter.setListItem(saleProcess);
            spProcess.setAdapter(proAdapter);
            // Stages are not loaded here. onItemProcessSelected loads them when the spinner
            // reports this selection.
            spProcess.setSelection(selectProcess);

            // Get expected date
            
            SharedPreferences cache = getSharedPreferences("AVGAge", Context.MODE_PRIVATE);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // The default expected date is the date CRMCommon.addDays returns for the day count
            // stored under "value" in the AVGAge preferences, with 0 days when absent.
            Date newDate = CRMCommon.addDays(cache.getInt("value", 0));
            String sDate = dateFormat.format(newDate);
            txtExpectedDate.setText(sDate);

            // The tag keeps the same date month-first. onSaveWhenAddNew sends this tag and parses
            // it with new Date(String), so the tag, not the text, must stay in MM/dd/yyyy.
            SimpleDateFormat dateFormatSendWS = new SimpleDateFormat("MM/dd/yyyy");
            txtExpectedDate.setTag(dateFormatSendWS.format(newDate));

            edReason.setOnClickListener(ReasonWinLostClick);

            // get inventoryCate
        
            SharedPreferences share1 = getSharedPreferences("InventoryCategory", Context.MODE_PRIVATE);
            // Prefills the category saved by onActivityResult. The name is shown whenever an ID
            // entry exists, but only a non-empty ID is turned into a Guid; an empty one leaves
            // newOpp without a category ID.
            if (share1.getString("inventorycategoryid", null) != null) {
                txtInventoryCate.setText(share1.getString("inventorycategoryname", ""));
                this.newOpp.setInventoryCategoryName(share1.getString("inventorycategoryname", ""));
                if (share1.getString("inventorycategoryid", null) != null
                        && share1.getString("inventorycategoryid", null).length() > 0) {
                    this.newOpp.setInventoryCategoryID(Guid.fromString(share1
                            .getString("inventorycategoryid", null)));
                } else {
                    this.newOpp.setInventoryCategoryID(null);
                }
            }
            // get reasonwin lost List
            String rs = CRMCache.getSingleton().getString("ReasonWinLost");
            // A JSON parse failure is only printed, so lsReasonWinLost keeps its null value.
            if (rs != null) {
                try {
                    this.lsReasonWinLost = new ParseJson().jsonToWinlostReason(rs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // init edOrigin
            edOrigin.setText("");
            // An empty tag means nothing has been picked yet. The origin and type click listeners
            // call getTag().toString(), so these tags must be set to a non-null value before any
            // click.
            edOrigin.setTag("");
            edOrigin.setOnClickListener(OriginOppClick);
            edTypeOpp.setTag("");
            edTypeOpp.setText("");
            edTypeOpp.setOnClickListener(TypeOppClick);
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    /**
     * kiem tra stage dang chon la success hay la fairly
     */
    private boolean isStageSuccessOrFail() {
        // Reads the probability text written by onItemStageSelected as rate times 100. Exactly 100
        // or exactly 0 counts as a success or fail stage. Empty or non-numeric text makes
        // Double.valueOf throw NumberFormatException.
        return Double.valueOf(txtProbability.getText().toString()) == 100
                || Double.valueOf(txtProbability.getText().toString()) == 0;
    }

    private void setVisibilityReason() {
        // Shows the reason row only for a success or fail stage. checkValidateData demands a
        // reason only while this row is visible.
        lnReason.setVisibility((this.isStageSuccessOrFail()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles a process choice: saves its position for the next form, points CRMCommon and newOpp
     * at the process, and swaps in that process's stage list.
     */
    private AdapterView.OnItemSelectedListener onItemProcessSelected = new AdapterView.OnItemSelectedListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                final long id) {
            try {
                // Hides the check image inside the row view the spinner passes in.
                ImageView imgStage = (ImageView) view.findViewById(R.id.imgCheckStage);
                imgStage.setVisibility(View.INVISIBLE);

                // remember the selected sale process
                SharedPreferences share = getSharedPreferences("SaleProcessSelected",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();
                editor = share.edit();
                // Stores the position, not the process ID, so the saved value only keeps its
                // meaning while getAllSalesProcess returns processes in the same order.
                editor.remove("SaleProcessSelected");
                editor.putInt("SaleProcessSelected", position);
                
                editor.commit();
                CRMCommon.selectedProcessID = ((SaleProcess)proAdapter.getItem(position)).getSaleProcessID();
                SQLDataSource dtSource = new SQLDataSource(view.getContext());
                ArrayList<Object> saleStage = dtSource
                        .getAllSaleStage(((SaleProcess)proAdapter.getItem(position)).getSaleProcessID().toString());
                newOpp.setSaleProcessID(Guid.fromString(((SaleProcess)proAdapter.getItem(position)).getSaleProcessID()
                        .toString()));

                // The stage spinner lists only stages of the chosen process. Stage ID, name and
                // probability are set later by onItemStageSelected, not here.
                stAdapter = new SpinnerStage(view.getContext());
                stAdapter.setListItem(saleStage);
                spStage.setAdapter(stAdapter);

                // With a single process there is nothing to choose, so the process row is hidden.
                if (proAdapter.getCount() == 1) {
                    lnSaleProcess.setVisibility(View.GONE);
                } else {
                    lnSaleProcess.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {

        }
    };

    /**
     * Handles a stage choice: copies the stage ID and name into CRMCommon and newOpp, and derives
     * the probability from the stage's completion rate.
     */
    private AdapterView.OnItemSelectedListener onItemStageSelected = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                final long id) {
            try {
                ImageView imgStage = (ImageView) view.findViewById(R.id.imgCheckStage);
                imgStage.setVisibility(View.INVISIBLE);

                SaleStage stage = (SaleStage) stAdapter.getItem(position);
                CRMCommon.selectedStageID = stage.getSaleStageID();
                newOpp.setOpportunityStageID(stage.getSaleStageID());
                newOpp.setOpportunityStageName(stage.getSaleStageName());

                // set probability
                Double i = Double.valueOf(stage.getRateComplete().toString()) * 100;
                // The rate is a fraction, so a rate of 0.5 gives 50.0 and the text "50.0". The
                // save divides by 100 again, so the request sends 0.5.
                txtProbability.setText(i.toString());

                // Must come after the probability text is updated, because the reason row is
                // judged from that text.
                setVisibilityReason();
                // set length edittext
                txtProbability.setSelection(txtProbability.length());

            } catch (NumberFormatException e) {
                // Only number-parsing failures are caught in this listener.
                CRMCommon.handleException(e);
            }

        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {

        }
    };

    /**
     * Swaps the displayed customer between the organisation name and the person name of the
     * selected item. It records the choice in isGenOppForAccount, which the service call and the
     * local-record code read on save.
     */
    private View.OnClickListener OnCheckChanged = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            try {
                switch (view.getId()) {
                    case R.id.rdoIsAccount:
                        // Type 1 only ever shows an account, so its text is left alone, but the
                        // flag below is still set.
                        switch (genType) {
                            case 0:
                                Lead __lead = (Lead) CRMCommon.getSelectedItem();
                                txtCustomer.setText(__lead.getAccountName());
                                break;
                            case 1:
                                break;
                            case 2:
                                CampaignMember member = (CampaignMember) CRMCommon
                                        .getSelectedItem();
                                txtCustomer.setText(member.getAccountName());
                                break;
                            case 3:
                                CampaignMember seminar = (CampaignMember) CRMCommon
                                        .getSelectedItem();
                                txtCustomer.setText(seminar.getAccountName());
                                break;
                            case 4:
                                txtCustomer.setText(pool.getAccountName());

                                break;

                            default:

                                break;
                        }

                        // Set after the text so the flag always matches the name on screen.
                        isGenOppForAccount = true;
                        break;
                    case R.id.rdoIsPerson:
                        switch (genType) {
                            case 0:
                                Lead __lead = (Lead) CRMCommon.getSelectedItem();
                                txtCustomer.setText(__lead.getContactFullName());
                                break;
                            case 1:
                                break;
                            case 2:
                                CampaignMember member = (CampaignMember) CRMCommon
                                        .getSelectedItem();
                                txtCustomer.setText(member.getFullName());
                                break;
                            case 3:
                                CampaignMember seminar = (CampaignMember) CRMCommon
                                        .getSelectedItem();
                                txtCustomer.setText(seminar.getFullName());
                                break;
                            case 4:
                                txtCustomer.setText(pool.getContactName());

                                break;
                            default:
                                break;
                        }

                        isGenOppForAccount = false;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }

        }
    };

    /**
     * Opens the type picker with the codes currently held in the tag. Its result comes back under
     * ACTION_TYPE_OPP.
     */
    private View.OnClickListener TypeOppClick = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            CRMCommon.hideSoftInputFromWindow(view);
            Intent i = new Intent(GenOpportunity.this, TypeOppActivity.class);
            i.putExtra("OriginOppOrTypeOpp", true);
            i.putExtra("TypeOppID", edTypeOpp.getTag().toString().trim());
            startActivityForResult(i, CRMConstant.ACTION_TYPE_OPP);

        }
    };

    /**
     * Opens the origin picker with the origin ID currently held in the tag. Its result comes back
     * under ACTION_ORIGIN_OPP.
     */
    private View.OnClickListener OriginOppClick = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            CRMCommon.hideSoftInputFromWindow(view);
            Intent i = new Intent(GenOpportunity.this, OriginOppActivity.class);
            String originID = "";
            originID = edOrigin.getTag().toString();
            i.putExtra("OriginOppOrTypeOpp", true);
            i.putExtra("OriginOppID", originID);
            startActivityForResult(i, CRMConstant.ACTION_ORIGIN_OPP);

        }
    };

    /**
     * Opens the reason picker with a filtered copy of lsReasonWinLost passed as a JSON string
     * extra. The choice returns under ACTION_WIN_LOST.
     */
    public View.OnClickListener ReasonWinLostClick = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            CRMCommon.hideSoftInputFromWindow(view);
            Intent i = new Intent(GenOpportunity.this, ReasonWinLostActivity.class);
            List<ReasonWinLost> ls = new ArrayList<ReasonWinLost>();
            // Turns the displayed percentage back into a fraction, so 100.0 gives 1.0 and 0.0
            // gives 0.0, for comparison with each reason's type.
            double type = Double.valueOf(txtProbability.getText().toString()) / 100;
            for (ReasonWinLost re : lsReasonWinLost) {
                // Keeps only active reasons whose type differs from that fraction. With
                // probability 100, every reason of type 1 is left out; with 0, every reason of
                // type 0.
                if (re.getWinLostReasonType() != type && !re.isInactive()) {
                    ls.add(re);
                }
            }

            i.putExtra("ReasonWinLost", new Gson().toJson((ls)));
            GenOpportunity.this.startActivityForResult(i, CRMConstant.ACTION_WIN_LOST);

        }
    };

    /**
     * One listener routes taps on the product category field, its row and the expected date field.
     */
    private View.OnClickListener OppDetailClick = new View.OnClickListener() {

        // Held in the listener object and replaced on every category tap.
        Intent intent;

        @Override
        public void onClick(final View view) {
            try {
                switch (view.getId()) {

                    case R.id.txtProductCategory:
                    case R.id.lnSelectProductCategory:

                        intent = new Intent(view.getContext(), SelectProCategoryActivity.class);

                        intent.putExtra("SelectedName", txtInventoryCate.getText().toString());
                        startActivityForResult(intent, CRMConstant.SelectInventoryCategory);

                        break;

                    case R.id.txtExpectDate:
                        // The date picker receives the expected-date field itself.
                        DatePickerFragment newFragment = new DatePickerFragment(txtExpectedDate);
                        newFragment.show(getSupportFragmentManager(), "datePicker");
                       
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }

        }
    };

    /**
     * Override called by the base form to open the customer picker under request code
     * SelectCustomer.
     */
    @Override
    public void OnSelectCustomer() {

        try {
            Intent iSelectCus = new Intent(this, SelectCustomerActivity.class);
            startActivityForResult(iSelectCus, CRMConstant.SelectCustomer);
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }

    }

    /**
     * Update TypeOpp to EditText
     * 
     * @param item
     */
    private void updateTypeOpp(final List<TypeOpp> item) {
        // Names are joined with "; " and codes with ",". For types A and B with codes a and b, the
        // text becomes "A; B" and the tag "a,b,", with the trailing comma kept.
        StringBuilder sb = new StringBuilder();
        StringBuilder code = new StringBuilder();
        // null comes from an empty picker result and clears both the text and the tag.
        if (item == null) {
            edTypeOpp.getText().clear();
            edTypeOpp.setTag("");
        } else {
            for (TypeOpp val : item) {
                sb.append(val.getDictionaryCategoryName() + "; ");
                code.append(val.getMISACode() + "" + ",");
            }

            // An empty list leaves sb empty and takes this branch, so no substring is cut from an
            // empty builder.
            if (sb.toString() == null || sb.toString().trim().length() <= 0) {

                edTypeOpp.getText().clear();
                edTypeOpp.setTag("");
            } else {
                // Drops the final "; " separator.
                edTypeOpp.setText(sb.substring(0, sb.toString().length() - 2));
                edTypeOpp.setTag(code.toString());

            }
        }

    }

    /**
     * update origin opp
     * 
     * @param op
     */
    private void updateOrgOpp(final OriginOpp op) {
        // Shows the origin name and keeps its ID in the tag, which the save request uses. null
        // clears both.
        if (op != null) {
            edOrigin.setText(op.getOriginName());

            edOrigin.setTag(op.getOriginID());
        } else {
            edOrigin.getText().clear();
            edOrigin.setTag("");
        }
    }

    @Override
    protected boolean checkValidateData() {
        String msgNote;
        // Required-field settings come from OpportinityBussiness. Without them every field counts
        // as optional and the form is valid.
        List<RequiredFieldConfig> lsRequire = OpportinityBussiness.getRequireConfig();
        if (lsRequire == null) {
            return true;
        }
        // Checks run in the order origin, type, reason, and only the first missing field is
        // reported before returning false.
        if (OpportinityBussiness.isRequireOrigin(lsRequire)) {
            if (edOrigin.getText().toString().length() == 0) {
                msgNote = this.getString(R.string.msgconfirmOriginOpp);
                CRMCommon.ShowNotifation(this, msgNote);
                return false;
            }
        }
        if (OpportinityBussiness.isRequireTypeOpp(lsRequire)) {
            if (edTypeOpp.getText().toString().length() == 0) {
                msgNote = this.getString(R.string.msgconfirmTypeOpp);
                CRMCommon.ShowNotifation(this, msgNote);
                return false;
            }
        }

        // A reason is required only for a success or fail stage, which is exactly when
        // setVisibilityReason shows this row.
        if (lnReason.getVisibility() == View.VISIBLE) {
            if (OpportinityBussiness.isRequireWinlostReason(lsRequire)) {
                if (edReason.getText().toString().length() == 0) {
                    msgNote = this.getString(R.string.msgconfirmReasonWinLost);
                    CRMCommon.ShowNotifation(this, msgNote);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Each request code matches a picker started by this class. For the reason, type and
        // origin codes, a null data Intent leaves the form unchanged. For the category code it
        // clears the category.
        switch (requestCode) {
            case CRMConstant.SelectInventoryCategory:
                try {
                    // A non-empty ID is saved to the InventoryCategory preferences, so initData
                    // prefills it on the next form. It is also copied to the field and to newOpp.
                    if (data != null && data.getExtras().getString("inventorycategoryid") != null
                            && data.getExtras().getString("inventorycategoryid").length() > 0) {

                        // Mode 0 is Context.MODE_PRIVATE.
                        SharedPreferences share = getSharedPreferences("InventoryCategory", 0);
                        share.edit();
                        SharedPreferences.Editor editor = share.edit();
                        editor.remove("inventorycategoryid");
                        editor.remove("inventorycategoryname");

                        editor.putString("inventorycategoryid",
                                data.getExtras().getString("inventorycategoryid"));
                        editor.putString("inventorycategoryname",
                                data.getExtras().getString("inventorycategoryname"));
                        editor.commit();

                        txtInventoryCate.setText(data.getExtras().getString("inventorycategoryname"));
                        newOpp.setInventoryCategoryID(Guid.fromString(data.getExtras().getString(
                                "inventorycategoryid")));
                        newOpp.setInventoryCategoryName(data.getExtras().getString("inventorycategoryname"));
                    } else {
                        // No category was chosen, so the stored pair is removed and the next form
                        // starts empty, and the field and newOpp are cleared too.
                        SharedPreferences share = getSharedPreferences("InventoryCategory", 0);
                        share.edit();
                        SharedPreferences.Editor editor = share.edit();
                        editor.remove("inventorycategoryid");
                        editor.remove("inventorycategoryname");
                        editor.commit();
                        txtInventoryCate.setText("");
                        newOpp.setInventoryCategoryID(null);
                        newOpp.setInventoryCategoryName(null);
                    }

                } catch (Exception ex) {
                    CRMCommon.handleException(ex);
                }
                break;
            case CRMConstant.ACTION_WIN_LOST: {
                try {
                    if (data != null && data.getExtras().getString("ReasonWinLost") != null) {
                        String obj = data.getExtras().getString("ReasonWinLost");
                        // An empty string means the selection was cleared. It becomes null, so
                        // updateReasonWinLost clears the field and tag.
                        if (obj.equals("")) {
                            List<ReasonWinLost> items = null;
                            updateReasonWinLost(items);

                        } else {
                            List<ReasonWinLost> items = new ParseJson().jsonToWinlostReason(obj);
                            updateReasonWinLost(items);
                        }

                    }
                } catch (Exception e) {
                    CRMCommon.handleException(e);
                }

            }
                break;
            case CRMConstant.ACTION_TYPE_OPP: {
                try {
                    if (data != null && data.getExtras().getString("TypeOpp") != null) {
                        String obj = data.getExtras().getString("TypeOpp");
                        // As with reasons, an empty string becomes null and clears the type text
                        // and codes.
                        if (obj.equals("")) {

                            List<TypeOpp> items = null;
                            updateTypeOpp(items);

                        } else {
                            List<TypeOpp> items = new ParseJson().jsonToTypeOpp(obj);
                            updateTypeOpp(items);
                        }

                    }
                } catch (Exception e) {
                    CRMCommon.handleException(e);
                }
            }
                break;
            case CRMConstant.ACTION_ORIGIN_OPP: {
                try {
                    if (data != null && data.getExtras().getString("OriginOpp") != null) {
                        String obj = data.getExtras().getString("OriginOpp");
                        OriginOpp op = null;
                        // A cleared origin arrives as the UNSELECT constant; anything else is an
                        // OriginOpp JSON object parsed by Gson.
                        if (obj.equalsIgnoreCase(CRMConstant.UNSELECT)) {
                            updateOrgOpp(op);
                        } else {
                            Gson gson = new Gson();
                            op = gson.fromJson(obj, OriginOpp.class);
                            updateOrgOpp(op);
                        }

                    }
                } catch (Exception e) {

                    CRMCommon.handleException(e);
                }
            }
                break;

            default:
                break;
        }

    }

    /**
     * Names are joined with " ;" and IDs are wrapped in commas. For reasons r1 and r2 named N1 and
     * N2, the text becomes "N1 ;N2" and the tag ",r1,r2,". The tag is the StringBuilder itself;
     * onSaveWhenAddNew reads its string form.
     */
    public void updateReasonWinLost(final List<ReasonWinLost> list) {
        StringBuilder sb = new StringBuilder();
        StringBuilder code = new StringBuilder();
        if (list == null) {
            edReason.setText("");
            edReason.setTag("");
        } else {
            // An empty list changes nothing: the text, the tag and the flags keep their previous
            // values.
            if (!list.isEmpty()) {
                code.append(",");
                for (ReasonWinLost ori : list) {
                    sb.append(ori.getWinLostReasonName() + " ;");
                    code.append(ori.getWinLostReasonID() + ",");

                }

                // Flags each cached reason whose ID occurs in the code string and clears all
                // others, so lsReasonWinLost reflects the current choice. The match is a plain
                // substring test on the joined IDs.
                for (ReasonWinLost ori : this.lsReasonWinLost) {
                    ori.setSelect(false);
                    if (!list.isEmpty() && code.toString().contains(ori.getWinLostReasonID())) {
                        ori.setSelect(true);
                    }
                }

                // Removes the final " ;".
                edReason.setText(sb.substring(0, sb.length() - 2));
                edReason.setTag(code);
            }
        }
    }

    /**
     * Builds the request, calls the service that matches the source type, and on success starts
     * the local write and closes the form. It returns the server result ID, or -2 when the service
     * returns -1 or any step throws.
     */
    @Override
    public Object onSaveWhenAddNew() {
        try {
            String _idCustomer = "";
            // The ObjectID extra is the server ID of the source item. It is sent as the lead or
            // pool ID, or appended as CustomerID.
            _idCustomer = getIntent().getExtras().getString("ObjectID");
            UpdateResult result = new UpdateResult();
            String requestData = "";

            // The request alternates keys and values separated by ";", e.g.
            // "SaleProcessID;p;OpportunityStageID;s;OpportunityStageName;Stage;Probability;0.5;OriginID;;...".
            // Optional keys are left out when blank. OriginID and OpportunityCategoryListID are
            // always sent, with an empty value when blank.
            if (newOpp.getInventoryCategoryID() != null
                    && newOpp.getInventoryCategoryID().toString().trim().length() > 0) {
                requestData = "InventoryCategoryID;"
                        + newOpp.getInventoryCategoryID().toString() + ";";
            }

            // The process and stage must already have been set by the spinner listeners. Otherwise
            // toString on a null ID throws and the catch returns -2.
            requestData = requestData + "SaleProcessID;" + newOpp.getSaleProcessID().toString()
                    + ";OpportunityStageID;" + newOpp.getOpportunityStageID().toString()
                    + ";OpportunityStageName;" + newOpp.getOpportunityStageName().toString();
            if (txtNote.getText() != null && txtNote.getText().toString().trim().length() > 0) {
                // Semicolons in the note become commas so the note cannot split the key/value
                // list.
                requestData = requestData + ";Description;"
                        + txtNote.getText().toString().replaceAll(";", ",");
            }

            if (txtProbability.getText() != null
                    && txtProbability.getText().toString().trim().length() > 0) {
                // Converts the displayed percentage back to a fraction, e.g. "50.0" becomes 0.5.
                // An empty field sends no Probability key and stores 0 in newOpp.
                Double value = Double.valueOf(txtProbability.getText().toString()) / 100;
                requestData = requestData + ";Probability;" + value.toString();
                newOpp.setProbability(value.toString());
            }

            else {
                newOpp.setProbability(0);
            }
            // The reason is sent only for a probability of exactly 100 or 0. In that case the key
            // is always present, with an empty value if nothing was picked.
            if (txtProbability.getText() != null
                    && txtProbability.getText().toString().trim().length() > 0
                    && this.isStageSuccessOrFail()) {
                if (edReason.getTag() != null && edReason.getTag().toString().trim().length() > 0) {
                    requestData = requestData + ";ReasonWinLost;"
                            + edReason.getTag().toString().trim();
                    newOpp.setReasonWinLost(edReason.getTag().toString());
                } else {
                    requestData = requestData + ";ReasonWinLost;";
                    newOpp.setReasonWinLost("");
                }
            }

            if (edOrigin.getText() != null && edOrigin.getText().toString().trim().length() > 0) {
                requestData = requestData + ";OriginID;" + edOrigin.getTag().toString().trim();
                // The request gets the trimmed tag, while newOpp keeps the raw tag and the
                // displayed name.
                newOpp.setOriginID(edOrigin.getTag().toString());
                newOpp.setOriginName(edOrigin.getText().toString());
            } else {
                requestData = requestData + ";OriginID;";
                newOpp.setOriginID("");
                newOpp.setOriginName("");
            }

            // Type codes are sent comma-separated, as the tag holds them. newOpp stores them with
            // ";" in place of each comma, so "a,b," becomes "a;b;".
            if (edTypeOpp.getText() != null && edTypeOpp.getText().toString().trim().length() > 0) {
                requestData = requestData + ";OpportunityCategoryListID;"
                        + edTypeOpp.getTag().toString().trim();
                newOpp.setOpportunityCategoryListID(edTypeOpp.getTag().toString()
                        .replaceAll(",", ";"));
                newOpp.setOpportunityCategoryListName(edTypeOpp.getText().toString());

            } else {
                requestData = requestData + ";OpportunityCategoryListID;";
                newOpp.setOpportunityCategoryListID("");
                newOpp.setOpportunityCategoryListName("");
            }
            if (txtExpectedDate.getText() != null
                    && txtExpectedDate.getText().toString().trim().length() > 0) {
                // The month-first tag is both sent and parsed with the deprecated Date(String)
                // constructor, which reads a slash date as month, day, year.
                requestData = requestData + ";ExpectedDate;" + txtExpectedDate.getTag().toString();
                newOpp.setExpectedDate(new LocalDateTime(new Date(txtExpectedDate.getTag()
                        .toString())));
            }
            if (this.txtAmount.getText() != null
                    && txtAmount.getText().toString().trim().length() > 0) {
                // Grouping commas are removed, e.g. "1,500,000" becomes "1500000" both in newOpp
                // and in the request. An empty amount stores 0 and sends no Amount key.
                newOpp.setAmount(txtAmount.getText().toString().replaceAll(",", ""));
                requestData = requestData + ";Amount;"
                        + txtAmount.getText().toString().replaceAll(",", "").trim();
            } else {
                newOpp.setAmount(0);

            }

            // Types 0 and 2 call GenOpportunityFromLead with the organisation flag. Types 1 and 3
            // insert a plain opportunity with CustomerID appended. Type 4 calls
            // GenOpportunityFromPool.
            CRMService _service = new CRMService();
            switch (genType) {
                case 0:
                    result = _service.GenOpportunityFromLead(_idCustomer,
                            CRMCommon.EncodeBase64(requestData), isGenOppForAccount);
                    break;
                case 1:
                    // Appended after all shared keys, so CustomerID is always the last pair.
                    requestData = requestData + ";CustomerID;" + _idCustomer;
                    result = _service.InsertOpportunity(CRMCommon.EncodeBase64(requestData));
                    break;
                case 2:
                    result = _service.GenOpportunityFromLead(_idCustomer,
                            CRMCommon.EncodeBase64(requestData), isGenOppForAccount);
                    break;
                case 3:
                    requestData = requestData + ";CustomerID;" + _idCustomer;
                    result = _service.InsertOpportunity(CRMCommon.EncodeBase64(requestData));
                    break;
                case 4:
                    result = _service.GenOpportunityFromPool(_idCustomer,
                            CRMCommon.EncodeBase64(requestData), isGenOppForAccount);
                    break;

                default:
                    break;
            }

            // -1 is the service's failure ID. The result also carries the account and contact IDs
            // that the local records below are given.
            if (result.getResultID().intValue() != -1) {
                final Guid _id = result.getResultValue();
                final Guid accountID = result.getAccountID();
                final Guid contactID = result.getContactID();

                // The local write runs on its own thread while the form sets result code 100 and
                // finishes. The caller can therefore resume before the local rows exist.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            newOpp.setOpportunityID(_id);
                            GenOpportunity context = GenOpportunity.this;

                            // The owner is the current user from the cache. ownerName joins the
                            // cached code1 value and the full name with " - " and is used for the
                            // owner and audit fields.
                            String ownerID = cache.getString("UserID");
                            String ownerName = CRMCommon.getStringFromCache("code1") + " - "
                                    + cache.getString("FullName", "");

                            LocalDateTime date = new LocalDateTime();

                            switch (genType) {

                                case 0: // gen opp form lead
                                    // tao lua khi tao moi account va contact
                                    AccountObject accountObject = new AccountObject();
                                    Lead lead = (Lead) CRMCommon.getSelectedItem();
                                    newOpp.setOriginName(edOrigin.getText().toString());
                                    // For an organisation, both an account record and a contact
                                    // record are created locally with the IDs from the server
                                    // result. For a person, only the contact record is created.
                                    if (isGenOppForAccount) {

                                        newOpp.setCustomerName(lead.getAccountName());
                                        newOpp.setOpportunityName(lead.getAccountName());
                                        newOpp.setCustomerID(accountID);
                                        accountObject = convertLeadToAccount(lead, accountID);

                                        AccountObject contactObj = convertLeadToContact(lead,
                                                contactID);

                                        // account
                                        accountObject.setOwnerID(Guid.fromString(ownerID));
                                        accountObject.setModifiedDate(date);
                                        accountObject.setOwnerName(ownerName);
                                        accountObject.setCreatedDate(date);
                                        accountObject.setCreatedBy(ownerName);
                                        accountObject.setModifiedBy(ownerName);

                                        // contact
                                        contactObj.setParentName(lead.getAccountName());
                                        contactObj.setOwnerID(Guid.fromString(ownerID));
                                        contactObj.setModifiedDate(date);
                                        contactObj.setOwnerName(ownerName);
                                        contactObj.setCreatedDate(date);
                                        contactObj.setCreatedBy(ownerName);
                                        contactObj.setModifiedBy(ownerName);

                                        SQLDataSource _dtSource = new SQLDataSource(context);
                                        _dtSource.createAccount(accountObject);
                                        _dtSource.createAccount(contactObj);
                                    } else {
                                        newOpp.setOpportunityName(lead.getContactFullName());
                                        newOpp.setCustomerName(lead.getContactFullName());
                                        newOpp.setCustomerID(contactID);
                                        accountObject = convertLeadToContact(lead, contactID);
                                        accountObject.setOwnerID(Guid.fromString(ownerID));
                                        accountObject.setModifiedDate(date);
                                        accountObject.setOwnerName(ownerName);
                                        accountObject.setCreatedDate(date);
                                        accountObject.setCreatedBy(ownerName);
                                        accountObject.setModifiedBy(ownerName);

                                        SQLDataSource _dtSource = new SQLDataSource(context);
                                        _dtSource.createAccount(accountObject);

                                    }

                                    break;
                                case 1: // gen opp form account
                                    AccountObject object = (AccountObject) CRMCommon
                                            .getSelectedItem();
                                    newOpp.setCustomerName(object.getAccountObjectName());
                                    newOpp.setOpportunityName(object.getAccountObjectName());
                                    newOpp.setCustomerID(object.getAccountObjectID());
                                    newOpp.setOriginName(edOrigin.getText().toString());

                                    break;
                                case 2:// gen opp form campain
                                    CampaignMember member = (CampaignMember) CRMCommon
                                            .getSelectedItem();
                                    // Campaign members only get the customer reference, taken from
                                    // the server result; no local account or contact is written
                                    // here.
                                    if (isGenOppForAccount) {
                                        newOpp.setCustomerName(member.getAccountName());
                                        newOpp.setOpportunityName(member.getAccountName());
                                        newOpp.setCustomerID(accountID);

                                    } else {
                                        newOpp.setCustomerName(member.getFullName());
                                        newOpp.setOpportunityName(member.getFullName());
                                        newOpp.setCustomerID(contactID);

                                    }
                                    break;
                                case 3:// gen opp from seminar
                                    CampaignMember seminar = (CampaignMember) CRMCommon
                                            .getSelectedItem();
                                    // Seminar members use the account and contact IDs already
                                    // stored on the member, not the ones from the service result.
                                    if (isGenOppForAccount) {
                                        newOpp.setCustomerName(seminar.getAccountName());
                                        newOpp.setOpportunityName(seminar.getAccountName());
                                        newOpp.setCustomerID(seminar.getAccountID());

                                    } else {
                                        newOpp.setCustomerName(seminar.getFullName());
                                        newOpp.setOpportunityName(seminar.getFullName());
                                        newOpp.setCustomerID(seminar.getContactID());

                                    }
                                    break;

                                case 4:// gen opp form pool
                                    if (isGenOppForAccount) {

                                        newOpp.setCustomerID(accountID);
                                        newOpp.setCustomerName(pool.getAccountName());
                                        newOpp.setOpportunityName(pool.getAccountName());
                                        AccountObject acc = convertPoolToAccount(pool, accountID);
                                        AccountObject contactObj = convertPoolToContact(pool,
                                                contactID);

                                        // account
                                        acc.setOwnerID(Guid.fromString(ownerID));
                                        acc.setModifiedDate(date);
                                        acc.setOwnerName(ownerName);
                                        acc.setCreatedDate(date);
                                        acc.setCreatedBy(ownerName);
                                        acc.setModifiedBy(ownerName);

                                        // contact
                                        contactObj.setOwnerID(Guid.fromString(ownerID));
                                        contactObj.setModifiedDate(date);
                                        contactObj.setOwnerName(ownerName);
                                        contactObj.setCreatedDate(date);
                                        contactObj.setCreatedBy(ownerName);
                                        contactObj.setModifiedBy(ownerName);

                                        SQLDataSource _dtSource = new SQLDataSource(context);
                                        _dtSource.createAccount(acc);
                                        _dtSource.createAccount(contactObj);

                                    } else {
                                        newOpp.setCustomerID(contactID);
                                        newOpp.setCustomerName(pool.getContactName());
                                        newOpp.setOpportunityName(pool.getContactName());
                                        AccountObject contactObj = convertPoolToContact(pool,
                                                contactID);
                                        contactObj.setOwnerID(Guid.fromString(ownerID));
                                        contactObj.setModifiedDate(date);
                                        contactObj.setOwnerName(ownerName);
                                        contactObj.setCreatedDate(date);
                                        contactObj.setCreatedBy(ownerName);
                                        contactObj.setModifiedBy(ownerName);
                                        SQLDataSource dtSource = new SQLDataSource(context);
                                        dtSource.createAccount(contactObj);

                                    }

                                    // Either branch then marks the pool entry as assigned to the
                                    // current user, both in the database and in the in-memory
                                    // pool. It also sets CRMCommon.isReload.
                                    SQLDataSource _dtSource = new SQLDataSource(context);
                                    _dtSource.UpdatePool(pool.getOpportunityPoolID().toString(),
                                            CRMCommon.getStringFromCache("code1"), ownerID);
                                    pool.setAssignedID(Guid.fromString(ownerID));
                                    pool.setAssignedName(CRMCommon.getStringFromCache("code1"));
                                    pool.setStatus(1);
                                    pool.setIsGenerated(true);
                                    CRMCommon.isReload = true;

                                    break;

                                default:
                                    break;
                            }

                            // The owner and audit fields are set the same way for every source
                            // type.
                            newOpp.setOwnerID(Guid.fromString(ownerID));
                            newOpp.setModifiedDate(date);
                            newOpp.setOwnerName(ownerName);
                            newOpp.setCreatedDate(date);
                            newOpp.setCreatedBy(ownerName);
                            newOpp.setModifiedBy(ownerName);
                            newOpp.setDescription(txtNote.getText().toString().replaceAll(";", ","));

                            // Set expected revenue
                            Double expectedRevenue = Double.valueOf(newOpp.getProbability()
                                    .toString())
                                    * Double.valueOf(newOpp.getAmount().toString());
                            
                            // Expected revenue is probability times amount, e.g. 0.5 and 2000000
                            // give 1000000.0. With both fields empty it is 0 times 0.
                            newOpp.setExpectedRevenue(expectedRevenue);
                            SQLDataSource _dtSource = new SQLDataSource(GenOpportunity.this);
                            // Written last, so the stored opportunity already carries the customer
                            // and audit fields set above.
                            _dtSource.createOpportunity(newOpp);

                        } catch (Exception e) {
                        }
                    }
                });

                thread.start();

                // Result code 100 is what this form reports to its caller after a successful save.
                setResult(100, new Intent());
                this.finish();
                return result.getResultID();
            } else {
                // -2 marks failure to the caller, both for a -1 service result and for any
                // exception caught below.
                return -2;
            }
        } catch (Exception e) {

            return -2;
        }

    }

    /**
     * gen contact from pool
     * 
     * @param pool
     * @param accountID
     */
    private AccountObject convertPoolToContact(final OpportunityPool pool, final Guid accountID) {
        // Maps the pool's contact fields into a person AccountObject under the given ID. Office
        // phone, billing address and origin come from the pool's account fields. Returns null if
        // any step throws.
        try {
            AccountObject contact = new AccountObject();

            contact.setAccountObjectID(accountID);
            contact.setAccountObjectName(pool.getContactName());
            contact.setParentName(pool.getAccountName());
            contact.setContactTitle(pool.getContactTitle());
            contact.setPrefix(pool.getContactPrefix());
            // mobile no
            contact.setContactMobile(pool.getContactPhone());
            // business phone
            contact.setOtherContactMobile(pool.getContactOtherPhone());
            // work phoneno
            contact.setContactOfficeTel(pool.getAccountOfficePhone());
            contact.setContactEmail(pool.getContactEmail());
            contact.setBillingAddress(pool.getAccountAddress());
            contact.setOriginName(pool.getAccountOrigin());

            contact.setIsPersonal(true);
            return contact;
        } catch (Exception e) {

            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * gen account from pool
     * 
     * @param pool
     * @param accountID
     */
    private AccountObject convertPoolToAccount(final OpportunityPool pool, final Guid accountID) {
        // Maps the pool's account fields into an organisation AccountObject. The same pool address
        // fills both the billing and the main address. Returns null if any step throws.
        try {
            AccountObject account = new AccountObject();
            account.setAccountObjectID(accountID);
            account.setAccountObjectName(pool.getAccountName());
            account.setIsPersonal(false);
            account.setFax(pool.getAccountFax());// fax
            account.setEmailAddress(pool.getAccountEmail());// email
            account.setWebsite(pool.getAccountWebsite());// website
            account.setTel(pool.getAccountOfficePhone());
            account.setCompanyTaxCode(pool.getAccountTaxCode());
            account.setBillingAddress(pool.getAccountAddress());
            account.setAddress(pool.getAccountAddress());
            account.setOriginName(pool.getAccountOrigin());

            return account;

        } catch (Exception e) {
            CRMCommon.handleException(e);
        }

        return null;
    }

    /**
     * convert lead to account
     */
    private AccountObject convertLeadToAccount(final Lead lead, final Guid accountID) {
        // Builds an organisation record from the lead's account fields under the ID from the
        // service result. Gender is set to 0 for this record.
        try {
            AccountObject account = new AccountObject();

            account.setAccountObjectID(accountID);
            account.setAccountObjectName(lead.getAccountName());
            account.setIsPersonal(false);
            account.setFax(lead.getAccountFax());// fax
            account.setTel(lead.getAccountTel());
            account.setWebsite(lead.getAccountWebsite());// website
            account.setCompanyTaxCode(lead.getAccountTaxCode());
            account.setCelebrateDate(lead.getAccountFoundationDate());
            account.setBankAccount(lead.getAccountBankAccount());// bank
            // account
            account.setBankName(lead.getAccountBankName());
            account.setBillingAddress(lead.getAccountAddress());
            account.setAddress(lead.getAccountAddress());
            account.setOriginName(lead.getOriginName());

            account.setBussinessTypeName(lead.getAccountTypeName());// loai
            // hinh
            // kinh
            // doanh

            account.setAccountIndustryList(lead.getAccountIndustryList());
            account.setEmployeeRangeName(lead.getAccountEmployeeRangeName());
            account.setAnnualRevenueName(lead.getAccountAnnualRevenueName());
            account.setDescription(lead.getDescription());
            account.setOriginName(lead.getOriginName());
            account.setGender(0);

            return account;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * convert lead to contact
     * 
     * @param lead
     */
    private AccountObject convertLeadToContact(final Lead lead, final Guid accountID) {
        // Builds a person record from the lead's contact fields. Office phone and work email come
        // from the lead's account fields, and home phone from the contact phone.
        try {
            AccountObject account = new AccountObject();

            account.setIsPersonal(true);
            account.setAccountObjectID(accountID);
            account.setAccountObjectName(lead.getContactFullName());
            account.setContactTitle(lead.getContactTitle());
            account.setDepartmentName(lead.getContactDepartment());
            account.setPrefix(lead.getContactPrefix());
            account.setFirstName(lead.getContactFirstName());
            account.setLastName(lead.getContactLastName());
            account.setContactMobile(lead.getContactMobile());
            account.setOtherContactMobile(lead.getOtherContactMobile());
            account.setContactOfficeTel(lead.getAccountTel());
            account.setContactHomeTel(lead.getContactTel());
            account.setFax(lead.getContactFax());
            account.setContactWorkEmail(lead.getAccountEmail());
            account.setContactEmail(lead.getContactEmail());
            account.setBillingAddress(lead.getContactAddress());
            account.setOriginName(lead.getOriginName());
            account.setGender(lead.getContactGender());
            account.setBirthDate(lead.getContactBirthDate());
            account.setBankAccount(lead.getContactBankAccount());
            account.setBankName(lead.getContactBankName());
            account.setDescription(lead.getDescription());
            account.setOriginName(lead.getOriginName());
            return account;
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return null;
        }
    }

    /**
     * Layout resource for this form, given to FormDetailActivity through this override.
     */
    @Override
    // Set layout
    public int SpecifyFormDetail() {
        return R.layout.opportunity_gen;

    }

}
