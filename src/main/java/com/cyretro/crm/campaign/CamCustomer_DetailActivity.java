/*
 * Edit form for one campaign member, filled from the member that CRMCommon holds as the selected
 * item. On save it writes the fields back, sends them to CRMService and refreshes the local
 * copies. Each field's view tag names the member property it maps to, and FillDataToForm and
 * onSaveWhenEdit both walk listIDs through CRMCommon.getProperty and setProperty. The usingMenu
 * field carries which picker was opened from OnSelectionClick to onActivityResult. A successful
 * save replaces the member in the local data source and in CRMCommon.CampaignMembers, then closes
 * with result code 102.
 */
package com.cyretro.crm.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.selection.SelectPrefix_Title_Dep;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

public class CamCustomer_DetailActivity extends FormDetailActivity {
	/**
	 * Khai báo các đối tượng trên form
	 */
	TextView txtFullName;
	EditText txtTitle;
	EditText txtDep;
	ImageView imgTitle;
	ImageView imgDepartment;
	/**
	 * Đối tượng được chọn
	 */
	CampaignMember member;
	/**
	 * Khai báo mảng các id trên form
	 */
	int listIDs[] = { R.id.txtFullName, R.id.txtTitle, R.id.txtDep, R.id.txtMobile, R.id.txtOtherMobile,
			R.id.txtOfficeTel, R.id.txtHomeTel, R.id.txtOfficeEmail, R.id.txtHomeEmail, R.id.txtAddress };
	/**
	 * Biến lưu giá trị phương thức chọn
	 */
	private int usingMenu = 1;// 2: Title | 3: Department

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgTitle = (ImageView) findViewById(R.id.imgTitle);
		imgDepartment = (ImageView) findViewById(R.id.ImgDepartment);
		imgTitle = (ImageView) findViewById(R.id.imgTitle);
		imgTitle.setOnClickListener(OnSelectionClick);
		imgDepartment = (ImageView) findViewById(R.id.ImgDepartment);
		imgDepartment.setOnClickListener(OnSelectionClick);
		txtFullName = (TextView) findViewById(R.id.txtFullName);
		txtTitle = (EditText) findViewById(R.id.txtTitle);
		txtDep = (EditText) findViewById(R.id.txtDep);
		// FillDataToForm needs the selected item already set in CRMCommon;
		// CamCustomer_InfoActivity sets it when it fills its own form, before opening this one.
		FillDataToForm();
	}

	/**
	 * Hiển thị thông báo chưa nhập thuộc tính bắt buộc
	 */
	@Override
	public void ShowMessageNotEenterRequire() {
		txtFullName.requestFocus();
		CRMCommon.ShowMessageBox(this, this.getResources().getString(R.string.RequireFullName));
	}

	/**
	 * Xử lý nhận kết quả trả về khi chọn trên SelectPrefix_Title_Dep
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The picker answers under CRMConstant.SelectObject, and usingMenu decides which field
		// receives ObjSystemName. For example, after a tap on the department icon usingMenu is 3,
		// so only txtDep changes and its cursor moves to the end of the new text.
		if (data != null) {
			if (requestCode == CRMConstant.SelectObject) {
				EditText txtTitle = (EditText) findViewById(R.id.txtTitle);
				EditText txtDep = (EditText) findViewById(R.id.txtDep);
				switch (usingMenu) {
				case 2: {
					txtTitle.setText(data.getExtras().getString("ObjSystemName"));
					txtTitle.setSelection(txtTitle.getText().length());
					txtTitle.requestFocus();
					break;
				}
				case 3: {
					txtDep.setText(data.getExtras().getString("ObjSystemName"));
					txtDep.setSelection(txtDep.getText().length());
					txtDep.requestFocus();
					break;
				}
				default:
					break;
				}
			}
		}
	}

	@Override
	public int SpecifyFormDetail() {
		return R.layout.camp_customer_detail;
	}

	/**
	 * Hàm khởi tạo dữ liệu cho form detail (Khởi tạo dữ liệu mặc định)
	 */
	private void FillDataToForm() {
		CampaignMember member = (CampaignMember) CRMCommon.getSelectedItem();
		// Every id in listIDs must be an EditText whose tag names a member property, since the tag
		// is the property key.
		for (int i = 0; i < this.listIDs.length; i++) {
			EditText txt = (EditText) findViewById(this.listIDs[i]);
			txt.setText(CRMCommon.getProperty(member, txt.getTag().toString()).toString());
		}
		// Reset last, after every setText above, so the freshly filled form starts with OnChange
		// false.
		CRMCommon.OnChange = false;
	}

	/**
	 * Sự kiện chọn chức danh hoặc phòng ban
	 */
	private View.OnClickListener OnSelectionClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String SelectedName = null;
			switch (v.getId()) {
			case R.id.imgTitle:

				// The tag written here is parsed into LoadType when the intent is built, so the
				// title icon sends 1 and the department icon sends 2. The current field text goes
				// along as SelectedName.
				imgTitle.setTag("1");// Title
				usingMenu = 2;
				SelectedName = txtTitle.getText().toString();
				break;
			case R.id.ImgDepartment: {
				imgDepartment.setTag("2");// Department
				usingMenu = 3;
				SelectedName = txtDep.getText().toString();
				break;
			}
			default:
				break;
			}
			Intent intent = new Intent(v.getContext(), SelectPrefix_Title_Dep.class);
			intent.putExtra("LoadType", Integer.parseInt(v.getTag().toString()));
			intent.putExtra("SelectedName", SelectedName);
			startActivityForResult(intent, CRMConstant.SelectObject);
		}
	};

	@Override
	public Object onSaveWhenEdit() {
		try {
			// Full name is the only required field. Blank or all-space input returns -1 before
			// anything is saved; otherwise the result is the service result id or -2.
			int temp = ((EditText) findViewById(R.id.txtFullName)).getText().toString().trim().length();
			if (temp < 1) {
				return -1;
			} else {
				CampaignMember member = (CampaignMember) CRMCommon.getSelectedItem();
				// The reverse of FillDataToForm: every field is copied into the shared member by
				// tag, so the request below carries the edited values.
				for (int i = 0; i < listIDs.length; i++) {
					EditText txt = (EditText) findViewById(listIDs[i]);
					CRMCommon.setProperty(member, txt.getTag().toString(), txt.getText().toString());
				}
				CRMCommon.setSelectedItem(member);
				UpdateResult results;
				// Cập nhật thông tin lead
				if (member.getLeadID() != null) {
					String request = "ContactFullName;" + member.getFullName() + ";" + "ContactTitle;"
							+ member.getTitle() + ";" + "ContactMobile;" + member.getContactMobile() + ";"
							+ "OtherContactMobile;" + member.getOtherContactMobile() + ";" + "ContactTel;"
							+ member.getContactTel() + ";" + "AccountTel;" + member.getAccountTel() + ";"
							+ "ContactEmail;" + member.getContactEmail() + ";" + "AccountEmail;"
							+ member.getEmailAddress() + ";" + "AccountAddress;" + member.getAccountAddress() + ";"
							+ "ContactDepartment;" + member.getDepartmentName();
					String contactFullName = member.getFullName().trim();
					// Splits at the last space. For "Ab Cd Ef" the index is 5, so the first name
					// is "Ab Cd" and the last name is "Ef", without the space. A name
					// with no inner space sends no first or last name.
					int indexSpace = contactFullName.lastIndexOf(" ");
					// The name was trimmed and is non-blank, so a space can't sit at index 0; this
					// test means an inner space exists.
					if (indexSpace > 0) {
						String LastName = contactFullName.substring(indexSpace + 1, contactFullName.length());
						request = request + ";" + "ContactFirstName;"
								+ contactFullName.substring(0, indexSpace) + ";" + "ContactLastName;" + LastName;
					}
					results = new CRMService().UpdateLead(member.getLeadID().toString(),
							CRMCommon.EncodeBase64(request));
				} else {
					// Cập nhật thông tin contact
					String request = "AccountObjectName;" + member.getFullName() + ";" + "ContactTitle;"
							+ member.getTitle() + ";" + "ContactMobile;" + member.getContactMobile() + ";"
							+ "OtherContactMobile;" + member.getOtherContactMobile() + ";" + "ContactHomeTel;"
							+ member.getContactTel() + ";" + "ContactOfficeTel;" + member.getAccountTel() + ";"
							+ "ContactEmail;" + member.getContactEmail() + ";" + "ContactWorkEmail;"
							+ member.getEmailAddress() + ";" + "BillingAddress;" + member.getAccountAddress() + ";"
							+ "DepartmentName;" + member.getDepartmentName();
					String contactFullName = member.getFullName().trim();
					// Same last-space split as the lead branch, sent under FirstName and LastName.
					int indexSpace = contactFullName.lastIndexOf(" ");
					if (indexSpace > 0) {
						String LastName = contactFullName.substring(indexSpace + 1, contactFullName.length());
						request = request + ";" + "FirstName;" + contactFullName.substring(0, indexSpace)
								+ ";" + "LastName;" + LastName;
					}
					results = new CRMService().UpdateAccountObject(member.getContactID().toString(),
							CRMCommon.EncodeBase64(request));
				}
				// Only a result id other than -1 counts as success. The local row is then replaced
				// by delete and create, keyed on CampaignMemberID.
				if (results.getResultID() != -1) {
					SQLDataSource datasource = new SQLDataSource(this);
					datasource.deleteCampaignMember(member.getCampaignMemberID().toString());
					datasource.createCampaignMember(member);
					new CampaignMember();
					int index = -1;
					// Finds the member's slot in the shared list by case-insensitive ID, so the
					// edited object takes the same place. Its order becomes the 1-based position:
					// index 4 gives order 5.
					for (CampaignMember m : (ArrayList<CampaignMember>) (ArrayList) CRMCommon.CampaignMembers) {
						index++;
						if (m.getCampaignMemberID().toString().toLowerCase()
								.equals(member.getCampaignMemberID().toString().toLowerCase())) {
							break;
						}
					}
					CRMCommon.CampaignMembers.remove(index);
					member.setOrder(index + 1);
					CRMCommon.CampaignMembers.add(index, member);
					CRMCommon.setSelectedItem(member);
					// CamCustomer_InfoActivity refills itself on request 102 when the returned
					// intent is non-null.
					setResult(102, new Intent());
					finish();
					return results.getResultID();
				} else {
					return -2;
				}				
			}
		} catch (Exception e) {
			// Any exception goes to CRMCommon.handleException, and the method then returns -2, as
			// for a failed service update.
			CRMCommon.handleException(e);
		}
		return -2;
	}
}
