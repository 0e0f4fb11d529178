/*
 * Builds each row of the customer contact list: name, a title line, two mobile numbers and the
 * work email. getLayout fills a row from one AccountContact and stores each number or address in
 * its row's tag. The shared click listener reads that tag to place a call or start an email, and
 * does nothing when the tag is empty.
 */
package com.cyretro.crm.Customer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountContact;

import java.util.ArrayList;

/**
 * Mô tả class : cap nhat UI cho contact khach hang
 */
public class TabContactCusAdapter extends MISAAdapter {

    /**
     * Reassigned on every getLayout call; they hold the views of the row being bound, not of any
     * one row.
     */
    private TextView txtFullName;
    private TextView txtTitle;
    private TextView txtMobile;
    private TextView txtOtherMobile;
    private TextView txtEmail;
    private AccountContact con;
    LinearLayout lnOMobile;
    LinearLayout lnEmail;
    LinearLayout lnMobile;

    @Override
    public ArrayList<Object> getData() {
        // Returns a fresh empty list; the activity supplies contacts through setListItem.
        return new ArrayList<Object>();
    }

    public TabContactCusAdapter(Context context) {
        super(context);
    }

    @Override
    public View getLayout(Object data, View convertView, int positon) {
        try {
            // Recycled rows are reused, so every branch below must reset what a previous contact
            // set.
            if (convertView == null) {
                convertView = m_Inflater.inflate(R.layout.tab_contact_item, null);
            }
            con = (AccountContact) data;
            txtFullName = (TextView) convertView.findViewById(R.id.txtFullName);
            txtFullName.setText(con.getAccountObjectName());
            txtTitle = (TextView) convertView.findViewById(R.id.txtTitleAndCompany);
            lnEmail = (LinearLayout) convertView.findViewById(R.id.lnEmail);
            lnOMobile = (LinearLayout) convertView.findViewById(R.id.lnOMobile);
            lnMobile = (LinearLayout) convertView.findViewById(R.id.lnMobile);
            // Title line example: title "Manager", no department, parent "Acme" gives "Manager -
            // Acme".
            String t = "";

            if (con.getContactTitle() != null && con.getContactTitle().trim().length() > 0) {
                t += con.getContactTitle();
            }

            if (con.getDepartmentName() != null && con.getDepartmentName().trim().length() > 0) {
                t += " - " + con.getDepartmentName();
            }
            if (con.getParentName() != null && con.getParentName().trim().length() > 0) {
                t += " - " + con.getParentName();
            }
            // Drops a leading separator when the title is blank. " - Sales" starts with "-" once
            // trimmed, substring(2) leaves " Sales", and the trim below gives "Sales".
            if (t.trim().indexOf("-") == 0) {
                t = t.substring(2, t.length());
            }
            txtTitle.setText(t.trim());

            txtMobile = (TextView) convertView.findViewById(R.id.txtMobile);
            // A null or blank number clears the text, empties the tag and hides the icon. The
            // listener stays attached, but the empty tag makes taps do nothing.
            if (con.getContactMobile() != null && con.getContactMobile().trim().length() > 0) {
                txtMobile.setText(con.getContactMobile());
                lnMobile.setTag(con.getContactMobile());
                lnMobile.setOnClickListener(OnCustomerclick);
                convertView.findViewById(R.id.imgMobile).setVisibility(View.VISIBLE);
            } else {
                lnMobile.setTag("");
                txtMobile.setText("");
                convertView.findViewById(R.id.imgMobile).setVisibility(View.GONE);
            }
            txtOtherMobile = (TextView) convertView.findViewById(R.id.txtOtherMobile);
            if (con.getOtherContactMobile() != null && con.getOtherContactMobile().trim().length() > 0) {
                txtOtherMobile.setText(con.getOtherContactMobile());
                lnOMobile.setTag(con.getOtherContactMobile());
                lnOMobile.setOnClickListener(OnCustomerclick);
                convertView.findViewById(R.id.imgOMobile).setVisibility(View.VISIBLE);
            } else {
                lnOMobile.setTag("");
                txtOtherMobile.setText("");
                convertView.findViewById(R.id.imgOMobile).setVisibility(View.GONE);
            }
            txtEmail = (TextView) convertView.findViewById(R.id.txtEmail);
            // The email row shows the work email, not ContactEmail.
            if (con.getContactWorkEmail() != null && con.getContactWorkEmail().trim().length() > 0) {
                txtEmail.setText(con.getContactWorkEmail());
                lnEmail.setTag(con.getContactWorkEmail());
                lnEmail.setOnClickListener(OnCustomerclick);
                convertView.findViewById(R.id.imgEmail).setVisibility(View.VISIBLE);
            } else {
                lnEmail.setTag("");
                txtEmail.setText("");
                convertView.findViewById(R.id.imgEmail).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }

        return convertView;
    }

    /**
     * xu ly su kien khi click vao custom
     */
    private View.OnClickListener OnCustomerclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both mobile rows dial the number in their tag, and the email row sends to the
            // address in its tag. A tag that trims to empty is ignored.
            switch (v.getId()) {
                case R.id.lnMobile:
                case R.id.lnOMobile:
                    try {
                        if (v.getTag() != null
                                && v.getTag().toString().trim().length() > 0) {
                            CRMCommon.Call(v.getContext(), v.getTag()
                                    .toString());
                        }
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                    break;
                case R.id.lnEmail:
                    try {
                        if (v.getTag() != null
                                && v.getTag().toString().trim().length() > 0) {
                            CRMCommon.SendEmail(v.getContext(), v.getTag().toString());
                        }
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
