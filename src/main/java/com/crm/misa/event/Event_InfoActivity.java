/*
 * Event info screen using the event_info layout, whose edit action opens the event detail screen.
 */
package com.crm.misa.event;

import android.content.Intent;
import android.os.Bundle;

import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;

public class Event_InfoActivity extends FormDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * No extras are passed, so the detail screen gets no event to edit.
     */
    @Override
    public void OnEdit() {
        Intent intent = new Intent(this, Event_DetailActivity.class);
        startActivity(intent);
    }

    @Override
    public int SpecifyFormDetail() {
        return R.layout.event_info;
    }

}
