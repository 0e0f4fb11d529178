/*
 * Base screen for detail forms. onCreate inflates the layout that a subclass supplies, wires the
 * header buttons to one click listener and starts LoadDetail, which runs OnLoadDetail in the
 * background and passes any non-null result to FillDataToForm. Saving and deleting each pass
 * through a confirm dialog and then run in the background, and their integer result codes choose
 * the message that is shown. The static CRMCommon flags OnEdit and OnChange are shared by every
 * screen: OnEdit chooses between the add save and the edit save, and OnChange decides whether
 * leaving asks to save first.
 */
package com.cyretro.crm.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crm.misa.event.EventActivity;
import com.cyretro.crm.Customer.AddEditCustomerActivity;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.DatePickerFragment;
import com.cyretro.crm.contract.ContractActivity;
import com.cyretro.crm.main.R;

/**
 * Subclasses plug in through the overridable hooks below, which default to no-ops, true, null or
 * -1 results.
 */
public class FormDetailActivity extends FragmentActivity {

	/**
	 * Static, so it is shared by every form; showMessageNotifation reads it once and then resets
	 * it to false.
	 */
	public static boolean showMessageNotifation = false;
	
	protected ImageButton btnBack;
	protected ImageButton btnEdit;
	protected ImageButton btnSave;
	protected ImageButton btnCancel;
	protected TextView txtHeader;
	protected Button btnDelete;
	protected CRMCache cache;
	LinearLayout lnTabEvent;
	LinearLayout lnSelectCustomer;
	LinearLayout lnIndustry;
	LinearLayout lnBusinessType;
	LinearLayout lnTabTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns autofill off for the whole window on API 26 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The default SpecifyFormDetail returns -1, so a subclass must override it with a real
		// layout resource.
		this.setContentView(SpecifyFormDetail());
		// get cache
		cache = CRMCache.getSingleton();
		// Each lookup can return null because layouts differ, and a listener is attached only to
		// views that exist.
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		// find btnBack control
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		// set event click for button
		if (btnBack != null)
			btnBack.setOnClickListener(onDetailClick);

		btnSave = (ImageButton) findViewById(R.id.btnSave);
		// set event click for button
		if (btnSave != null)
			btnSave.setOnClickListener(onDetailClick);

		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		// set event click for button
		if (btnCancel != null)
			btnCancel.setOnClickListener(onDetailClick);

		btnEdit = (ImageButton) findViewById(R.id.btnEdit);
		// set event click for button
		if (btnEdit != null)
			btnEdit.setOnClickListener(onDetailClick);

		btnDelete = (Button) findViewById(R.id.btnDelete);
		// set event click for button
		if (btnDelete != null)
			btnDelete.setOnClickListener(onDetailClick);

		lnSelectCustomer = (LinearLayout)findViewById(R.id.lnSelectCustomer);
		if(lnSelectCustomer != null)
			lnSelectCustomer.setOnClickListener(onDetailClick);
		
		//call load data detail
		new LoadDetail(this).execute("");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public int SpecifyFormDetail() {
		return -1;
	}

	/**
	 * Called from LoadDetail.doInBackground off the UI thread, so it must not touch views; a null
	 * result skips FillDataToForm.
	 */
	protected Object OnLoadDetail() {
		return null;
	}

	/**
	 * Called on the UI thread from LoadDetail.onPostExecute, only with non-null data.
	 */
	protected void FillDataToForm(Object obj) {

	}

	public void OnEdit() {

	}

	/**
	 * Checked before every save, from btnSave and from the Yes button of the back prompt; false
	 * stops the save without a message here.
	 */
	protected boolean checkValidateData() {
		return true;
	}

	/**
	 * Dispatches on the view id; the outer catch shows a generic error for anything the inner
	 * catches do not handle.
	 */
	private OnClickListener onDetailClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btnBack:
					onBackPressed();
					break;
				case R.id.btnSave:
					CRMCommon.hideSoftInputFromWindow(v);
					try {
						if (checkValidateData())
							onSaveData(v);
					} catch (Exception e) {
						CRMCommon.handleException(e);
						CRMCommon.ShowMessageBox(v.getContext(),
								v.getResources().getString(R.string.msgErrorProcessing));
					}
					break;
				case R.id.btnCancel:
					onBackPressed();
					break;
				case R.id.btnEdit:
					// OnChange is cleared even when the network is down, but OnEdit is set only
					// when a network is connected.
					CRMCommon.OnChange = false;
					if (isNetworkAvailable()) {
						CRMCommon.OnEdit = true;
						OnEdit();
					} else {
						CRMCommon.ShowMessageBox(v.getContext(),
								v.getResources().getString(R.string.msgNetworkNotAl));
					}
					break;
				case R.id.btnDelete:
					try {
						if (isNetworkAvailable()) {
							ActionDelete(v.getContext());
						} else {
							CRMCommon.ShowMessageBox(v.getContext(),
									v.getResources().getString(R.string.msgNetworkNotAl));
						}
					} catch (Exception e) {
						CRMCommon.handleException(e);
						CRMCommon.ShowMessageBox(v.getContext(),
								v.getResources().getString(R.string.msgDeletingFail));
					}
					break;
				case R.id.lnSelectCustomer:
					OnSelectCustomer();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
				CRMCommon.ShowMessageBox(v.getContext(),
						v.getResources().getString(R.string.msgErrorProcessing));
			}

		}
	};

	public void OnSelectCustomer() {
	}
	public void OnSelectBusinessType() {

	}

	public void OnSelectIndustry() {

	}

	public void OnSelectOrigin() {

	}

	public void OnSelectMedia() {

	}
	public void OnSelectCampaign() {

	}

	public void OnSelectAccount() {
	}

	public void OnSelectObjectCategory(){

	}

	/**
	 * When OnChange is set, No discards the changes and leaves, and Yes validates and saves
	 * without leaving by itself. Yes starts SaveDataTask directly, so it skips the amount prompt
	 * in onSaveData.
	 */
	@Override
	public void onBackPressed() {// check OnchangeData
		if (CRMCommon.OnChange == true) {
			final FormDetailActivity activity =this;
			final MISADialog confirmDialog = new MISADialog(this, getResources().getString(R.string.msgSaveQT));
			confirmDialog.btnNo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CRMCommon.OnChange = false;
					confirmDialog.Cancel();
					// Calls the superclass back handling so that this override does not prompt
					// again.
					backToPreviousForm();
				}
			});
			confirmDialog.btnYes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDialog.Cancel();
					if (checkValidateData()) {
						if (isNetworkAvailable()) {
							new SaveDataTask(activity).execute("");
						} else {
							CRMCommon.ShowMessageBox(activity, activity.getResources().getString(R.string.msgNetworkNotAl));
						}
					}
				}
			});
			confirmDialog.ShowDialog();
		} else {
			super.onBackPressed();
		}
	}

	private void backToPreviousForm() {
		super.onBackPressed();
	}

	/**
	 * Returns true if any network reported by the ConnectivityManager is in the CONNECTED state,
	 * and false when the manager or its list is null.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo[] lsInfo = cm.getAllNetworkInfo();

		if (lsInfo != null) {
			for (int i = 0; i < lsInfo.length; i++) {
				if (lsInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Shows a non-cancelable saving dialog, runs the add or edit save hook in the background, then
	 * reports the result.
	 */
	class SaveDataTask extends AsyncTask<Object, Void, Object> {
		final MISALoadDialog savingDialog;

		public SaveDataTask(Context context) {
			savingDialog = new MISALoadDialog(context);
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			Object obj = null;
			try {
				// When the hook throws, obj stays null, so processAfterSave receives null and no
				// message is shown.
				if (CRMCommon.OnEdit == false) {
					obj = onSaveWhenAddNew();
				} else {
					obj = onSaveWhenEdit();
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
			return obj;
		}

		@SuppressLint("ResourceType")
		@Override
		protected void onPreExecute() {
			try {
				savingDialog.setMessage(getResources().getString(R.string.Saving));
				// Showing a dialog while the activity finishes could fail, so it is skipped then.
				if (checkIsFinishing() == false)
					savingDialog.show();
				savingDialog.setCancelable(false);
			} catch (android.content.res.Resources.NotFoundException e) {
				CRMCommon.handleException(e);
			}
		}

		@Override
		protected void onPostExecute(Object obj) {
			try {
				if (savingDialog != null && checkIsFinishing() == false)
					savingDialog.dismiss();
				// Runs for every result, including null and error codes, before the message is
				// shown.
				processAfterSave(obj);
				// The save result must be an Integer or a string of digits. A null result shows no
				// message, and a NumberFormatException is logged and no message is shown.
				if (obj != null)
					ShowMessageAfterSave(Integer.valueOf(obj.toString()));
			} catch (NumberFormatException e) {
				CRMCommon.handleException(e);
			}
		}
	}

	/**
	 * Khi luu du lieu xong, lay ra object de thuc hien tac vu tiep
	 * 
	 * @param object
	 */
	protected void processAfterSave(Object object) {
	}

	/**
	 * Needs a network. When isCheckAmountChange is true, the user is asked whether to update the
	 * amount first. Every path then applies one rule: add mode always saves, and edit mode saves
	 * only when OnChange is set and otherwise just leaves.
	 */
	public void onSaveData(View v) {

		if (isNetworkAvailable()) {
			
			if (isCheckAmountChange()) {
				final MISADialog confirmDialog = new MISADialog(v.getContext(),
						v.getContext().getResources().getString(R.string.msgUpdateAmountOpp));
				confirmDialog.btnNo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.Cancel();
						if (!CRMCommon.OnEdit) {
							new SaveDataTask(v.getContext()).execute("");
						} else {
							if (CRMCommon.OnChange) {
								new SaveDataTask(v.getContext()).execute("");
							} else
								backToPreviousForm();
						}
					}
				});
				confirmDialog.btnYes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.Cancel();
						// Yes runs updateAmountOpp before the save, and No saves without it.
						updateAmountOpp();
						if (!CRMCommon.OnEdit) {
							new SaveDataTask(v.getContext()).execute("");
						} else {
							if (CRMCommon.OnChange) {
								new SaveDataTask(v.getContext()).execute("");
							} else
								backToPreviousForm();
						}
					}
				});
				confirmDialog.ShowDialog();
			} else {
				if (!CRMCommon.OnEdit) {
					new SaveDataTask(v.getContext()).execute("");
				} else {
					if (CRMCommon.OnChange) {
						new SaveDataTask(v.getContext()).execute("");
					} else
						backToPreviousForm();
				}
			}
		} else {
			CRMCommon.ShowMessageBox(v.getContext(),v.getContext().getResources().getString(R.string.msgNetworkNotAl));
		}
	}
	public boolean isCheckAmountChange() {
		return false;
	}

	public void updateAmountOpp() {

	}
	/**
	 * Opens EventActivity with no extras.
	 */
	public void OnTabEvent() {

		Intent intent = new Intent(FormDetailActivity.this, EventActivity.class);
		startActivity(intent);
	}

	public void OnTabTask() {

		Intent intent = new Intent(FormDetailActivity.this, ContractActivity.class);
		startActivity(intent);
	}

	/**
	 * The default -1 reaches ShowMessageAfterSave as the required-input message.
	 */
	public Object onSaveWhenAddNew() {
		return -1;
	}

	public Object onSaveWhenEdit() {
		return -1;
	}

	protected void processAfterDelete(Object object) {
	}

	/**
	 * After the user confirms, a non-cancelable dialog is shown and OnDelete runs on a new Thread.
	 * The result is posted back with runOnUiThread, because dialogs and messages must be handled
	 * on the UI thread.
	 */
	private void ActionDelete(final Context context) {
		final MISADialog confirmDialog = new MISADialog(context, context.getResources().getString(R.string.msgDeleteQT));
		confirmDialog.btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.Cancel();
			}
		});

		confirmDialog.btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				confirmDialog.Cancel();
				final MISALoadDialog dialog = new MISALoadDialog(context);
				dialog.setMessage(v.getResources().getString(R.string.msgDeletingAction));
				dialog.setCancelable(false);
				dialog.show();
				new Thread(new Runnable() {
					public void run() {
						try {
							final Object result = OnDelete();
							runOnUiThread(new Runnable() {
								public void run() {
									if(!isFinishing()){
										dialog.dismiss();
									}
									// A result of -2 means the delete failed and -1 means the data
									// can't be deleted; any other number counts as success. For
									// example, a result of 5 shows the success notification and
									// then calls processAfterDelete(5).
									switch(Integer.parseInt(result.toString())){
										case -2:
											CRMCommon.ShowMessageBox(context,context.getResources().getString(R.string.msgDeletingFail));
											break;
										case -1:
											CRMCommon.ShowMessageBox(context,context.getResources().getString(R.string.msgCantDeleteData));
											break;
										default:
											CRMCommon.ShowNotifation(context,"Xóa dữ liệu thành công. ");
											break;
									}
									// Runs for every result code, including failures.
									processAfterDelete(result);
								}
							});
						} catch (Exception e) {
							// When OnDelete throws, the failure message is shown and
							// processAfterDelete is not called.
							CRMCommon.handleException(e);
							runOnUiThread(new Runnable() {
								public void run() {
									if(!isFinishing()){
										dialog.dismiss();
									}
									CRMCommon.ShowMessageBox(context,context.getResources().getString(R.string.msgDeletingFail));
								}
							});
						}
					}
				}).start();
			}
		});
		confirmDialog.ShowDialog();
	}
	/**
	 * The default -1 shows the can't-delete message.
	 */
	public Object OnDelete() {
		return -1;
	}

	protected void SelectDate() {
		// The picker is given a null argument and shown under the tag "datePicker".
		DialogFragment datePicker = new DatePickerFragment(null);
		datePicker.show(getSupportFragmentManager(), "datePicker");
	}

	/**
	 * Public so that subclasses can run it again, for example after a save; each AsyncTask
	 * instance can execute only once.
	 */
	public class LoadDetail extends AsyncTask<Object, Void, Object> {

		final MISALoadDialog pLoading;

		public LoadDetail(Context context) {
			pLoading = new MISALoadDialog(context);
		}

		protected Object doInBackground(Object... arg0) {
			Object data = null;
			try {
				data = OnLoadDetail();
				// A null result reaches onPostExecute, which shows the load-failure notification
				// only when the static flag is set.
				if (data == null) {
					Log.d("data", "null");
					return null;
				}else{
					Log.d("Return data", "not null"+ data.toString());
					return data;
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
				if (data == null)
					Log.d("Exception", "null");
				else {
					Log.d("data", data.toString());
				}
			}
			return null;
		}

		@SuppressLint("ResourceType")
		@Override
		protected void onPreExecute() {
			try {
				pLoading.setMessage(getResources().getString(R.string.loadingdata));
				if (checkIsFinishing() == false)
					pLoading.show();
				pLoading.setCancelable(false);
			} catch (android.content.res.Resources.NotFoundException e) {
				CRMCommon.handleException(e);
			}
		}

		@Override
		protected void onPostExecute(Object data) {
			try {
				// The dialog is dismissed only while the activity is not finishing.
				if (pLoading != null && !FormDetailActivity.this.isFinishing()) {
					pLoading.dismiss();
				}
				if (data != null)
					FillDataToForm(data);
				else {
					showMessageNotifation();
				}
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	}

	protected boolean checkIsFinishing() {
		if (FormDetailActivity.this.isFinishing())
			return true;
		else
			return false;
	}

	/**
	 * Result codes: 11 shows nothing, 12 shows the string whose id is in CRMCommon.errorId, -2 is
	 * a save failure and -1 means required input is missing. Any other value counts as success.
	 * For example, 7 in edit mode shows the update notification and clears OnChange. Only the
	 * success branch clears OnChange, so after a failure, pressing back still prompts.
	 */
	private void ShowMessageAfterSave(Integer result) {
		switch (result) {
		case 11:
			break;
		case 12:
			CRMCommon.ShowMessageBox(FormDetailActivity.this, getResources().getString(CRMCommon.errorId));
			break;
		case -2:
			CRMCommon.ShowMessageBox(FormDetailActivity.this,
					FormDetailActivity.this.getResources().getString(R.string.msgSavingFail));
			break;
		case -1:
			ShowMessageNotEenterRequire();
			break;
		default:
	    	if(CRMCommon.OnEdit){
				CRMCommon.ShowNotifation(FormDetailActivity.this, "Cập nhật dữ liệu thành công.");
			}
			else{
				// When adding, AddEditCustomerActivity goes through the public
				// showMessageSaveDone, which subclasses can override; other forms get the plain
				// add notification.
				if(this instanceof AddEditCustomerActivity ) //check if AddEditCustomer
					showMessageSaveDone();//custome message
				else
					CRMCommon.ShowNotifation(FormDetailActivity.this, "Thêm dữ liệu thành công.");
			}
			CRMCommon.OnChange = false;
			break;
		}
	}

	/**
	 * Uses a message box, which the user must close, rather than the notification used elsewhere.
	 */
	public void showMessageSaveDone(){
		CRMCommon.ShowMessageBox(this, "Thêm dữ liệu thành công.");
	}

	public void showMessageNotifation(){
		// Reset after every call, so a later failure is not reported unless the flag is set again.
		if(showMessageNotifation){
			CRMCommon.ShowNotifation(this, getResources().getString(R.string.msgLoadingOrderInfoFail));
		}
		showMessageNotifation = false;
	}

	public void ShowMessageNotEenterRequire() {
		CRMCommon.ShowMessageBox(FormDetailActivity.this, getResources().getString(R.string.msgRequreInput));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
