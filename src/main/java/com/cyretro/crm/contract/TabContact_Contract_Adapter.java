/*
 * Fills each contact row with the name, a title line built from role, title, department and
 * account, and the mobile, other mobile and email. Each contact field that has text shows its
 * icon, puts its value in its row's tag, and makes a tap call the number or start an email. Blank
 * fields hide the icon and clear the tag, so a tap on them does nothing.
 */
package com.cyretro.crm.contract;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ContractContact;

import java.util.ArrayList;

public class TabContact_Contract_Adapter extends MISAAdapter {

    @Override
    public ArrayList<Object> getData() {
        return new ArrayList<Object>();
    }

    /**
     * These fields are overwritten on every getLayout call, so they hold only the row built last.
     */
    private ContractContact con;
    LinearLayout lnEmail, lnMobile, lnOMobile;
    private TextView txtFullName, txtTitle, txtMobile,
            txtOtherMobile, txtEmail;

    public TabContact_Contract_Adapter(Context context) {
        super(context);
    }

    @Override
    public View getLayout(Object objects, View convertView, int position) {
        View v = convertView;
        if (v == null) {
            v = m_Inflater.inflate(R.layout.tab_contact_item, null);
        }
        con = (ContractContact) objects;

        txtFullName = (TextView) v.findViewById(R.id.txtFullName);
        txtFullName.setText(con.getFullName());

        txtTitle = (TextView) v.findViewById(R.id.txtTitleAndCompany);
        lnEmail = (LinearLayout) v.findViewById(R.id.lnEmail);
        lnOMobile = (LinearLayout) v.findViewById(R.id.lnOMobile);
        lnMobile = (LinearLayout) v.findViewById(R.id.lnMobile);
        // The parts that are not blank are joined with " - ": role "Manager" and department
        // "Sales" give "Manager - Sales". If the role is blank, the text starts with " - ".
        String title = "";
        if (con.getContactRole() != null
                && con.getContactRole().trim().length() > 0)
            title += con.getContactRole();
        if (con.getContactTitle() != null
                && con.getContactTitle().trim().length() > 0)
            title += " - " + con.getContactTitle();
        if (con.getDepartmentName() != null
                && con.getDepartmentName().trim().length() > 0)
            title += " - " + con.getDepartmentName();
        if (con.getAccountName() != null
                && con.getAccountName().trim().length() > 0)
            title += " - " + con.getAccountName();

        // When the trimmed text starts with a dash, substring(2) drops the leading " -": " - Sales
        // - North" becomes " Sales - North", which trim then turns into "Sales - North".
        if (title.trim().indexOf("-") == 0) {
            title = title.substring(2, title.length());
        }

        txtTitle.setText(title.trim());

        txtMobile = (TextView) v.findViewById(R.id.txtMobile);
        if (con.getContactMobile() != null
                && con.getContactMobile().trim().length() > 0) {
            txtMobile.setText(con.getContactMobile());
            lnMobile.setTag(con.getContactMobile());
            lnMobile.setOnClickListener(OnCustomerclick);
            v.findViewById(R.id.imgMobile).setVisibility(View.VISIBLE);
        } else {
            txtMobile.setText("");
            v.findViewById(R.id.imgMobile).setVisibility(View.GONE);
            lnMobile.setTag("");
        }

        txtOtherMobile = (TextView) v.findViewById(R.id.txtOtherMobile);
        if (con.getOtherContactMobile() != null
                && con.getOtherContactMobile().trim().length() > 0) {
            txtOtherMobile.setText(con.getOtherContactMobile());
            lnOMobile.setTag(con.getOtherContactMobile());
            lnOMobile.setOnClickListener(OnCustomerclick);
            v.findViewById(R.id.imgOMobile).setVisibility(View.VISIBLE);
        } else {
            txtOtherMobile.setText("");
            v.findViewById(R.id.imgOMobile).setVisibility(View.GONE);
            lnOMobile.setTag("");
        }

        txtEmail = (TextView) v.findViewById(R.id.txtEmail);
        if (con.getContactEmail() != null
                && con.getContactEmail().trim().length() > 0) {
            txtEmail.setText(con.getContactEmail());
            lnEmail.setTag(con.getContactEmail());
            lnEmail.setOnClickListener(OnCustomerclick);
            v.findViewById(R.id.imgEmail).setVisibility(View.VISIBLE);
        } else {
            txtEmail.setText("");
            v.findViewById(R.id.imgEmail).setVisibility(View.GONE);
            lnEmail.setTag("");
        }


        return v;
    }

    private View.OnClickListener OnCustomerclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both phone rows share one case. The number comes from the row's tag, and a blank tag
            // skips the call.
            switch (v.getId()) {
                case R.id.lnMobile:
                case R.id.lnOMobile:
                    if (v.getTag() != null
                            && v.getTag().toString().trim().length() > 0) {
                        CRMCommon.Call(v.getContext(), v.getTag().toString());
                    }
                    break;
                case R.id.lnEmail:
                    if (v.getTag() != null
                            && v.getTag().toString().trim().length() > 0) {
                        CRMCommon.SendEmail(v.getContext(), v.getTag().toString());
                    }
                    break;
            }
        }
    };
}
