/*
 * Binds one OpportunityContact into a reused list row: the name, a title line joined from role,
 * title, department and account, and three contact rows for mobile, other mobile and work email.
 * Each non-blank contact value is shown, stored as its row's tag and wired to one shared click
 * listener; a blank value clears the text, hides the icon and sets an empty tag. On click the
 * listener reads the tag back and starts a call or an email through CRMCommon, ignoring blank
 * tags. getData returns a new empty list.
 */
package com.cyretro.crm.opportunity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OpportunityContact;

import java.util.ArrayList;

public class TabContactOppAdapter extends MISAAdapter {

	/**
	 * These fields are overwritten on each getLayout call, so they refer to the last row bound,
	 * not to any particular row on screen.
	 */
	private OpportunityContact con;
	private TextView txtFullName, txtEmail, txtMobile, txtOtherMobile, txtTitle;
	LinearLayout lnEmail, lnMobile, lnOMobile;

	public TabContactOppAdapter(Context context) {
		super(context);
	}

	@Override
	public View getLayout(Object o, View View, int position) {
		// A recycled view is reused as is, so every text, icon and tag below must be set on each
		// call to avoid showing an earlier row's values.
		if (View == null)
			View = m_Inflater.inflate(R.layout.tab_contact_item, null);
		con = (OpportunityContact) o;
		txtFullName = (TextView) View.findViewById(R.id.txtFullName);
		txtFullName.setText(con.getFullName());
		txtTitle = (TextView) View.findViewById(R.id.txtTitleAndCompany);
		lnEmail = (LinearLayout) View.findViewById(R.id.lnEmail);
		lnOMobile = (LinearLayout) View.findViewById(R.id.lnOMobile);
		lnMobile = (LinearLayout) View.findViewById(R.id.lnMobile);
		// Parts are joined with " - " and blank parts are skipped. For example, role "Buyer",
		// blank title, department "Sales" and blank account give "Buyer - Sales".
		String title = "";
		if (con.getContactRole() != null
				&& con.getContactRole().trim().length() > 0)
			title += con.getContactRole();
		if (con.getTitle() != null && con.getTitle().trim().length() > 0) {
			title += " - " + con.getTitle();
		}
		if (con.getDepartmentName() != null
				&& con.getDepartmentName().trim().length() > 0) {
			title += " - " + con.getDepartmentName();
		}
		if (con.getAccountName() != null
				&& con.getAccountName().trim().length() > 0) {
			title += " - " + con.getAccountName();
		}
		// With a blank role the string starts with " - ". substring(2) drops the space and dash,
		// so " - CEO - Sales" becomes " CEO - Sales", and the trim below gives "CEO - Sales".
		if (title.trim().indexOf("-") == 0) {
			title = title.substring(2, title.length());
		}

		txtTitle.setText(title.trim());
		// Bind Mobile
		txtMobile = (TextView) View.findViewById(R.id.txtMobile);
		if (con.getContactMobile() != null
				&& con.getContactMobile().trim().length() > 0) {
			txtMobile.setText(con.getContactMobile());
			// The tag carries the number to the listener, which reads it from the clicked view
			// rather than from con, since con may point at another row by the time of the click.
			lnMobile.setTag(con.getContactMobile());
			lnMobile.setOnClickListener(OnCustomerclick);
			View.findViewById(R.id.imgMobile).setVisibility(View.VISIBLE);
		} else {
			txtMobile.setText("");
			View.findViewById(R.id.imgMobile).setVisibility(View.GONE);
			// A recycled row may still have the listener from an earlier contact. The empty tag
			// makes a click on it do nothing.
			lnMobile.setTag("");
		}

		// Bind Other Mobile
		txtOtherMobile = (TextView) View.findViewById(R.id.txtOtherMobile);
		if (con.getOtherContactMobile() != null
				&& con.getOtherContactMobile().trim().length() > 0) {
			txtOtherMobile.setText(con.getOtherContactMobile());
			lnOMobile.setTag(con.getOtherContactMobile());
			lnOMobile.setOnClickListener(OnCustomerclick);
			View.findViewById(R.id.imgOMobile).setVisibility(View.VISIBLE);
		} else {
			txtOtherMobile.setText("");
			View.findViewById(R.id.imgOMobile).setVisibility(View.GONE);
			lnOMobile.setTag("");
		}
		// Bind Email
		txtEmail = (TextView) View.findViewById(R.id.txtEmail);
		if (con.getContactWorkEmail() != null
				&& con.getContactWorkEmail().trim().length() > 0) {
			txtEmail.setText(con.getContactWorkEmail());
			lnEmail.setTag(con.getContactWorkEmail());
			lnEmail.setOnClickListener(OnCustomerclick);
			View.findViewById(R.id.imgEmail).setVisibility(View.VISIBLE);
		} else {
			txtEmail.setText("");
			View.findViewById(R.id.imgEmail).setVisibility(View.GONE);
			lnEmail.setTag("");
		}
		return View;
	}

	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}

	private View.OnClickListener OnCustomerclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both mobile rows share the Call branch. The value always comes from the clicked
			// view's tag.
			switch (v.getId()) {

			case R.id.lnEmail:
				// Send Email
				if (v.getTag() != null
						&& v.getTag().toString().trim().length() > 0) {
					CRMCommon.SendEmail(v.getContext(), v.getTag().toString());
				}
				break;
			case R.id.lnMobile:
			case R.id.lnOMobile:
				// Call
				if (v.getTag() != null
						&& v.getTag().toString().trim().length() > 0) {
					CRMCommon.Call(v.getContext(), v.getTag().toString());
				}
				break;
			default:
				break;
			}
		}
	};
}
