/*
 * Binds one Lead to a list row and wires the row's call and email actions. getLayout reuses the
 * recycled view or inflates a new one, then tags it with the lead, which NavigateToFormDetail in
 * LeadActivity reads. It fills in the name, a title line and the contact fields, and shows the
 * mobile and email rows only for non-blank values. Each visible action row carries its number or
 * address as its tag, which OnListAction reads when tapped. The view fields are rewritten on every
 * call and refer to the row bound last.
 */
package com.cyretro.crm.lead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Lead;

import java.util.ArrayList;

public class LeadAdapter extends MISAAdapter {
    public LeadAdapter(Context cont) {
        super(cont);
    }

    private Lead currentLead;
    private TextView txtFullName;
    private TextView txtTitle;
    private TextView txtMobile;
    private TextView txtEmail;
    LinearLayout lnEmail, lnMobile,lnOtherMobile;

    @Override
    public android.view.View getLayout(Object item, View cv, int p) {

        View v = cv;
        if (cv == null) {
            LayoutInflater vi = m_Inflater;
            v = vi.inflate(R.layout.lead_item_listview, null);
        }
        currentLead = (Lead) item;
        v.setTag(currentLead);
        txtFullName = (TextView) v.findViewById(R.id.txtFullName);
        txtFullName.setText(currentLead.getContactFullName().trim());

        txtTitle = (TextView) v.findViewById(R.id.txtTitleAndCompany);
        // Joins title, department and account name with " - ", skipping blank parts. When the
        // title is blank the string starts with " - ", and the leading-dash check strips it. Title
        // blank, department Sales and account Acme give " - Sales - Acme", which becomes "Sales -
        // Acme" after substring(2) and trim.
        String sub = "";
        if (currentLead.getContactTitle() != null && currentLead.getContactTitle().trim().length() > 0)
            sub += (currentLead.getContactTitle());
        if (currentLead.getContactDepartment() != null && currentLead.getContactDepartment().trim().length() > 0)
            sub += " - " + currentLead.getContactDepartment();
        if (currentLead.getAccountName() != null && currentLead.getAccountName().trim().length() > 0) {
            sub += (" - " + currentLead.getAccountName());
        }
        if (sub.trim().indexOf("-") == 0)
            sub = sub.substring(2, sub.length());
        txtTitle.setText(sub.trim());

        txtMobile = (TextView) v.findViewById(R.id.txtMobile);
        txtMobile.setText(currentLead.getContactMobile());

        txtEmail = (TextView) v.findViewById(R.id.txtEmail);
        txtEmail.setText(currentLead.getAccountEmail());

        lnEmail = (LinearLayout) v.findViewById(R.id.lnEmail);
        // The listener and tag are set only together with visibility, so every visible action row
        // has a string tag for OnListAction.
        if (currentLead.getAccountEmail() != null && currentLead.getAccountEmail().trim().length() > 0) {
            lnEmail.setVisibility(View.VISIBLE);
            lnEmail.setOnClickListener(OnListAction);
            lnEmail.setTag(currentLead.getAccountEmail());
        } else {
            lnEmail.setVisibility(View.GONE);
        }


        lnMobile = (LinearLayout) v.findViewById(R.id.lnMobile);
        if (currentLead.getContactMobile() != null && currentLead.getContactMobile().trim().length() > 0) {
            lnMobile.setVisibility(View.VISIBLE);
            lnMobile.setOnClickListener(OnListAction);
            lnMobile.setTag(currentLead.getContactMobile());
        } else {
            lnMobile.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public ArrayList<Object> getData() {
        return new ArrayList<Object>();
    }

    private View.OnClickListener OnListAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is the mobile number or email address stored in getLayout, and the view id
            // decides between placing a call and sending an email.
            String address = v.getTag().toString();
            switch (v.getId()) {
                case R.id.lnMobile: {
                    CRMCommon.Call(v.getContext(), address);
                    break;
                }
                case R.id.lnEmail:
                    CRMCommon.SendEmail(v.getContext(), address);
                    break;
            }

        }
    };
}
