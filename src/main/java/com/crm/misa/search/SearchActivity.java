/*
 * Runs a keyword search over local records and opens the screen of the tapped result. onCreate
 * wires the result list and the key field to this activity. onEditorAction queries the database on
 * a background thread and hands the rows to the adapter on the UI thread. onItemClick maps the
 * tapped row's object type to a detail screen and its extras.
 */
package com.crm.misa.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.Customer.AccountInfoAcitivity;
import com.cyretro.crm.Customer.ContactInfoActivity;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.lead.LeadInfoActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.main.SearchAdapter;
import com.cyretro.crm.main.SearchItem;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.opportunity.OppInfoActivity;
import com.cyretro.crm.order.OrderInfoActivity;

import java.util.ArrayList;

/**
 * Local search over leads, customers, opportunities and orders; a row opens the same screens as
 * MainActivity's search panel.
 */
public class SearchActivity extends Activity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		adapter = new SearchAdapter(this);
		ListView lvSearchData = (ListView) findViewById(R.id.lvSearchData);
		lvSearchData.setAdapter(adapter);
		lvSearchData.setOnItemClickListener(this);
		((TextView) findViewById(R.id.txtKeySearch)).setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action with non-blank text is handled; returning false leaves
		// any other action to the text field's default handling.
		if (actionId != EditorInfo.IME_ACTION_SEARCH || v.getText().toString().trim().length() == 0)
			return false;
		CRMCommon.hideSoftInputFromWindow(v);
		// The key is passed on untrimmed; the trim above only decides whether there is anything to
		// search for.
		final String key = v.getText().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The database read runs off the main thread, and the adapter is only touched
					// inside runOnUiThread, because a list adapter must be changed on the UI
					// thread.
					final ArrayList<Object> list = new SQLDataSource(SearchActivity.this).searchItemClient(key);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.setListItem(list);
							adapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// If the query fails, the previous results stay on screen.
					CRMCommon.handleException(e);
				}
			}
		}).start();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchItem item = (SearchItem) adapter.getItem(position);
		Intent intent;
		// Object types are 0 lead, 1 customer (personal customers open the contact screen, others
		// the account screen), 2 opportunity and 3 order; any other value opens nothing.
		switch (item.getObjectType()) {
		case 0:
			intent = new Intent(this, LeadInfoActivity.class).putExtra("LeadID", item.getItemID()).putExtra("Header", item.getItemName());
			break;
		case 1:
			intent = new Intent(this, item.getIsPersonal() ? ContactInfoActivity.class : AccountInfoAcitivity.class).putExtra("customerid", item.getItemID());
			break;
		case 2:
			intent = new Intent(this, OppInfoActivity.class).putExtra("OpportunityID", item.getItemID()).putExtra("Header", item.getItemName());
			break;
		case 3:
			// An order is opened only with a network connection; without one a notice is shown and
			// no screen starts.
			if (!CRMCommon.checkNetwork()) {
				CRMCommon.ShowNotifation(this, getString(R.string.msgNetworkNotAl));
				return;
			}
			intent = new Intent(this, OrderInfoActivity.class).putExtra("RefID", item.getItemID()).putExtra("customername", item.getItemName());
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
