/*
 * Binds opportunities into list rows and lets the user move one of them to another sale stage.
 * Tapping a row's change-stage control finds that row's opportunity, loads the stages of its sale
 * process from the local database and lists them in a single-choice dialog. Picking a stage either
 * calls updateOppunity directly or, when a win/lost reason is required and the stage rate is 1 or
 * 0, starts ReasonWinLostActivity for result. updateOppunity also accepts that activity's result
 * as an Intent. The fields oppSelected, stages and stageSelected carry state between these steps,
 * so they must be set in that order before updateOppunity runs.
 */
package com.cyretro.crm.opportunity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.MISAAdapter;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.ReasonWinLost;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleStage;
import com.cyretro.crm.order.ParseJson;
import com.cyretro.crm.services.CRMService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OpportunityAdapter extends MISAAdapter {

	Opportunity oppSelected;
	LinearLayout lnChangeStage;
	TextView txtOppName, txtOppDetail;
	private SaleStage stageSelected;
	ArrayList<Object> stages;
	/**
	 * reason winlost
	 */
	private List<ReasonWinLost> lsReasonWinLost;

	/**
	 * Whether the user may edit opportunities; it is read once in the constructor and shows or
	 * hides each row's change-stage control.
	 */
	private boolean isEdit = true;
	/**
	 * Constructor
	 * 
	 * @param con
	 */
	public OpportunityAdapter(Context con) {
		super(con);
		isEdit = CRMRoleObject.getEditPermission("BU_Opportunity");
	}

	/**
	 * get layout
	 */
	@Override
	public View getLayout(Object data, View view, int index) {
		try {
			if (view == null) {
				view = m_Inflater.inflate(R.layout.opp_item_listview, null);
			}
			Opportunity _Opportunity = (Opportunity) data;
			// add view
			view.setTag(_Opportunity);
			txtOppName = (TextView) view.findViewById(R.id.txtTitle);
			txtOppDetail = (TextView) view.findViewById(R.id.txtSubtitle);
			txtOppName.setText(_Opportunity.getOpportunityName());
			String stageName = _Opportunity.getOpportunityStageName() == null ? "" : _Opportunity.getOpportunityStageName();
			// The subtitle is amount, stage and percent; e.g. probability 0.25 and stage
			// "Proposal" give the formatted amount followed by " - Proposal - 25.0%", since the
			// double product prints with one decimal. A non-numeric amount or probability ends in
			// the catch below, and no row view is returned.
			String op_detail =  CRMCommon.priceWithoutDecimal(Double.valueOf(_Opportunity.getAmount().toString()))+ " - " +stageName + " - " + Double.valueOf(_Opportunity.getProbability().toString())*100+"%";
			txtOppDetail.setText(op_detail);
			lnChangeStage = (LinearLayout) view
					.findViewById(R.id.lnChangeStage);
			CRMCommon.setVisible(lnChangeStage,isEdit);
			// The row position is stored on the control so the one shared click listener can tell
			// which opportunity was tapped; rows are reused, so the tag is reset on every bind.
			lnChangeStage.setTag(index);
			lnChangeStage.setOnClickListener(onChangeStage);
			return view;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Click change stage
	 */
	private View.OnClickListener onChangeStage = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				if (isNetworkAvailable()) {

					// Reads back the position stored in getLayout and takes the item at that
					// position as the opportunity to change.
					int index = Integer.valueOf(view.getTag().toString());
					// set opp to change stage
					oppSelected = (Opportunity) getItem(index);
					// get all stage of opportunity
					SQLDataSource dataSource = new SQLDataSource(view
							.getContext());
					// Only stages of the opportunity's own sale process are offered; this same
					// list is given to the dialog adapter, so a dialog position indexes it
					// directly in onAlertDialogClick.
					stages = dataSource.getAllSaleStage(oppSelected
							.getSaleProcessID().toString());
					SpinnerStage stageAdapter;
					// get selected item position to chose again
					CRMCommon.selectedStageID = (oppSelected
							.getOpportunityStageID());
					// Create dialog
					AlertDialog.Builder builder = new AlertDialog.Builder(
							view.getContext());
					// Create header dialog
					View viewd = View.inflate(view.getContext(),
							R.layout.header_dialog, null);
					// Set header name
					TextView txtHeader = (TextView) viewd
							.findViewById(R.id.txtDialogHeader);
					txtHeader
							.setText("Chuyển giai đoạn - "
									+ oppSelected.getOpportunityName());
					builder.setCustomTitle(viewd);
					// Stages are listed through SpinnerStage; the checked position passed below is
					// -1, so no stage is checked when the dialog opens.
					stageAdapter = new SpinnerStage(view.getContext());
					stageAdapter.setListItem(stages);
					// create
					builder.setSingleChoiceItems(stageAdapter, -1,
							onAlertDialogClick);
					AlertDialog dialog = builder.create();
					dialog.show();
				} else {
					CRMCommon.ShowMessageBox(getCon(), getCon().getResources()
							.getString(R.string.msgNetworkNotAl));
				}

			} catch (Exception e) {
				// Any failure while building the dialog, such as a missing tag or sale process ID,
				// ends in the update-failed message.
				CRMCommon.handleException(e);
				CRMCommon.ShowMessageBox(getCon(), getCon().getResources()
						.getString(R.string.msgUpdateStageFail));
			}
		}
	};

	/**
	 * Click item to change stage
	 */
	private DialogInterface.OnClickListener onAlertDialogClick = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				// The dialog is closed first, so it is gone whether the update runs, the reason
				// screen opens or the offline message shows.
				dialog.cancel();
				//check network connected
				if (isNetworkAvailable())
				{

				// get data to update UI
				stageSelected = (SaleStage) stages.get(which);
				// reason winlost
				if (OpportinityBussiness.isRequireWinlostReason(OpportinityBussiness.getRequireConfig()))
				{
					String wonLostjson = CRMCache.getSingleton().getString(
							"ReasonWinLost");
					Double rateComplete = Double.valueOf(stageSelected.getRateComplete().toString());
					// A rate of 1 or 0 marks a won or lost stage, and only those stages ask for a
					// reason; the boxed Double unboxes, so 1.0 compares equal to 1.
					if(rateComplete == 1 || rateComplete == 0)
					{
						if (wonLostjson != null)
						{
							// The cached reasons are parsed into lsReasonWinLost, which
							// showWinlostReasonActivity filters; the opportunity is then updated
							// later through updateOppunity with that activity's result.
							lsReasonWinLost = new ParseJson().parsJsonToArray(
									wonLostjson, ReasonWinLost.class);
							showWinlostReasonActivity();
						}
					}else
					{
						updateOppunity(null);
					}
				}else
				{
					updateOppunity(null);
				}

			}
			else
			{
				CRMCommon.ShowMessageBox(getCon(), getCon().getResources()
						.getString(R.string.msgNetworkNotAl));
			}

			} catch (Resources.NotFoundException e) {
				CRMCommon.handleException(e);
			}

		}
	};

	/**
	 * Returns true when any network the system reports is in the CONNECTED state, and false when
	 * the service or its list is missing.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getCon().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null)
		{
			return false;
		}
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if(netInfo != null)
		{
			for (int i = 0; i < netInfo.length; i++) {
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * This method updateOpptunityUI the UI after selecting a stage
	 */
	private void updateOpptunityUI() {
		// Copies the chosen stage's name, ID and rate onto the shown opportunity and writes the
		// same values to its local row. It then refreshes the list so that the row's subtitle
		// changes.
		oppSelected.setOpportunityStageName(stageSelected.getSaleStageName());
		oppSelected.setOpportunityStageID(stageSelected.getSaleStageID());
		oppSelected.setProbability(stageSelected.getRateComplete());
		// Update local database
		SQLDataSource dataSource = new SQLDataSource(getCon());
		dataSource.UpdateOpportunity(oppSelected.getOpportunityID().toString(), stageSelected.getSaleStageID().toString(), stageSelected.getSaleStageName(), stageSelected.getRateComplete().toString(), oppSelected.getAmount().toString());
		notifyDataSetChanged();
	}
	/**
	 * show activity reason win lost
	 */
	protected void showWinlostReasonActivity() {
		String json = null;
		Intent intentWinlost = new Intent(m_Context,
				ReasonWinLostActivity.class);
		// The full parsed list is written back to the cache under the same key it was read from.
		json = new Gson().toJson(lsReasonWinLost);
		CRMCache.getSingleton().putString("ReasonWinLost", json);
		List<ReasonWinLost> lsSend = new ArrayList<ReasonWinLost>();
		// A stage rate of 1 sends only reasons of type 0 and a rate of 0 only reasons of type 1;
		// any other rate sends an empty list.
		if (Double.valueOf(stageSelected.getRateComplete().toString()) == 1) {
			for (ReasonWinLost reason : lsReasonWinLost) {
				if (reason.getWinLostReasonType() == 0) {
					lsSend.add(reason);
				}
			}
		} else if (Double.valueOf(stageSelected.getRateComplete().toString()) == 0) {
			for (ReasonWinLost reason : lsReasonWinLost) {
				if (reason.getWinLostReasonType() == 1) {
					lsSend.add(reason);
				}
			}
		}
		json = new Gson().toJson(lsSend);

		// The context must be an Activity, because the reason screen is started for result with
		// ACTION_WIN_LOST.
		intentWinlost.putExtra("ReasonWinLost", json);
		((Activity) m_Context).startActivityForResult(intentWinlost,
				CRMConstant.ACTION_WIN_LOST);
	}
	/*
	 * Thiết lập danh sách items @see
	 * com.cyretro.crm.framework.MISAAdapter#getData()
	 */
	@Override
	public ArrayList<Object> getData() {
		return new ArrayList<Object>();
	}

	/**
	 * This method updates a opportunity after changing a stage
	 * @param data Contains data of ReasonWinLost
	 * */
	public void updateOppunity(Intent data) {
		String oppid;
		StringBuilder reasonId = new StringBuilder();
		oppid = null;
		// Without an intent the stage is applied with no reasons; with one, its "ReasonWinLost"
		// extra holds the chosen reasons as JSON.
		if (data != null) {
			oppid = data.getStringExtra("ReasonWinLost");
		}
		try {
			if (oppid != null) {
				// An empty reason string while reasons are required shows a notice and returns
				// before anything is changed.
				if (oppid.equals("")
						&& OpportinityBussiness.isRequireWinlostReason(OpportinityBussiness.getRequireConfig())) {
					CRMCommon.ShowNotifation(m_Context,
							m_Context.getString(R.string.msgconfirmReasonWinLost));
					return;
				}
				ParseJson pr = new ParseJson();
				List<ReasonWinLost> list = pr.jsonToWinlostReason(oppid);
				if (!list.isEmpty()) {
					// Reason IDs are joined with a leading and a trailing comma, e.g. IDs R1 and
					// R2 give ",R1,R2,"; with no reasons the builder stays empty and no reason
					// part is sent.
					reasonId.append(",");
					// fill reason
					for (ReasonWinLost winLost : list) {
						reasonId.append(winLost.getWinLostReasonID()+ ",");
					}
				}
			}
			//updateOpptunityUI UI
			updateOpptunityUI();
		} catch (JSONException e) {
			// If the reason JSON fails to parse, updateOpptunityUI is skipped, but the server
			// update below still runs with no reasons.
			e.printStackTrace();
		}
		// update oppunity to server
		if (oppSelected != null) {
			// The selected opportunity and stage are copied to final locals, so the background
			// thread works on this call's values even if a later click replaces the fields.
			final Opportunity oppToUpdate = oppSelected;
			final SaleStage stageToUpdate = stageSelected;
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (oppToUpdate.getOpportunityStageID() != null) {
						// Builds a semicolon-separated field/value string, e.g.
						// "OpportunityStageID;S1;Probability;1;ReasonWinLost;,R1,R2,", which is
						// Base64-encoded before it is sent.
						String strUpdate = "OpportunityStageID;"
								+ oppToUpdate.getOpportunityStageID()
										.toString()
								+ ";Probability;"
								+ stageToUpdate.getRateComplete().toString();
						if (reasonId.toString().trim().length() > 0) {
							String winlostId = reasonId.toString().trim();
							strUpdate += ";" + "ReasonWinLost" + ";" + winlostId;
							// Locally the reasons are stored with semicolons instead, so ",R1,R2,"
							// becomes ";R1;R2;".
							oppToUpdate.setReasonWinLost(winlostId.replaceAll(",", ";"));
						}
						try {
							// Update database
							SQLDataSource dataSource = new SQLDataSource(getCon());
							// Deleting and then recreating the row stores every field of
							// the opportunity, including the reason list.
							dataSource.deleteOpportunity(oppToUpdate.getOpportunityID().toString());
							dataSource.createOpportunity(oppToUpdate);
							//Updating server
							CRMService service = new CRMService();
							// The server call runs on this worker thread, off the UI thread. A
							// failure in the local rewrite or in the call goes to handleException,
							// and the selected item is then not set.
							service.UpdateOpportunity(oppToUpdate.getOpportunityID().toString(),
									CRMCommon.EncodeBase64(strUpdate));
							CRMCommon.setSelectedItem(oppToUpdate);
						} catch (Exception e) {
							CRMCommon.handleException(e);
						}
					}
				}

			}).start();
		}
	}
}
