/*
 * Event tab whose list is rebuilt on each resume as a sectioned adapter with two fixed headings,
 * each backed by a fresh EventListItemAdapter. Tapping any row opens Event_InfoActivity, and the
 * Add action opens Event_DetailActivity.
 */
package com.cyretro.crm.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.crm.misa.event.EventListItemAdapter;
import com.crm.misa.event.Event_DetailActivity;
import com.crm.misa.event.Event_InfoActivity;
import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.framework.SeparatedListAdapter;
import com.cyretro.crm.main.R;

public class TabEventActivity extends FormListActivity {
	
	private SeparatedListAdapter adapterEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void onResume() {
		// A new adapter on each resume keeps the sections from piling up when the screen is shown
		// again.
		adapterEvent = new SeparatedListAdapter(this);

		String[] lstSection = new String[] { "Th\u1ee9 2  -  19/10/2012", "Th\u1ee9 3  -  20/9/2012", };
		
		for (int i = 0; i < lstSection.length; i++) {
			adapterEvent.addSection(lstSection[i], new EventListItemAdapter(this));
		}
		
		// The list gets its adapter before super.onResume runs.
		lvData.setAdapter(adapterEvent);
		super.onResume();
	}
	@Override
	public int SpecifyFormList() {
		return R.layout.tab_event;
	}

	@Override
	public void NavigateToFormDetail(AdapterView<?> arg0, View v, int arg2) {
		// The tapped position is ignored, and no extras are passed, so every row opens the same
		// screen.
		startActivity(new Intent(this, Event_InfoActivity.class));
	}
	@Override
	public void OnAdd(View v) {
		startActivity(new Intent(this, Event_DetailActivity.class));
	}

}
