/*
 * Edits one sales opportunity taken from CRMCommon's selected item. onCreate binds the form views,
 * and FillDataToFrom copies the opportunity into them, loads the cached win/lost reasons and
 * selects its sale process. The process listener then loads that process's stages, and the stage
 * listener sets the probability and shows or hides the reason row. Origin, type, win/lost reasons
 * and product category are chosen in child activities, and onActivityResult writes each answer
 * back as display text plus an ID list in the view's tag. onSaveData runs Check_Change before the
 * base save, and onSaveWhenEdit sends a Base64 "key;value" string to CRMService, then replaces the
 * local SQLite row and the selected item.
 */
package com.cyretro.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.common.DatePickerFragment;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.framework.MISASpinner;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OriginOpp;
import com.cyretro.crm.model.ReasonWinLost;
import com.cyretro.crm.model.RequiredFieldConfig;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.model.SaleStage;
import com.cyretro.crm.model.TypeOpp;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.order.ParseJson;
import com.cyretro.crm.selection.SelectProCategoryActivity;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.json.JSONException;
import org.odata4j.core.Guid;

public class OppDetailActivity extends FormDetailActivity {
	/**
	 * edReason, edOrigin and edTypeOpp show names as text and keep their IDs in the view tag;
	 * Check_Change and onSaveWhenEdit read the tags.
	 */
	EditText txtAmount, txtProbability, txtExpectedDate,
			edReason, edOrigin, edTypeOpp;
	TextView txtHeader;
	private TextView txtNote;
	MISASpinner spProcess, spStage;
	Opportunity opp;
	private List<TypeOpp> typeOppListSelected;
	SpinnerProcess proAdapter;
	SpinnerStage stAdapter;
	/**
	 * Stays true until the first stage selection, so that selection shows the opportunity's saved
	 * probability instead of the stage's default rate.
	 */
	Boolean isFirstLoad = true;
	/**
	 * Set only when the product category picker is opened. Check_Change starts CRMCommon.OnChange
	 * from it because the category is not among the fields it compares.
	 */
	private boolean isChange = false;

	LinearLayout lnReason;

	/**
	 * All win/lost reasons parsed from the cache in FillDataToFrom; their select flags record
	 * which ones are currently chosen.
	 */
	private List<ReasonWinLost> lsReasonWinLost;

	/**
	 * Opens the origin picker with the current origin ID taken from the tag, and its answer
	 * returns under ACTION_ORIGIN_OPP. Any exception, such as a null tag, is caught, and the tap
	 * then does nothing.
	 */
	private OnClickListener OriginOppClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				CRMCommon.hideSoftInputFromWindow(v);
				Intent intent = new Intent(OppDetailActivity.this,
						OriginOppActivity.class);
				String originOppId = edOrigin.getTag().toString();
				intent.putExtra("OriginOppOrTypeOpp", false);
				intent.putExtra("OriginOppID", originOppId);
				startActivityForResult(intent, CRMConstant.ACTION_ORIGIN_OPP);
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Opens the type picker with the current type IDs from the tag, and its answer returns under
	 * ACTION_TYPE_OPP.
	 */
	private OnClickListener TypeOppClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CRMCommon.hideSoftInputFromWindow(v);
			Intent intent = new Intent(OppDetailActivity.this,
					TypeOppActivity.class);
			intent.putExtra("OriginOppOrTypeOpp", false);
			intent.putExtra("TypeOppID", edTypeOpp.getTag().toString().trim());
			startActivityForResult(intent, CRMConstant.ACTION_TYPE_OPP);

		}
	};

	/**
	 * Opens the win/lost reason picker with the reasons that apply to the current probability, and
	 * its answer returns under ACTION_WIN_LOST.
	 */
	public OnClickListener ReasonWinLostClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CRMCommon.hideSoftInputFromWindow(v);
			Intent intent = new Intent(OppDetailActivity.this,
					ReasonWinLostActivity.class);
			List<ReasonWinLost> lsSelectReasonWL = new ArrayList<ReasonWinLost>();
			// The field holds a percentage, so 100 becomes 1.0 and 0 becomes 0.0 here. Empty or
			// non-numeric text throws before the picker opens.
			Double probability = Double.valueOf(txtProbability.getText()
					.toString()) / 100;

			// When a reason is already shown, the existing select flags are kept so the picker
			// opens with them checked. Otherwise every passed reason is unchecked first.
			if (edReason.getText() != null
					&& edReason.getText().toString().trim().length() > 0) {
				for (ReasonWinLost reason : lsReasonWinLost) {
					// Only reasons whose type compares unequal to the probability fraction are
					// passed on.
					if (reason.getWinLostReasonType() != probability)
						lsSelectReasonWL.add(reason);
				}
			} else {
				// bo chon cac ly do khi chua co ly do nao
				for (ReasonWinLost reason : lsReasonWinLost) {
					if (reason.getWinLostReasonType() != probability) {
						reason.setSelect(false);
						lsSelectReasonWL.add(reason);
					}
				}
			}

			// The filtered list is passed to the picker as JSON.
			intent.putExtra("ReasonWinLost", new Gson()
					.toJson(lsSelectReasonWL));
			startActivityForResult(intent, CRMConstant.ACTION_WIN_LOST);
		}

	};

	/**
	 * Full list of opportunity types, fetched once when the activity object is built.
	 * setCategoryOpp matches the opportunity against it.
	 */
	private List<TypeOpp> typeOppList = OpportinityBussiness
			.getTypeOppListFull();

	private EditText txtProductCategory;
	private LinearLayout lnProductCategory;

	/**
	 * Returns the layout resource that the base form uses for the detail body.
	 */
	@Override
	public int SpecifyFormDetail() {

		return R.layout.opportunity_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtAmount = (EditText) findViewById(R.id.txtAmount);
		txtProbability = (EditText) findViewById(R.id.txtProbability);

		txtExpectedDate = (EditText) findViewById(R.id.txtExpectDate);
		txtHeader = (TextView) findViewById(R.id.txtOppName);
		txtNote = (TextView) findViewById(R.id.txtNote);
		spProcess = (MISASpinner) findViewById(R.id.spProcess);
		spStage = (MISASpinner) findViewById(R.id.spStage);
		spProcess.setPrompt(getResources().getString(R.string.SelectProcess));
		spStage.setPrompt(getResources().getString(R.string.SelectStage));
		// The listeners are attached before FillDataToFrom, so the process selection made there
		// goes on to load the stages and set the probability.
		spProcess.setOnItemSelectedListener(onItemProcessSelected);
		spStage.setOnItemSelectedListener(onItemStageSelected);
		txtExpectedDate.setOnClickListener(OppDetailClick);
		// danh muc san pham
		lnProductCategory = (LinearLayout) findViewById(R.id.lnProductCategory);
		lnProductCategory.setOnClickListener(OppDetailClick);
		txtProductCategory = (EditText) findViewById(R.id.txtProductCategory);

		edReason = (EditText) findViewById(R.id.edReason);
		lnReason = (LinearLayout) findViewById(R.id.lnReason);
		edOrigin = (EditText) findViewById(R.id.edRoot);
		edTypeOpp = (EditText) findViewById(R.id.edTypeOpp);
		// Runs after every view is bound, because it writes into all of them.
		FillDataToFrom();
		// The delete button is shown only with delete permission on "BU_Opportunity".
		if (CRMRoleObject.getDeletePermission("BU_Opportunity")) {
			CRMCommon.setVisible(btnDelete, true);
		} else {
			CRMCommon.setVisible(btnDelete, false);
		}
	}

	/**
	 * Applies the picker's answer. With null it clears the reason, and with an empty list it
	 * leaves the field unchanged. Otherwise it shows the names and stores the IDs, then updates
	 * the select flags on the full list.
	 */
	public void updateReasonWinLost(List<ReasonWinLost> lsReasonWinLost) {
		StringBuilder strReasonWinLostName = new StringBuilder();
		StringBuilder strReasonWinLostID = new StringBuilder();

		if (lsReasonWinLost == null) {
			edReason.setText("");
			edReason.setTag("");
			return;
		}

		if (!lsReasonWinLost.isEmpty()) {
			// The ID string starts with a comma, so IDs A and B give ",A,B,".
			strReasonWinLostID.append(",");
		} else {
			return;
		}

		for (ReasonWinLost reasonWinLost : lsReasonWinLost) {
			strReasonWinLostName
					.append(reasonWinLost.getWinLostReasonName() + "; ");
			strReasonWinLostID
					.append(reasonWinLost.getWinLostReasonID() + ",");
		}

		// cap nhat lai select
		for (ReasonWinLost reasonWinLost : this.lsReasonWinLost) {
			reasonWinLost.setSelect(false);
			if (!lsReasonWinLost.isEmpty()) {
				if (strReasonWinLostID.toString().contains(
						reasonWinLost.getWinLostReasonID())) {
					reasonWinLost.setSelect(true);
				}
			}
		}

		// Drops the trailing "; ", so "X; Y; " becomes "X; Y".
		edReason.setText(strReasonWinLostName.substring(0,
				strReasonWinLostName.length() - 2));

		// The tag holds the StringBuilder itself, and readers call toString on it.
		edReason.setTag(strReasonWinLostID);
	}

	@Override
	public void onBackPressed() {
		// Runs before leaving so that CRMCommon.OnChange reflects any unsaved edit.
		Check_Change();
		super.onBackPressed();
	}
	
	/**
	 * Sets CRMCommon.OnChange to true when any compared field differs from the selected
	 * opportunity; otherwise it stays at isChange.
	 */
	private void Check_Change(){
		
		CRMCommon.OnChange = isChange;
		// kiem tra thay doi
		Opportunity tempOpp = (Opportunity) CRMCommon.getSelectedItem();
		
		// Thousands separators are stripped before parsing, so "1,500,000" compares as 1500000.0
		// against the stored amount.
		Double origAmount = Double.valueOf(tempOpp.getAmount().toString());
		Double amount = Double.valueOf(txtAmount.getText().toString().replaceAll(",",""));
		
		Double origProbability = Double.valueOf(tempOpp.getProbability().toString());
		// The stored probability is a fraction, so a field value of 30 compares as 0.3.
		Double probability = Double.valueOf(txtProbability.getText().toString()) / 100;
		
		String expectedDate = CRMCommon.GetDateStringFromLocalDateTime(tempOpp.getExpectedDate());
		
		String oriNote = tempOpp.getDescription();
		if(oriNote == null)
			oriNote= "";
		
		// Reasons are compared only while the reason row is visible. When it is hidden, both
		// values stay "".
		String OrigReason = "";
		if(lnReason.getVisibility() == View.VISIBLE)
			OrigReason = tempOpp.getReasonWinLost().trim().replaceAll(";", "");
		String Reason  = "";
		if(lnReason.getVisibility() == View.VISIBLE && edReason.getText() != null && edReason.getText().toString().trim().length() > 0 
				&& edReason.getTag() != null && edReason.getTag().toString().length() > 0
			)
			Reason = edReason.getTag().toString().trim().replaceAll(",", "");

		// Origin and type IDs are compared the same way: ";" is stripped from the stored value and
		// "," from the tag.
		String Origin = tempOpp.getOriginID().trim().replace(";", "");
		String OriginOpportunity= "";
		if(edOrigin.getTag() != null && edOrigin.getTag().toString().length() > 0)
			OriginOpportunity = edOrigin.getTag().toString().trim().replace(",", "");

		String OpportunityType = tempOpp.getOpportunityCategoryListID().trim().replace(";", "");
		String TypeOpportunity = "";
		if(edTypeOpp.getTag() != null && edTypeOpp.getTag().toString().length() > 0)
			TypeOpportunity= edTypeOpp.getTag().toString().trim().replace(",", "");
		
		String NewExpectedDate = "";
		if(txtExpectedDate.getText() != null && txtExpectedDate.getText().length() > 0)
			NewExpectedDate = txtExpectedDate.getText().toString().trim();
		
		String NewNote = "";
		if(txtNote.getText() != null && txtNote.getText().length() > 0)
			NewNote=  txtNote.getText().toString().replaceAll(";", "").trim();
		
		// Any single difference is enough to mark the form as changed.
		if(
			// check all data
				(!amount.equals(origAmount)) ||
				(!origProbability.equals(probability) )||
				(!expectedDate.equals(NewExpectedDate))
				|| (!oriNote.equals(NewNote))
				||(!Reason.equals(OrigReason))
				|| (!Origin.equals(OriginOpportunity))
				|| (!OpportunityType.equals(TypeOpportunity)
					)
			)
			CRMCommon.OnChange = true;
	}

	/**
	 * Hiển thị thông tin lên form
	 */
	private void FillDataToFrom() {
		// Does nothing when no opportunity is selected. Otherwise it keeps the selected item in
		// opp, which every listener and the save path then modify.
		Opportunity opportunity = null;
		if (CRMCommon.getSelectedItem() != null) {
			opportunity = (Opportunity) CRMCommon.getSelectedItem();
			this.opp = opportunity;
			// danh muc san pham
			if (opportunity.getInventoryCategoryName() != null)
				txtProductCategory.setText(opportunity
						.getInventoryCategoryName());
			CRMCommon.selectedProcessID = opportunity.getSaleProcessID();
			CRMCommon.selectedProcessID = opportunity.getOpportunityStageID();
			// mo ta
			txtNote.setText(opportunity.getDescription());
			txtHeader.setText(opportunity.getOpportunityName().toString());
			txtAmount.setText(opportunity.getAmount().toString());
			// The reason list comes from cached JSON. If parsing fails, the stack trace is printed
			// and showReasonOnUI runs with whatever list was there before.
			String jsonReason = CRMCache.getSingleton().getString(
					"ReasonWinLost");

			if (jsonReason != null) {
				try {
					lsReasonWinLost = new ParseJson()
							.jsonToWinlostReason(jsonReason);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Hiển thị
				showReasonOnUI();
			}

			// nguon co hoi
			edOrigin.setText(opportunity.getOriginName());
			// The origin tag holds the origin ID, which onSaveWhenEdit sends as OriginID.
			edOrigin.setTag(opportunity.getOriginID());

			edOrigin.setOnClickListener(OriginOppClick);

			typeOppListSelected = OpportinityBussiness.getTypeOpp(
					opportunity, typeOppList);

			setCategoryOpp();
			edTypeOpp.setOnClickListener(TypeOppClick);

			// The text uses the display format. The tag uses the English format that
			// onSaveWhenEdit parses and sends, and it is set only when a date exists.
			txtExpectedDate.setText(CRMCommon
					.GetDateStringFromLocalDateTime(opportunity
							.getExpectedDate()));
			if (opportunity.getExpectedDate() != null)
				txtExpectedDate.setTag(CRMCommon
						.GetDateStringFromLocalDateTimeEn(opportunity
								.getExpectedDate()));
			// Shows the stored fraction as it is. The first stage selection replaces it with the
			// value multiplied by 100.
			txtProbability.setText(opportunity.getProbability().toString());

			// cap nhat process
			SQLDataSource ds = new SQLDataSource(this);
			// Sale processes are read from the local SQLite store.
			ArrayList<Object> listSP = ds.getAllSalesProcess(0);
			proAdapter = new SpinnerProcess(this);
			proAdapter.setListItem(listSP);
			spProcess.setAdapter(proAdapter);

			// Finds the index of the opportunity's process. If none matches, no selection is made
			// here.
			int i = 0;
			for (SaleProcess object : (List<SaleProcess>) (List<?>) listSP) {
				if (object.getSaleProcessID()
						.equals(opportunity.getSaleProcessID())) {
					spProcess.setSelection(i);
					break;
				}
				i++;
			}
			// an hoac hien reason winlost
			setVisibilityReason();
		} else
			return;

	}

	/**
	 * Shows the opportunity's types as "Name1; Name2" and stores their MISACode values in the tag,
	 * for example "1,2,". With no types, both text and tag are cleared.
	 */
	private void setCategoryOpp() {
		typeOppListSelected = OpportinityBussiness.getTypeOpp(this.opp,
				typeOppList);
		if (typeOppListSelected != null && !typeOppListSelected.isEmpty()) {
			StringBuilder nameBuilder = new StringBuilder();
			StringBuilder idBuilder = new StringBuilder();
			for (TypeOpp typeOpp : typeOppListSelected) {
				nameBuilder.append(typeOpp.getDictionaryCategoryName() + "; ");
				idBuilder.append(typeOpp.getMISACode() + ",");
			}
			edTypeOpp
					.setText(nameBuilder.toString().substring(
							0,
							nameBuilder.toString().length() - 2));
			edTypeOpp.setTag(idBuilder);

		} else {
			edTypeOpp.setTag("");
			edTypeOpp.setText("");
		}
	}

	// loc danh sach reason
	protected void showReasonOnUI() {
		// Sorts the cached reasons and marks as selected each one whose ID occurs as a substring
		// of the opportunity's stored reason string. The joined names and IDs are then shown.
		if (lsReasonWinLost != null) {
			final StringBuilder strReasonWinLostName = new StringBuilder();
			final StringBuilder strReasonWinLostID = new StringBuilder();
			OpportinityBussiness.sortListReason(lsReasonWinLost);
			for (ReasonWinLost reasonWinLost : lsReasonWinLost) {
				if (opp.getReasonWinLost() != null
						&& opp.getReasonWinLost().contains(
								reasonWinLost.getWinLostReasonID().toString())) {
					strReasonWinLostName.append(reasonWinLost
							.getWinLostReasonName() + "; ");
					strReasonWinLostID.append(reasonWinLost
							.getWinLostReasonID() + ",");

					// cap nhat lai select
					reasonWinLost.setSelect(true);
				}
			}
			// View updates are posted to the UI thread. The click listener is attached even when
			// no reason matched, and the text and tag are set only when one did.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					edReason.setOnClickListener(ReasonWinLostClick);
					if (strReasonWinLostName.toString().length() > 0) {
						edReason.setText(strReasonWinLostName.substring(0,
								strReasonWinLostName.length() - 2));
						edReason.setTag(strReasonWinLostID);
					}
				}
			});

		}

	}

	/**
	 * Handles a process selection by loading that process's stages into a new stage adapter and
	 * selecting the opportunity's current stage.
	 */
	private OnItemSelectedListener onItemProcessSelected = new OnItemSelectedListener() {
		public void onNothingSelected(AdapterView<?> parent) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Hides the check icon on the row view of the chosen item.
			ImageView img = (ImageView) view.findViewById(R.id.imgCheckStage);
			img.setVisibility(View.INVISIBLE);
			// The chosen process ID is also written to the shared CRMCommon.selectedProcessID.
			CRMCommon.selectedProcessID = ((SaleProcess) proAdapter.getItem(position))
					.getSaleProcessID();
			SQLDataSource ds = new SQLDataSource(view.getContext());
			ArrayList<Object> listSP = ds.getAllSaleStage(((SaleProcess) proAdapter.getItem(
					position)).getSaleProcessID().toString());
			// opp takes the new process at once, so the next save sends it as SaleProcessID.
			opp.setSaleProcessID(Guid.fromString(((SaleProcess) proAdapter.getItem(position))
					.getSaleProcessID().toString()));
			stAdapter = new SpinnerStage(view.getContext());
			stAdapter.setListItem(listSP);
			spStage.setAdapter(stAdapter);

			int i = 0;
			// Selecting the matching stage triggers onItemStageSelected.
			for (SaleStage object : (List<SaleStage>) (List<?>) listSP) {
				if (object.getSaleStageID().equals(opp.getOpportunityStageID())) {
					spStage.setSelection(i);
					break;
				}
				i++;
			}
		}
	};
	/**
	 * Stage chosen in the spinner but not yet saved. onSaveWhenEdit copies it into opp.
	 */
	Guid opportunityStageID = null;
	/**
	 * Handles a stage selection: records the pending stage, sets the probability percentage,
	 * updates the reason row and clears the reason when the stage changed.
	 */
	private OnItemSelectedListener onItemStageSelected = new OnItemSelectedListener() {
		public void onNothingSelected(AdapterView<?> parent) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// opp's stage ID changes only on save, so this compares against the saved stage rather
			// than the previously picked one.
			String oldStageID = opp.getOpportunityStageID().toString();
			ImageView img = (ImageView) view.findViewById(R.id.imgCheckStage);
			img.setVisibility(View.INVISIBLE);
			SaleStage item = (SaleStage) stAdapter.getItem(position);
			opportunityStageID = item.getSaleStageID();
			String NewStageID = item.getSaleStageID().toString();
			opp.setOpportunityStageName(item.getSaleStageName());
			CRMCommon.selectedStageID = item.getSaleStageID();
			Double rate;
			// The first call keeps the saved probability, for example 0.3 shown as 30.0. Later
			// calls use the stage's completion rate.
			if (isFirstLoad) {
				rate = Double.valueOf(opp.getProbability().toString()) * 100;
				isFirstLoad = false;
			} else
				rate = Double.valueOf(item.getRateComplete().toString()) * 100;

			// Because the text is Double.toString, it reads "30.0" rather than "30", which is why
			// later parsing goes through Double.valueOf.
			txtProbability.setText(rate.toString());
			setVisibilityReason();
			// Moving to a different stage discards the chosen reasons, since they belong to the
			// old outcome.
			if (!NewStageID.equals(oldStageID))
				edReason.getText().clear();
		}
	};

	/**
	 * Routes taps on the expected date to a date picker and taps on the product category row to
	 * the category picker.
	 */
	private OnClickListener OppDetailClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txtExpectDate:
				// The picker is given the date EditText to write the chosen date into.
				DatePickerFragment newFragment = new DatePickerFragment(
						txtExpectedDate);
				newFragment.show(getSupportFragmentManager(), "datePicker");
				break;
			// danh muc san pham
			case R.id.lnProductCategory:
				// Marks the form as changed, because Check_Change does not compare the category.
				isChange = true;
				getSharedPreferences("InventoryCategory", Context.MODE_PRIVATE);
				Intent intentcategory = new Intent(v.getContext(),
						SelectProCategoryActivity.class);
				// The current category ID is sent under the key "SelectedName", or "" when there
				// is none.
				if (opp.getInventoryCategoryID() != null)
					intentcategory.putExtra("SelectedName", opp
							.getInventoryCategoryID().toString());
				else
					intentcategory.putExtra("SelectedName", "");
				startActivityForResult(intentcategory, CRMConstant.SelectInventoryCategory);
				break;

			}
		}
	};

	/**
	 * Returns the server's result ID on success, -2 when the service returns null or -1, and -1
	 * when an exception is thrown.
	 */
	@Override
	public Object OnDelete() {
		try {
			CRMService service = new CRMService();
			String opportunityID = opp.getOpportunityID().toString();
			UpdateResult result = service.DeleteOpportunity(opportunityID);
			// The local SQLite row is removed only after the server confirms the delete.
			if (result != null && result.getResultID() != -1) {
				SQLDataSource ds = new SQLDataSource(this);
				ds.deleteOpportunity(opportunityID);
				return result.getResultID();
			} else
				return -2;

		} catch (Exception e) {
			CRMCommon.handleException(e);
			return -1;
		}

	}

	/**
	 * Checks the origin, type and win/lost reason against the required-field configuration. It
	 * shows a message and returns false at the first empty required field.
	 */
	@Override
	protected boolean checkValidateData() {
		List<RequiredFieldConfig> lsRequiredFieldConfigs = OpportinityBussiness
				.getRequireConfig();
		// With no configuration, nothing is required.
		if (lsRequiredFieldConfigs == null) {
			return true;
		}
		// origin
		if (OpportinityBussiness.isRequireOrigin(lsRequiredFieldConfigs)) {
			if (edOrigin.getText().toString().length() == 0) {
				CRMCommon.ShowNotifation(this,
						getString(R.string.msgconfirmOriginOpp));
				return false;
			}
		}
		// typeOpp
		if (OpportinityBussiness.isRequireTypeOpp(lsRequiredFieldConfigs)) {
			if (edTypeOpp.getText().toString().length() == 0) {
				CRMCommon.ShowNotifation(this,
						getString(R.string.msgconfirmTypeOpp));
				return false;
			}
		}
		// reasonWinLost
		if (lnReason.getVisibility() == View.VISIBLE) {
			if (OpportinityBussiness
					.isRequireWinlostReason(lsRequiredFieldConfigs)) {
				if (edReason.getText().toString().length() == 0) {
					CRMCommon.ShowNotifation(this,
							getString(R.string.msgconfirmReasonWinLost));
					return false;
				}
			}
		}
		return true;
	}
	// cap nhat chuc nang
	@Override
	public void onSaveData(final View vIew) {
		
		// Updates CRMCommon.OnChange before the base class saves.
		Check_Change();
		
		super.onSaveData(vIew);
	}

	/**
	 * Builds the update string, sends it to the server and mirrors the saved values into opp and
	 * the local store. Returns the result ID, or -2 on any failure.
	 */
	@Override
	public Object onSaveWhenEdit() {
		try {
			
			String params = "";
			// Applies the stage picked in the spinner, which until now lives only in
			// opportunityStageID.
			if (opportunityStageID != null)
				opp.setOpportunityStageID(opportunityStageID);
			// Pairs are joined with ";", for example
			// "SaleProcessID;<id>;OpportunityStageID;<id>;InventoryCategoryID;". An empty value
			// clears that field.
			params = "SaleProcessID;" + opp.getSaleProcessID().toString()
					+ ";OpportunityStageID;"
					+ opp.getOpportunityStageID().toString();

			if (opp.getInventoryCategoryID() != null
					&& opp.getInventoryCategoryID().toString().trim().length() > 0) {
				params += ";InventoryCategoryID;"
						+ opp.getInventoryCategoryID().toString();

			} else {
				params += ";InventoryCategoryID;";
			}

			// Reasons are sent only at 0% or 100%. The length check comes first, so empty text
			// never reaches isStageSuccessOrFail, which would throw on it.
			if (txtProbability.getText().toString().trim().length() > 0 && isStageSuccessOrFail()) {
				if (edReason.getTag() != null
						&& edReason.getTag().toString().trim().length() > 0) {
					params += ";ReasonWinLost;"
							+ edReason.getTag().toString().trim();

					// opp keeps the comma form of the tag, for example ",A,B,".
					opp.setReasonWinLost(edReason.getTag().toString());
				} else {
					params += ";ReasonWinLost;";

					opp.setReasonWinLost("");
				}
			}
			// rootOppID
			if (edOrigin.getText() != null
					&& edOrigin.getText().toString().trim().length() > 0) {
				params += ";OriginID;" + edOrigin.getTag().toString().trim();
				opp.setOriginID(edOrigin.getTag().toString());
				opp.setOriginName(edOrigin.getText().toString());
			} else {
				params += ";OriginID;";
				opp.setOriginID("");
				opp.setOriginName("");
			}

			// TypeOppID
			if (edTypeOpp.getText() != null
					&& edTypeOpp.getText().toString().trim().length() > 0) {
				params += ";OpportunityCategoryListID;"
						+ edTypeOpp.getTag().toString().trim();
				// The local copy stores type IDs with ";" separators, so "1,2," becomes "1;2;".
				opp.setOpportunityCategoryListID(edTypeOpp.getTag().toString()
						.replaceAll(",", ";"));
				opp.setOpportunityCategoryListName(edTypeOpp.getText()
						.toString());

			} else {
				params += ";OpportunityCategoryListID;";
				opp.setOpportunityCategoryListID("");
				opp.setOpportunityCategoryListName("");
			}

			if (txtProbability.getText() != null
					&& txtProbability.getText().toString().trim().length() > 0) {
				// Converts the percentage back to a fraction: "30.0" gives 0.3.
				Double probability = Double.valueOf(txtProbability.getText()
						.toString()) / 100;
				params += ";Probability;" + probability.toString();

				opp.setProbability(probability.toString());
			} else
				opp.setProbability(0);

			if (txtExpectedDate.getText() != null
					&& txtExpectedDate.getText().toString().trim().length() > 0) {
				// Sends the English-format tag and parses the same string with the Date(String)
				// constructor for the local copy. The date is skipped when the text is empty.
				params += ";ExpectedDate;" + txtExpectedDate.getTag().toString();

				opp.setExpectedDate(new LocalDateTime(new Date(txtExpectedDate
						.getTag().toString())));
			}

			if (txtAmount.getText() != null
					&& txtAmount.getText().toString().trim().length() > 0) {
				// Thousands separators are stripped, so "1,500,000" is sent as "1500000".
				params += ";Amount;"
						+ txtAmount.getText().toString().replaceAll(",", "");

				opp.setAmount(txtAmount.getText().toString()
						.replaceAll(",", ""));
			} else
				opp.setProbability(0);
			
			if (txtNote.getText() != null
					&& txtNote.getText().toString().trim().length() > 0) {
				// Commas are removed from the note before it is sent and stored.
				params += ";Description;"
						+ txtNote.getText().toString().replaceAll(",", "");
				opp.setDescription(txtNote.getText().toString().replaceAll(",", ""));
			}
			CRMService service = new CRMService();
			// The whole "key;value" string is Base64-encoded as one parameter.
			params = CRMCommon.EncodeBase64(params);
			UpdateResult result = service.UpdateOpportunity(opp.getOpportunityID().toString(), params);
			// Any result other than -1 counts as success. A null result throws, and the catch also
			// returns -2.
			if (result.getResultID() != -1) {

				// gan lai modify name de dong bo lai local
				opp.setModifiedDate(new LocalDateTime());
				opp.setModifiedBy(CRMCommon.getStringFromCache("code1"));
				// gan lai expected revenue
				Double expected_revenue = Double.valueOf(opp.getProbability()
						.toString()) * Double.valueOf(opp.getAmount().toString());
				opp.setExpectedRevenue(expected_revenue);
				
				opp.setDescription(txtNote.getText().toString().replaceAll(";", ","));
				
				SQLDataSource ds = new SQLDataSource(this);
				// Deleting and then recreating the row replaces the local copy with the edited
				// one.
				ds.deleteOpportunity(opp.getOpportunityID().toString());
				ds.createOpportunity(opp);

				if (opp.getInventoryCategoryID() != null)
					CRMCommon.InventoryCategoryID = opp
							.getInventoryCategoryID().toString();
				else
					CRMCommon.InventoryCategoryID = null;

				// Makes the edited object the selected item for screens opened afterwards.
				CRMCommon.setSelectedItem(opp);

				return result.getResultID();
			}
			return -2;
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return -2;

		}

	}

	/**
	 * After a successful save in edit mode, returns result code 102 with update=true and closes
	 * the form.
	 */
	@Override
	protected void processAfterSave(Object obj) {
		super.processAfterSave(obj);

		if (CRMCommon.OnEdit == true) {
			Intent intent = new Intent();
			intent.putExtra("update", true);
			setResult(102, intent);
			finish();
		}
	}

	/**
	 * After a delete, returns result code 102 with update=false and closes the form.
	 */
	@Override
	protected void processAfterDelete(Object obj) {
		Intent intent = new Intent();
		intent.putExtra("update", false);
		setResult(102, intent);
		finish();
	}

	/**
	 * Writes each child picker's answer back into the form. Any parse or format error in a branch
	 * is caught and passed to CRMCommon.handleException.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent extras) {
		switch (requestCode) {
		case CRMConstant.SelectInventoryCategory:

			try {
				SharedPreferences InventoryCategory = getSharedPreferences(
						"InventoryCategory", Context.MODE_PRIVATE);
				// The category answer is used only when the result code equals the same constant
				// as the request code.
				if (resultCode == CRMConstant.SelectInventoryCategory) {
					if (extras != null) {
						// A missing or empty category ID clears the stored preference, the field
						// and opp's category.
						if (extras.getExtras().getString(
								"inventorycategoryid") == null
								|| extras.getExtras().getString(
										"inventorycategoryid").length() <= 0) {
							InventoryCategory.edit();
							SharedPreferences.Editor editor = InventoryCategory
									.edit();
							editor.remove("inventorycategoryid");
							editor.remove("inventorycategoryname");
							editor.commit();
							txtProductCategory.setText("");
							opp.setInventoryCategoryID(null);
							opp.setInventoryCategoryName(null);
						} else {
							InventoryCategory.edit();
							SharedPreferences.Editor editor = InventoryCategory
									.edit();
							editor.remove("inventorycategoryid");
							editor.remove("inventorycategoryname");

							// Stores the chosen category in the "InventoryCategory" preferences,
							// shows its name and sets it on opp.
							editor.putString("inventorycategoryid", extras
									.getExtras().getString(
											"inventorycategoryid"));
							editor.putString("inventorycategoryname", extras
									.getExtras().getString(
											"inventorycategoryname"));
							editor.commit();
							txtProductCategory.setText(extras.getExtras()
									.getString("inventorycategoryname"));
							// A malformed ID makes Guid.fromString throw, and the exception is
							// caught below.
							opp.setInventoryCategoryID(Guid.fromString(extras
									.getExtras().getString(
											"inventorycategoryid")));
							opp.setInventoryCategoryName(extras.getExtras()
									.getString("inventorycategoryname"));
						}

					} else {
						InventoryCategory.edit();
						SharedPreferences.Editor editor = InventoryCategory
								.edit();
						editor.remove("inventorycategoryid");
						editor.remove("inventorycategoryname");
						editor.commit();
						txtProductCategory.setText("");
						opp.setInventoryCategoryID(null);
						opp.setInventoryCategoryName(null);
					}

				}

			} catch (Exception ex) {
				CRMCommon.handleException(ex);

			}
			break;
		// Origin answers are JSON. The UNSELECT value turns into null, which clears the origin.
		case CRMConstant.ACTION_ORIGIN_OPP:
			try {
				if (extras != null) {
					if (extras.getExtras().getString("OriginOpp") != null) {
						String strObject = extras.getExtras().getString(
								"OriginOpp");
						OriginOpp origin = null;
						if (!strObject
								.equalsIgnoreCase(CRMConstant.UNSELECT)) {
							origin = new Gson().fromJson(strObject,
									OriginOpp.class);
						} else {
							origin = null;
						}
						updateOrgOpp(origin);
					}

				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}

			break;
		// An empty type string becomes null, which clears the type field.
		case CRMConstant.ACTION_TYPE_OPP:

			try {

				if (extras != null) {
					if (extras.getExtras().getString("TypeOpp") != null) {
						String jsonTypeOpp = extras.getExtras().getString(
								"TypeOpp");
						List<TypeOpp> lsTypeOpp = null;
						if (!jsonTypeOpp.equals(""))
							lsTypeOpp = new ParseJson().jsonToTypeOpp(

									jsonTypeOpp);
						updateTypeOpp(lsTypeOpp);
					}

				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}

			break;
		// An empty reason string becomes null, which makes updateReasonWinLost clear the field.
		case CRMConstant.ACTION_WIN_LOST:

			try {

				if (extras != null) {
					if (extras.getExtras().getString("ReasonWinLost") != null) {
						String jsonReasonWinLost = extras.getExtras()
								.getString("ReasonWinLost");
						List<ReasonWinLost> lsReasonWinLost = null;
						if (!jsonReasonWinLost.equals(""))
							lsReasonWinLost = new ParseJson()
									.jsonToWinlostReason(jsonReasonWinLost);
						updateReasonWinLost(lsReasonWinLost);
					}

				}

			} catch (Exception e) {
				CRMCommon.handleException(e);
			}

			break;
		}

	}

	/**
	 * With null, clears both the text and the tag. Otherwise shows the origin name and keeps its
	 * ID in the tag.
	 */
	private void updateOrgOpp(OriginOpp origin) {
		if (origin != null) {
			edOrigin.setText(origin.getOriginName());
			edOrigin.setTag(origin.getOriginID());
		} else {
			edOrigin.getText().clear();
			edOrigin.setTag("");
		}
	}

	/**
	 * Joins the returned types into names and an ID string. A null or empty list clears the field,
	 * and the list is kept in typeOppListSelected.
	 */
	private void updateTypeOpp(List<TypeOpp> lstypeopp) {
		StringBuilder strTypeName = new StringBuilder();
		StringBuilder strTypeID = new StringBuilder();
		if (lstypeopp == null) {
			edTypeOpp.getText().clear();
			edTypeOpp.setTag("");
		} else {
			for (TypeOpp typeOpp : lstypeopp) {
				strTypeName.append(typeOpp.getDictionaryCategoryName() + "; ");
				strTypeID.append(typeOpp.getMISACode() + ",");
			}

			// An empty list leaves the name builder empty, so this branch clears the field instead
			// of cutting a string shorter than two characters.
			if (strTypeName.toString() != null
					&& strTypeName.toString().trim().length() > 0) {
				edTypeOpp.setText(strTypeName.substring(0,
						strTypeName.toString().length() - 2));
				edTypeOpp.setTag(strTypeID.toString());
			} else {
				edTypeOpp.getText().clear();
				edTypeOpp.setTag("");
			}
		}
		typeOppListSelected = lstypeopp;
	}

	/**
	 * Shows the reason row only at exactly 0% or 100%.
	 */
	private void setVisibilityReason() {
		// an hoac hien reason winlost theo ty le thanh cong
		if (isStageSuccessOrFail())
			lnReason.setVisibility(View.VISIBLE);
		else
			lnReason.setVisibility(View.GONE);

	}

	/**
	 * Compares the parsed percentage numerically, so "100.0" and "0" both count. Empty or
	 * non-numeric text throws NumberFormatException.
	 */
	private boolean isStageSuccessOrFail() {
		if (Double.valueOf(txtProbability.getText().toString()) == 100
				|| Double.valueOf(txtProbability.getText().toString()) == 0)
			return true;
		return false;

	}

}
