/*
 * Edits the status and note of one campaign member, or opens in mass-edit mode when no member id
 * is passed. The campaign's statuses are read from the local database into a context menu on the
 * select button, and picking one fills the status field. On save the text is sent to the server.
 * Only a result id of 1 rewrites the local member row, records the status for the campaign,
 * returns an UpdateStatus result to the caller and closes the screen.
 */
package com.cyretro.crm.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.CampaignMemberStatus;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;

/**
 * 
 * Cap nhat trang thai khach hang cho chien dich.
 */
public class CamCustomer_NoteActivity extends FormDetailActivity
{
	
	/**
	 * Shows the member's full name from the extras, or the mass-edit caption when no member id was
	 * passed.
	 */
	TextView	txtHeader;
	
	EditText	txtCustomerStatus;
	EditText	txtUpdateNote;
	Button		btnSelectStatus;
	
	/**
	 * Member id sent with the update; it stays null in mass-edit mode, when the intent carries no
	 * CampaignMemberID.
	 */
	String		strMemberID	= null;
	
	/**
	 * Builds the status menu each time the select button asks for it: the menu resource, a custom
	 * header, then one item per status of the campaign named by the CAMPAIGNID extra, titled with
	 * the status name.
	 */
	private android.view.View.OnCreateContextMenuListener OnCreateContextMenu = new View.OnCreateContextMenuListener()
																				{
																					
																					@Override
																					public void onCreateContextMenu(
																									ContextMenu menu,
																									View v,
																									ContextMenu.ContextMenuInfo menuInfo)
																					{
																						try
																						{
																							
																							SQLDataSource datasource = new SQLDataSource(
																											v.getContext());
																							MenuInflater m = getMenuInflater();
																							
																							m.inflate(
																											R.menu.mnucam_cus_status,
																											menu);
																							View headerDialog = View
																											.inflate(
																															v.getContext(),
																															R.layout.header_dialog,
																															null);
																							TextView txtHeader = (TextView)headerDialog
																											.findViewById(R.id.txtDialogHeader);
																							txtHeader
																											.setText("Tình trạng chiến dịch");
																							menu.setHeaderView(headerDialog);
																							ArrayList<CampaignMemberStatus> lstStatus = new ArrayList<CampaignMemberStatus>();
																							lstStatus = (ArrayList<CampaignMemberStatus>)(ArrayList)datasource
																											.getCampaignStatusByCampID(getIntent()
																																			.getExtras()
																																			.getString(
																																							"CAMPAIGNID"));
																							for (CampaignMemberStatus status : lstStatus)
																							{
																								// Only the title is set, so onContextItemSelected
																								// can identify the choice only by its title text.
																								menu.add(status.getStatusName());
																							}
																							
																						}
																						catch (Exception ex)
																						{
																							// A failed lookup keeps whatever items were already
																							// added and tells the user the campaign statuses
																							// could not be loaded.
																							CRMCommon.handleException(ex);
																							CRMCommon.ShowMessageBox(
																											v.getContext(),
																											"Không lấy được tình trạng của chiến dịch.");
																						}
																						
																					}
																					
																				};
	
	private View.OnClickListener btnUpdateStatusClick = new View.OnClickListener()
													{
														
														@Override
														public void onClick(View v)
														{
															// The context menu listener is attached in onCreate,
															// so showContextMenu opens the status menu built
															// above.
															if (v == btnSelectStatus)
															{
																v.showContextMenu();
															}
														}
													};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		btnSelectStatus = (Button)findViewById(R.id.btnSelectStatus);
		btnSelectStatus.setOnClickListener(btnUpdateStatusClick);
		btnSelectStatus.setOnCreateContextMenuListener(OnCreateContextMenu);
		
		txtCustomerStatus = (EditText)findViewById(R.id.txtStatus);
		txtUpdateNote = (EditText)findViewById(R.id.txtNote);
		txtHeader = (TextView)findViewById(R.id.txtFullName);
		// A CampaignMemberID extra means a single member is edited, and the other extras prefill
		// its current values; each one is applied only when present.
		if (getIntent().getExtras().getString("CampaignMemberID") != null)
		{
			if (getIntent().getExtras().getString("Status") != null)
				txtCustomerStatus.setText(getIntent().getExtras().getString("Status"));
			if (getIntent().getExtras().getString("Note") != null)
				txtUpdateNote.setText(getIntent().getExtras().getString("Note"));
			if (getIntent().getExtras().getString("FullName") != null)
				txtHeader.setText(getIntent().getExtras().getString("FullName"));
			strMemberID = getIntent().getExtras().getString("CampaignMemberID");
		}
		else
		{
			txtHeader.setText(getResources().getString(R.string.MassEditCampCusStatus));
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Copies the chosen status name into the field, puts the cursor at its end, and sets the
		// shared OnChange flag to mark the form as edited.
		txtCustomerStatus.setText(item.getTitle());
		txtCustomerStatus.setSelection(txtCustomerStatus.length());
		CRMCommon.OnChange = true;
		return super.onContextItemSelected(item);
	}
	
	@Override
	public int SpecifyFormDetail()
	{
		return R.layout.campcustomer_note;
	}
	
	@Override
	public Object onSaveWhenEdit()
	{
		try
		{
			// The shared selected item is changed before the server call, so it holds the new text
			// even when the update is not accepted.
			CampaignMember campaignMember = (CampaignMember)CRMCommon.getSelectedItem();
			campaignMember.setStatusName(txtCustomerStatus.getText().toString());
			campaignMember.setDescription(txtUpdateNote.getText().toString());
			CRMCommon.setSelectedItem(campaignMember);
			UpdateResult res = null;
			// Fields go out as name;value pairs joined by semicolons and then Base64-encoded; for
			// status Called and note ok the text is StatusName;Called;Description;ok.
			String json = "StatusName;" + txtCustomerStatus.getText().toString() + ";Description;"
							+ txtUpdateNote.getText().toString();
			try
			{
				CRMService crmService = new CRMService();
				
				res = crmService.UpdateCampaignMember(strMemberID, CRMCommon.EncodeBase64(json));
			}
			catch (Exception ex)
			{
				CRMCommon.handleException(ex);
				CRMCommon.ShowMessageBox(this, getResources().getString(R.string.msgErrorProcessing));
			}
			// A null result, which happens when the call threw, or any result id other than 1
			// skips the local write and returns -2.
			if (res != null && res.getResultID() == 1)
			{
				SQLDataSource datasource = new SQLDataSource(this);
				// The local row is replaced by deleting it and creating it again from the edited
				// object.
				datasource.deleteCampaignMember(campaignMember.getCampaignMemberID().toString());
				datasource.createCampaignMember(campaignMember);
				if (txtCustomerStatus != null && txtCustomerStatus.getText().toString().trim().length() > 0)
				{
					datasource.createCampaignStatus(campaignMember.getCampaignID().toString(), txtCustomerStatus
									.getText().toString().trim());
				}
				Intent data = new Intent();
				// massdit false tells the caller this was a single-member update.
				data.putExtra("massdit", false);
				setResult(CRMConstant.UpdateStatus, data);
				this.finish();
				return 1;
			}
			else
				return -2;
		}
		catch (Exception ex)
		{
			CRMCommon.handleException(ex);
		}
		return -2;
	}
	
}
