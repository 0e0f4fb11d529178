/*
 * Shows one opportunity pool record on a detail screen and drives the actions on it. OnLoadDetail
 * reads the record from SQLDataSource by the "poolID" extra; when the screen is opened from a
 * notification, OrderServices fetches it on a background thread instead. FillDataToForm copies the
 * record into tagged TextViews, the contact action icons and the edit and generate-opportunity
 * buttons, and keeps it both in poolInfo and as CRMCommon's selected item. Click listeners start
 * calls, SMS and email, the PoolDetail editor, GenOpportunity and AddCommentActivity, whose
 * results come back through onActivityResult under request codes 102 and 321. When
 * CRMCommon.isMisajsc() holds, comments are paged in from MISAService.
 */
package com.crm.misa.pool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.main.MainActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.networking.api.MISAService;
import com.cyretro.crm.opportunity.GenOpportunity;
import com.cyretro.crm.pushnotification.MISANotificationService;
import com.cyretro.crm.services.OrderServices;

import java.util.ArrayList;

public class PoolInfo extends FormDetailActivity {
	/**
	 * The record on screen. Only FillDataToForm assigns it, and every click handler and permission
	 * check reads it, so a click before the first fill throws and ends in
	 * CRMCommon.handleException.
	 */
	OpportunityPool poolInfo;
	/**
	 * Set once the editor returns with a result code other than 100; onBackPressed then reports
	 * result 102 with an "update" extra to the caller.
	 */
	private boolean isBackandUpdate = false;
	/**
	 * TextViews filled generically. Each view's tag holds the property name that FillDataToForm
	 * passes to CRMCommon.getProperty, so a new field needs a tag in the layout as well as an
	 * entry here.
	 */
	int[] listIDs = new int[]{R.id.txtPoolContent, R.id.txtProductName, R.id.txtAccountName, R.id.txtAccountAddress,
			R.id.txtAccountOfficePhone, R.id.txtAccountFax, R.id.AccountEmail, R.id.txtAccountWebsite, R.id.txtAccountTaxCode,
			R.id.txtcontactPhone, R.id.txtContactOtherPhone, R.id.txtContactEmail, R.id.txtName, R.id.txtPhone, R.id.txtEmail,
			R.id.txtAssignedName, R.id.txtNote, R.id.txtContactTitle
	};
	/**
	 * All of these share onCallSMS, which picks the action by the clicked view's ID.
	 */
	LinearLayout lnCustomerEmail, lnCustomerTel, lnContactMobile, lnContactSMS, lnContactOtherMobile, lnContactOtherSMS, lnContactEmail, lnAssignTel, lnAssignSMS, lnAssignEmail;
	private LinearLayout lnCommentMisa, lnCommentList;
	private TextView tvMore, tvComment;

	ImageButton btnGenOpp;
	private RecyclerView rcvComment;
	/**
	 * Holds comments oldest first. Index 0 is the cursor for loading the next older page, and new
	 * comments are appended at the end.
	 */
	private PoolCommentAdapter poolCommentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// These findViewById calls rely on the base class having set the layout from
			// SpecifyFormDetail during super.onCreate.
			lnCustomerEmail = (LinearLayout) findViewById(R.id.lnCustomerEmail);
			lnCustomerEmail.setOnClickListener(onCallSMS);
			lnCustomerTel = (LinearLayout) findViewById(R.id.lnCustomerTel);
			lnCustomerTel.setOnClickListener(onCallSMS);
			lnContactMobile = (LinearLayout) findViewById(R.id.lnContactMobile);
			lnContactMobile.setOnClickListener(onCallSMS);
			lnContactSMS = (LinearLayout) findViewById(R.id.lnContactSMS);
			lnContactSMS.setOnClickListener(onCallSMS);
			lnContactOtherMobile = (LinearLayout) findViewById(R.id.lnContactOtherMobile);
			lnContactOtherMobile.setOnClickListener(onCallSMS);
			lnContactOtherSMS = (LinearLayout) findViewById(R.id.lnContactOtherSMS);
			lnContactOtherSMS.setOnClickListener(onCallSMS);
			lnContactEmail = (LinearLayout) findViewById(R.id.lnContactEmail);
			lnContactEmail.setOnClickListener(onCallSMS);
			lnAssignTel = (LinearLayout) findViewById(R.id.lnAssignTel);
			lnAssignTel.setOnClickListener(onCallSMS);
			lnAssignSMS = (LinearLayout) findViewById(R.id.lnAssignSMS);
			lnAssignSMS.setOnClickListener(onCallSMS);
			lnAssignEmail = (LinearLayout) findViewById(R.id.lnAssignEmail);
			lnAssignEmail.setOnClickListener(onCallSMS);
			btnGenOpp = (ImageButton) findViewById(R.id.btnGenOpp);
			btnGenOpp.setOnClickListener(onGenOpp);

			lnCommentMisa = findViewById(R.id.lnCommentMisa);
			lnCommentList = findViewById(R.id.lnCommentList);
			tvMore = findViewById(R.id.tvMore);
			rcvComment = findViewById(R.id.rcvComment);
			tvComment = findViewById(R.id.tvComment);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			rcvComment.setLayoutManager(linearLayoutManager);
			poolCommentAdapter = new PoolCommentAdapter(this);
			// Starts with an empty list; callServiceGetListPoolComment fills it once a record is
			// loaded.
			poolCommentAdapter.setData(new ArrayList<PoolCommentEntity>());
			rcvComment.setAdapter(poolCommentAdapter);

			tvComment.setOnClickListener(commentListener);
			tvMore.setOnClickListener(moreCommentListener);
			// Runs before any record is loaded, because whether the panel shows depends only on
			// CRMCommon.isMisajsc() and not on the pool.
			checkDisplayComment();
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	private void checkDisplayComment() {
		try {
			// The comment panel is shown for the same company codes whose comments are loaded.
			if (CRMCommon.isMisajsc()) {
				lnCommentMisa.setVisibility(View.VISIBLE);
			} else {
				lnCommentMisa.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	/**
	 * Opens the comment editor for the current pool. Request code 321 is handled in
	 * onActivityResult, which appends the returned comment.
	 */
	private View.OnClickListener commentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent(PoolInfo.this, AddCommentActivity.class);
				intent.putExtra("POOL_ID", (poolInfo.getOpportunityPoolID().toString()));
				startActivityForResult(intent, 321);
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};

	/**
	 * Loads one page of comments for the current pool. The first page replaces the adapter's list;
	 * a later page is inserted before the oldest comment already shown. With no network the method
	 * does nothing and shows no message.
	 */
	private void callServiceGetListPoolComment(boolean isFirstPage) {
		try {
			if (isNetworkAvailable()) {
				final MISALoadDialog loadDialog = new MISALoadDialog(PoolInfo.this);
				loadDialog.setMessage(getResources().getString(R.string.LoadingData));
				loadDialog.setCancelable(false);

				// For a later page the cursor is the ID of the oldest loaded comment. For example,
				// if the list holds IDs 40, 41 and 42, the request carries 40. With an empty list
				// get(0) throws, the catch below handles it, and no request is sent.
				PoolCommentBodyRequest requestBody = new PoolCommentBodyRequest(poolInfo.getOpportunityPoolID().toString(),
						isFirstPage, isFirstPage ? 0 : poolCommentAdapter.getData().get(0).getID());
				loadDialog.show();

				MISAService.getListPoolComment(requestBody, new MISAService.OnResponse() {
					@Override
					public void onError(Throwable error) {
						// On error the dialog is closed and the list and panel stay as they were.
						loadDialog.dismiss();
					}

					@Override
					public <T> void onResponse(T t) {
						try {
							loadDialog.dismiss();
							ArrayList<PoolCommentEntity> listComment = (ArrayList<PoolCommentEntity>) t;
							if (listComment != null && !listComment.isEmpty()) {
								// An empty or null first page hides the list panel. An empty later
								// page changes nothing.
								if (isFirstPage) {
									lnCommentList.setVisibility(View.VISIBLE);
									poolCommentAdapter.setData(listComment);
								} else {
									// Older comments go in at index 0 so the list stays oldest
									// first. Prepending [38, 39] to [40, 41] gives [38, 39, 40,
									// 41].
									poolCommentAdapter.getData().addAll(0, listComment);
								}
								poolCommentAdapter.notifyDataSetChanged();
							} else {
								if (isFirstPage) lnCommentList.setVisibility(View.GONE);
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
					}

					@Override
					public void onCallReload() {

					}
				});
			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	/**
	 * Fetches the next older page of comments.
	 */
	private View.OnClickListener moreCommentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				callServiceGetListPoolComment(false);
			} catch (Exception e) {
				CRMCommon.handleException(e);
			}
		}
	};

	/**
	 * Runs on every onResume. While the launching intent carries the notification pool ID, each
	 * resume fetches that pool again and refills the form.
	 */
	private void checkHasNotificationAndHandle() {
		try {
			if (getIntent().getExtras() != null) {
				final String notificationPoolId = getIntent().getExtras().getString(MISANotificationService.NOTIFICATION_POOL);
				if (notificationPoolId != null) {
					cache.getInt("NUMBER_NOTIFICATION_POOLCRM");
					// Resets the cached pool notification counter to 0. The value read on the line
					// above is discarded.
					cache.putInt("NUMBER_NOTIFICATION_POOLCRM", 0);

					final MISALoadDialog loadDialog = new MISALoadDialog(PoolInfo.this);
					loadDialog.setMessage(getResources().getString(R.string.loadingdata));
					loadDialog.show();
					loadDialog.setCancelable(false);

					// The lookup runs off the UI thread. The form is then filled through
					// runOnUiThread, and only when a pool came back; on failure the dialog is
					// closed from this worker thread.
					Thread threadGetPoolInfo = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								final OrderServices orderSer = new OrderServices();
								final OpportunityPool poolInfo = orderSer.GetOpportunityPoolInfoByID(notificationPoolId);

								PoolInfo.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											loadDialog.dismiss();
											if (poolInfo != null) {
												FillDataToForm(poolInfo);
											}
										} catch (Exception ex) {
											CRMCommon.handleException(ex);
										}
									}
								});

							} catch (Exception e) {
								CRMCommon.handleException(e);
								loadDialog.dismiss();
							}
						}
					});
					threadGetPoolInfo.start();
					// After the counter is cleared, MainActivity's adapter is told to redraw on
					// that activity's UI thread. This step is skipped when no adapter exists.
					if (MainActivity.getMainAdaper() != null) {
						MainActivity.mainActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MainActivity.getMainAdaper().notifyDataSetChanged();
							}
						});
					}
				}

			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	/**
	 * Opens PoolDetail with request code 102 when the user may edit, and shows a notification
	 * otherwise. The rules match checkEditPermit, except that this method does not test the
	 * BU_OpportunityPool edit permission.
	 */
	@Override
	public void OnEdit() {
		try {
			// As owner, the user is refused only when the pool is assigned to someone other than
			// the owner and its status is not 0.
			if (poolInfo.getOwnerID().toString().equals(cache.getString("UserID", ""))) {
				if (poolInfo.getAssignedID() != null) {
					if (!poolInfo.getAssignedID().equals(poolInfo.getOwnerID())) {
						if (poolInfo.getStatus() != 0) {
							CRMCommon.ShowNotifation(PoolInfo.this, "Bạn không có quyền sửa bản ghi này.");
							return;
						}
					}
				}
				startActivityForResult(new Intent(this, PoolDetail.class), 102);
			} else if ((cache.getBoolean("IsManager", false) && poolInfo.getStatus() == 0) ||
					(poolInfo.getAssignedID() != null && poolInfo.getAssignedID().toString().equals(cache.getString("UserID", ""))) ||
					(poolInfo.getAssignedID() != null && poolInfo.getAssignedID().toString().equals("00000000-0000-0000-0000-000000000000")) ||
					poolInfo.getAssignedID() == null) {
				// As a non-owner, the user may edit when any of these holds: the user is a manager
				// and the status is 0, the user is the assignee, the assignee ID equals the
				// all-zero string literal, or there is no assignee.
				startActivityForResult(new Intent(this, PoolDetail.class), 102);
			} else {
				CRMCommon.ShowNotifation(PoolInfo.this, "Bạn không có quyền sửa bản ghi này.");
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 102 is used both by the PoolDetail editor and by GenOpportunity, so both results
		// take the same path.
		switch (requestCode) {
			case 102:
				if (data == null)
					return;
				// Result 100 closes this screen and returns 103 to the caller. Any other result
				// with data refills the form from CRMCommon.getSelectedItem(), the shared item the
				// editor leaves behind.
				if (resultCode != 100) {
					FillDataToForm(CRMCommon.getSelectedItem());
					isBackandUpdate = true;
				} else {
					setResult(103, new Intent());
					finish();
				}
				break;
			case 321:
				if (resultCode == RESULT_OK && data != null) {
					try {
						// The new comment is appended at the end, which keeps the list oldest
						// first, and the panel is shown if it was hidden because there were no
						// comments.
						PoolCommentEntity newComment = (PoolCommentEntity) data.getSerializableExtra("comment");
						poolCommentAdapter.getData().add(newComment);
						poolCommentAdapter.notifyDataSetChanged();
						if (lnCommentList.getVisibility() == View.GONE) lnCommentList.setVisibility(View.VISIBLE);
					} catch (Exception ex) {
						CRMCommon.handleException(ex);
					}
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// setResult comes before finish so the caller receives 102. super.onBackPressed still
			// runs afterwards.
			if (isBackandUpdate) {
				Intent intent = new Intent();
				intent.putExtra("update", true);
				setResult(102, intent);
				finish();
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		super.onBackPressed();
	}

	@Override
	protected Object OnLoadDetail() {
		try {
			// Reads the pool from local SQL storage by the "poolID" extra. If the extras are
			// missing, the exception is handled and null is returned.
			String AcceptID = getIntent().getExtras().getString("poolID");
			SQLDataSource data = new SQLDataSource(this);
			return data.GetPoolByID(AcceptID);
		} catch (Exception e) {
			CRMCommon.handleException(e);
			return null;
		}
	}

	/**
	 * Starts opportunity generation from this pool. It needs network access and either an account
	 * name or a contact name.
	 */
	private View.OnClickListener onGenOpp = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (isNetworkAvailable()) {
					String url = cache.getString("URL", null);

					// When the cached URL contains "amis.vn", its last 8 characters are cut off
					// before the comparison with "misajsc". For example, a 20-character URL keeps
					// its first 12.
					if (url.toLowerCase().contains("amis.vn")) {
						url = url.substring(0, url.length() - 8);
					}

					// Refused when the pool already has an assigned name and is marked generated,
					// unless the trimmed URL equals "misajsc" ignoring case.
					if ((poolInfo.getAssignedName() != null && poolInfo.getAssignedName().toString().trim().length() > 0 && poolInfo.getIsGenerated() && !url.equalsIgnoreCase("misajsc"))) {
						CRMCommon.ShowNotifation(v.getContext(), "Ao cơ hội này đã được nhận xử lý.");
					} else if ((poolInfo.getAccountName() != null && poolInfo.getAccountName().trim().length() > 0)
							|| (poolInfo.getContactName() != null && poolInfo.getContactName().trim().length() > 0)) {
						Intent intent = new Intent(v.getContext(), GenOpportunity.class);
						intent.putExtra("ObjectID", poolInfo.getOpportunityPoolID().toString());
						intent.putExtra("GenOppType", 4);
						intent.putExtra("GenOppFromCampaignMember", false);
						// When an account name is present it takes precedence: GenOppForAcc is
						// true even if a contact name also exists.
						if (poolInfo.getAccountName() != null && poolInfo.getAccountName().trim().length() > 0) {
							intent.putExtra("GenOppForAcc", true);
						} else {
							intent.putExtra("GenOppForAcc", false);
						}
						// The result comes back under 102, the same code the editor uses, so a
						// non-100 result with data refills the form from the selected item.
						startActivityForResult(intent, 102);
					} else {
						CRMCommon.ShowNotifation(v.getContext(), "Bạn không thể sinh cơ hội vì không có <thông tin khách hàng> trong Ao cơ hội này.");
					}
				} else {
					CRMCommon.ShowMessageBox(v.getContext(), v.getResources().getString(R.string.msgNetworkNotAl));
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
				CRMCommon.ShowNotifation(v.getContext(), "Có lỗi xảy ra khi khởi tạo from.");
			}
		}
	};

	@Override
	protected void FillDataToForm(Object data) {
		try {
			// Storing the pool as CRMCommon's selected item is what lets onActivityResult read
			// back the edited version.
			poolInfo = (OpportunityPool) data;
			CRMCommon.setSelectedItem(data);
			String tag;
			for (int i = 0; i < listIDs.length; i++) {
				TextView tv = (TextView) findViewById(listIDs[i]);
				tag = tv.getTag().toString();
				// Each tagged property is written as text. A view whose text ends up empty shows a
				// "no data" placeholder hint instead.
				tv.setText(CRMCommon.getProperty(data, tag).toString());
				if (tv.getText().length() == 0)
					tv.setHint("<Chưa có dữ liệu>");
			}
			String itemHead = "";
			// The contact header is the trimmed prefix, a space, then the trimmed name. For
			// example, prefix "Mr" and name "An" give "Mr An".
			if (poolInfo.getContactPrefix() != null && poolInfo.getContactPrefix().trim().length() > 0) {
				itemHead = poolInfo.getContactPrefix().trim() + " ";
			}
			if (poolInfo.getContactName() != null && poolInfo.getContactName().trim().length() > 0) {
				itemHead += poolInfo.getContactName().trim();
			}
			if (itemHead.trim().indexOf(" ") == 0)
				itemHead = itemHead.substring(2, itemHead.length());
			((TextView) findViewById(R.id.txtContactName)).setText(itemHead);

			// The status code is turned into a display name through the shared list of opportunity
			// pool statuses.
			String statusName = CRMCommon.getOpportunityPoolStatusName(poolInfo.getStatus(), CRMCommon.getListOpportunityPoolStatus());
			((TextView) findViewById(R.id.txtStatus)).setText(statusName);

			itemHead = "";
			if (poolInfo.getTitle() != null && poolInfo.getTitle().trim().length() > 0) {
				// The header joins title and company with " - ". For example, "Director" and "ABC"
				// give "Director - ABC", and a title alone leaves the trailing separator.
				itemHead = poolInfo.getTitle() + " - ";
			}
			if (poolInfo.getCompany() != null && poolInfo.getCompany().trim().length() > 0) {
				itemHead += poolInfo.getCompany();
			}
			if (itemHead.trim().indexOf("-") == 0)
				itemHead = itemHead.substring(2, itemHead.length());
			((TextView) findViewById(R.id.txtProducerTitle)).setText(itemHead);

			setVisibleAction();

			// The generate button needs the BU_Opportunity add permission. By default it shows for
			// status 0 or below.
			boolean ad = CRMRoleObject.getAddPermission("BU_Opportunity");
			if (poolInfo.getStatus() <= 0 && ad) {
				btnGenOpp.setVisibility(View.VISIBLE);
			} else {
				btnGenOpp.setVisibility(View.GONE);
			}
			String url = cache.getString("URL", null);

			if (url.toLowerCase().contains("amis.vn")) {
				url = url.substring(0, url.length() - 8);
			}

			// For the "misajsc" URL this overrides the default rule: the button shows only for
			// status 6 or 7. So status 0 hides it there, even with the permission.
			if (url.equalsIgnoreCase("misajsc")) {
				if ((poolInfo.getStatus() == 6 || poolInfo.getStatus() == 7) && ad) {
					btnGenOpp.setVisibility(View.VISIBLE);
				} else {
					btnGenOpp.setVisibility(View.GONE);
				}
			}

			// Edit visibility is recomputed on every fill, so an edit that changes the owner,
			// assignee or status takes effect at once.
			checkEditPermit();
			// Comments are loaded only when CRMCommon.isMisajsc() holds, as checkDisplayComment shows the panel.
			if (CRMCommon.isMisajsc()) {
				callServiceGetListPoolComment(true);
			}

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * Sets btnEdit visibility with the same owner and assignee rules as OnEdit. Without the
	 * BU_OpportunityPool edit permission, btnEdit is left as it was.
	 */
	private void checkEditPermit() {
		if (CRMRoleObject.getEditPermission("BU_OpportunityPool")) {
			if (poolInfo.getOwnerID().toString().equals(cache.getString("UserID", ""))) {
				if (poolInfo.getAssignedID() != null) {

					if (!poolInfo.getAssignedID().equals(poolInfo.getOwnerID())) {
						if (poolInfo.getStatus() != 0) {
							btnEdit.setVisibility(View.GONE);

						}else{
							btnEdit.setVisibility(View.VISIBLE);
						}
					} else {
						btnEdit.setVisibility(View.VISIBLE);
					}
				} else {
					btnEdit.setVisibility(View.VISIBLE);
				}
			} else if ((cache.getBoolean("IsManager", false) && poolInfo.getStatus() == 0) ||
					(poolInfo.getAssignedID() != null && poolInfo.getAssignedID().toString().equals(cache.getString("UserID", ""))) ||
					(poolInfo.getAssignedID() != null && poolInfo.getAssignedID().toString().equals("00000000-0000-0000-0000-000000000000")) ||
					poolInfo.getAssignedID() == null) {
				btnEdit.setVisibility(View.VISIBLE);
			} else {
				btnEdit.setVisibility(View.GONE);
			}
		}
	}

	private View.OnClickListener onCallSMS = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Each case acts only when its value is non-blank. The checks match
				// setVisibleAction, which hides the icons that would do nothing. The inner catches
				// keep one failing action from showing the generic error notification.
				switch (v.getId()) {
					case R.id.lnCustomerEmail:
						try {
							if (poolInfo.getAccountEmail() != null && poolInfo.getAccountEmail().trim().length() > 0) {
								CRMCommon.SendEmail(v.getContext(), poolInfo.getAccountEmail());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
					case R.id.lnCustomerTel:
						try {
							if (poolInfo.getAccountOfficePhone() != null && poolInfo.getAccountOfficePhone().trim().length() > 0) {
								CRMCommon.Call(v.getContext(), poolInfo.getAccountOfficePhone());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
					case R.id.lnContactMobile:
						try {
							if (poolInfo.getContactPhone() != null && poolInfo.getContactPhone().trim().length() > 0) {
								CRMCommon.Call(v.getContext(), poolInfo.getContactPhone());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
					case R.id.lnContactSMS:
						try {
							if (poolInfo.getContactPhone() != null && poolInfo.getContactPhone().trim().length() > 0) {
								CRMCommon.SendSMS(v.getContext(), poolInfo.getContactPhone());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
					case R.id.lnContactOtherMobile:
						try {
							if (poolInfo.getContactOtherPhone() != null && poolInfo.getContactOtherPhone().trim().length() > 0) {
								CRMCommon.Call(v.getContext(), poolInfo.getContactOtherPhone());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
					case R.id.lnContactOtherSMS:
						try {
							if (poolInfo.getContactOtherPhone() != null && poolInfo.getContactOtherPhone().trim().length() > 0) {
								CRMCommon.SendSMS(v.getContext(), poolInfo.getContactOtherPhone());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
					case R.id.lnContactEmail:
						try {
							if (poolInfo.getContactEmail() != null && poolInfo.getContactEmail().trim().length() > 0) {
								CRMCommon.SendEmail(v.getContext(), poolInfo.getContactEmail());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
					case R.id.lnAssignTel:
						try {
							if (poolInfo.getPhone() != null && poolInfo.getPhone().trim().length() > 0) {
								CRMCommon.Call(v.getContext(), poolInfo.getPhone());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
					case R.id.lnAssignSMS:
						try {
							if (poolInfo.getPhone() != null && poolInfo.getPhone().trim().length() > 0) {
								CRMCommon.SendSMS(v.getContext(), poolInfo.getPhone());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
					case R.id.lnAssignEmail:
						try {
							if (poolInfo.getEmail() != null && poolInfo.getEmail().trim().length() > 0) {
								CRMCommon.SendEmail(v.getContext(), poolInfo.getEmail());
							}
						} catch (Exception ex) {
							CRMCommon.handleException(ex);
						}
						break;
				}
			} catch (Exception ex) {
				CRMCommon.handleException(ex);
				CRMCommon.ShowNotifation(v.getContext(), "Có lỗi xảy ra");
			}
		}
	};

	/**
	 * Shows the icons again, then hides those whose value is blank, so a refill after editing
	 * restores them. Each blank check mirrors the matching case in onCallSMS.
	 */
	private void setVisibleAction() {
		try {
			for (int id : new int[]{R.id.imgCustomerEmail, R.id.imgCustomerTel, R.id.imgContactMobile, R.id.imgContactSMS, R.id.imgContactOtherMobile, R.id.imgContactOtherSMS, R.id.imgContactEmail, R.id.imgAssignTel, R.id.imgAssignSMS, R.id.imgAssignEmail})
				findViewById(id).setVisibility(View.VISIBLE);
			if (poolInfo.getAccountEmail() == null || poolInfo.getAccountEmail().trim().length() < 1)
				findViewById(R.id.imgCustomerEmail).setVisibility(View.GONE);

			if (poolInfo.getAccountOfficePhone() == null || poolInfo.getAccountOfficePhone().trim().length() < 1)
				findViewById(R.id.imgCustomerTel).setVisibility(View.GONE);

			if (poolInfo.getContactPhone() == null || poolInfo.getContactPhone().trim().length() < 1) {
				findViewById(R.id.imgContactMobile).setVisibility(View.GONE);
				findViewById(R.id.imgContactSMS).setVisibility(View.GONE);
			}
			if (poolInfo.getContactOtherPhone() == null || poolInfo.getContactOtherPhone().trim().length() < 1) {
				findViewById(R.id.imgContactOtherMobile).setVisibility(View.GONE);
				findViewById(R.id.imgContactOtherSMS).setVisibility(View.GONE);
			}

			if (poolInfo.getContactEmail() == null || poolInfo.getContactEmail().trim().length() < 1) {
				findViewById(R.id.imgContactEmail).setVisibility(View.GONE);
			}

			if (poolInfo.getPhone() == null || poolInfo.getPhone().trim().length() < 1) {
				findViewById(R.id.imgAssignTel).setVisibility(View.GONE);
				findViewById(R.id.imgAssignSMS).setVisibility(View.GONE);
			}

			if (poolInfo.getEmail() == null || poolInfo.getEmail().trim().length() < 1) {
				findViewById(R.id.imgAssignEmail).setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked after super.onResume so that a notification launch fetches and shows its pool.
		checkHasNotificationAndHandle();
	}

	@Override
	public int SpecifyFormDetail() {
		// Every view ID that onCreate, FillDataToForm and setVisibleAction look up must exist in
		// this layout.
		return R.layout.pool_info;
	}
}
