/*
 * Detail screen for one opportunity, loaded from SQLDataSource by the OpportunityID extra and
 * drawn into opportunity_info. FillDataToForm stores the opportunity as CRMCommon's selected item,
 * which the tab clicks and the post-edit reload read back. Child screens report back through
 * onActivityResult: request 111 redraws from the selected item, and request 102 either rereads
 * from the database or closes with update=false. isbackAndUpdate records that a redraw happened,
 * so pressing back returns result 102 with update=true.
 */
package com.cyretro.crm.opportunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.ConvertCategory;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.TypeOpp;
import com.cyretro.crm.services.CRMService;

import java.util.List;

public class OppInfoActivity extends FormDetailActivity {
    Opportunity opp;

    private SQLDataSource da;
    LinearLayout lnTabContact, lnTabInventory;
    TextView txtCate;
    /**
     * Each view's tag names the Opportunity property that FillDataToForm reads through
     * CRMCommon.getProperty. Adding a field therefore needs both an id here and a matching tag in
     * the layout.
     */
    int[] listIDs = new int[]{R.id.txtCustomer, R.id.txtHeader, R.id.txtProductCategory, R.id.txtAmount, R.id.txtStage, R.id.txtProbability,
            R.id.txtExpectedDate, R.id.txtExpectedRevenue, R.id.txtOrigin, R.id.txtMedia, R.id.txtCampaign, R.id.txtDes, R.id.txtOwner,
            R.id.txtCreatedBy, R.id.txtModifiedBy,};
    /**
     * Becomes true after any redraw triggered by a child screen, and is read only in
     * onBackPressed.
     */
    private Boolean isbackAndUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        da = new SQLDataSource(this);
        lnTabContact = (LinearLayout) findViewById(R.id.lnTabContact);
        lnTabContact.setOnClickListener(OnInfoClick);

        lnTabInventory = (LinearLayout) findViewById(R.id.lnTabInventory);
        lnTabInventory.setOnClickListener(OnInfoClick);
        txtCate = (TextView) findViewById(R.id.txtCategory);
        // txtHeader and btnEdit come from the base form. The header text comes from the Header
        // extra, and the edit button shows only with BU_Opportunity edit permission.
        txtHeader.setText(getIntent().getExtras().getString("Header"));

        CRMCommon.setVisible(btnEdit, CRMRoleObject.getEditPermission("BU_Opportunity"));
    }

    private View.OnClickListener OnInfoClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i;
            switch (v.getId()) {
                // Both tabs read the id and name from the selected item that FillDataToForm
                // stored. Only the inventory tab is started for a result (code 111), so only it
                // can trigger a redraw.
                case R.id.lnTabContact:

                    i = new Intent(v.getContext(), TabContactOppActivity.class);
                    i.putExtra("OpportunityID", ((Opportunity) CRMCommon.getSelectedItem()).getOpportunityID().toString());
                    i.putExtra("Header", ((Opportunity) CRMCommon.getSelectedItem()).getOpportunityName());
                    OppInfoActivity.this.startActivity(i);
                    break;
                case R.id.lnTabInventory:

                    i = new Intent(v.getContext(), TabInventoryOppActivity.class);
                    i.putExtra("OpportunityID", ((Opportunity) CRMCommon.getSelectedItem()).getOpportunityID().toString());
                    i.putExtra("Header", ((Opportunity) CRMCommon.getSelectedItem()).getOpportunityName());
                    OppInfoActivity.this.startActivityForResult(i, 111);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void OnEdit() {
        // Code 102 sends the editor's result to the reload-or-close branch of onActivityResult.
        startActivityForResult(new Intent(this, OppDetailActivity.class), 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a non-null data intent alone drives the branch. For 111, the
        // in-memory selected item is redrawn without reading the database.
        if (requestCode == 111) {
            if (data != null) {
                FillDataToForm(CRMCommon.getSelectedItem());
                isbackAndUpdate = true;
            }
        } else if (requestCode == 102) {
            if (data != null) {
                try {
                    // update defaults to true, so an editor result without that extra still
                    // rereads the opportunity. When update is false, that value is passed up to
                    // this screen's caller and the screen closes.
                    if (data.getExtras().getBoolean("update", true)) {
                        FillDataToForm(da.GetOpportunityByID(((Opportunity) CRMCommon.getSelectedItem()).getOpportunityID().toString()));
                        isbackAndUpdate = true;
                    } else {
                        Intent i = new Intent();
                        i.putExtra("update", false);
                        setResult(102, i);
                        this.finish();
                    }
                } catch (Exception ex) {
                    CRMCommon.handleException(ex);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns result code 102 with update=true to the caller when a child screen caused a
        // redraw.
        if (isbackAndUpdate) {
            Intent i = new Intent();
            i.putExtra("update", true);
            setResult(102, i);
            this.finish();
        }
        super.onBackPressed();
    }

    private void setCategoryOpp(Opportunity opp) {
        List<TypeOpp> typeOpps = OpportinityBussiness.getTypeOpp(opp, OpportinityBussiness.getTypeOppListFull());
        if (typeOpps != null && !typeOpps.isEmpty()) {
            // Example: IDs that match types named Retail and Online build "Retail; Online; ", and
            // the substring drops the trailing "; " to give "Retail; Online". A null or empty
            // match list clears the text.
            StringBuilder typeOppSb = new StringBuilder();
            for (TypeOpp typeOpp : typeOpps) {
                typeOppSb.append(typeOpp.getDictionaryCategoryName() + "; ");
            }
            txtCate.setText(typeOppSb.toString().substring(0, typeOppSb.toString().length() - 2));
        } else {
            txtCate.setText("");
        }
    }

    @Override
    protected Object OnLoadDetail() {
        // Loads the record from the local database by the OpportunityID extra; a missing extras
        // bundle throws here.
        String id = getIntent().getExtras().getString("OpportunityID");
        Opportunity data = new SQLDataSource(this).GetOpportunityByID(id);
        if (data.getOpportunityCategoryListID() != null && data.getOpportunityCategoryListID().trim().length() > 0) {
            isNetworkAvailable();
        }
        return data;
    }

    private ConvertCategory getListCategoryListName(Opportunity opp) {
        ConvertCategory cate = new ConvertCategory();
        try {
            String listCategoryListID = "";
            if (opp.getOpportunityCategoryListID() != null && opp.getOpportunityCategoryListID().trim().length() > 0) {
                // The trimmed ID list is base64-encoded before it is sent to
                // CRMService.GetListCategoryName. Any failure returns the empty ConvertCategory
                // created first.
                listCategoryListID = CRMCommon.EncodeBase64(opp.getOpportunityCategoryListID().trim());
            }
            CRMService ss = new CRMService();
            return ss.GetListCategoryName(21, listCategoryListID, "");
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
        return cate;

    }

    /**
     * Order matters here. The generic loop first fills every listed view from its tagged property,
     * and then specific fields overwrite or extend that text with formatted values.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void FillDataToForm(Object obj) {
        opp = (Opportunity) obj;
        // Stored first so that tab clicks and the post-edit reload use this opportunity.
        CRMCommon.setSelectedItem(opp);
        for (int i = 0; i < listIDs.length; i++) {
            TextView t = (TextView) findViewById(listIDs[i]);
            t.setText(CRMCommon.getProperty(obj, t.getTag().toString()).toString());
            // An empty value shows a placeholder hint instead.
            if (t.length() == 0) {
                t.setHint("<Chưa có số liệu>");
            }
        }
        if (opp.getProbability() != null) {
            // Probability is stored as a fraction: 0.25 becomes 25.0 and shows as "25.0%".
            Double pro = Double.valueOf(opp.getProbability().toString()) * 100;
            TextView txtProbability = (TextView) findViewById(R.id.txtProbability);
            txtProbability.setText(pro.toString() + "%");
        }
        if (opp.getOriginName() != null) {
            TextView txtOrigin = (TextView) findViewById(R.id.txtOrigin);
            txtOrigin.setText(opp.getOriginName());
        }

        if (opp.getOpportunityCategoryListID() != null) {
            setCategoryOpp(opp);
        }

        if (opp.getExpectedRevenue() != null) {
            Double expectedRevenue = Double.valueOf(opp.getExpectedRevenue().toString());
            TextView txtExpectedRevenue = (TextView) findViewById(R.id.txtExpectedRevenue);
            // Money values are reformatted with CRMCommon.priceWithoutDecimal, replacing the
            // loop's raw text.
            txtExpectedRevenue.setText(CRMCommon.priceWithoutDecimal(expectedRevenue));
        }
        if (opp.getAmount() != null) {
            Double amount = Double.valueOf(opp.getAmount().toString());
            TextView txtAmount = (TextView) findViewById(R.id.txtAmount);
            txtAmount.setText(CRMCommon.priceWithoutDecimal(amount));
        }
        if (opp.getExpectedDate() != null) {
            TextView txtExpectedDate = (TextView) findViewById(R.id.txtExpectedDate);
            txtExpectedDate.setText(CRMCommon.GetDateStringFromLocalDateTime(opp.getExpectedDate()));
        }
        if (opp.getCreatedDate() != null) {
            TextView txtCreatedBy = (TextView) findViewById(R.id.txtCreatedBy);
            // Appends to the creator text the loop just set, so a redraw does not repeat the
            // suffix. Minutes are not zero-padded: 9:05 shows as 9:5.
            CharSequence chars = txtCreatedBy.getText();
            txtCreatedBy.setText(chars + ", " + opp.getCreatedDate().getHourOfDay() + ":" + opp.getCreatedDate().getMinuteOfHour() + ", " + CRMCommon.GetDateStringFromLocalDateTime(opp.getCreatedDate()));

        }
        if (opp.getModifiedDate() != null) {
            TextView txtModifiedBy = (TextView) findViewById(R.id.txtModifiedBy);
            CharSequence chars = txtModifiedBy.getText();
            txtModifiedBy.setText(chars + ", " + opp.getModifiedDate().getHourOfDay() + ":" + opp.getModifiedDate().getMinuteOfHour() + ", " + CRMCommon.GetDateStringFromLocalDateTime(opp.getModifiedDate()));
        }
    }

    @Override
    public int SpecifyFormDetail() {
        return R.layout.opportunity_info;
    }

}
