/*
 * Event list screen on FormListActivity: it names the event layout, opens the event info screen
 * when a row is chosen and opens the event detail screen for adding.
 */
package com.crm.misa.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.main.R;

public class EventActivity extends FormListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Every row opens the same screen; the position and item are not put in the intent.
     */
    @Override
    public void NavigateToFormDetail(AdapterView<?> arg0, View arg1, int arg2) {
        Intent intent = new Intent(this, Event_InfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void OnAdd(View sender) {
        Intent intent = new Intent(this, Event_DetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void LoadData() {

    }

    @Override
    public int SpecifyFormList() {
        return R.layout.event;
    }

}
