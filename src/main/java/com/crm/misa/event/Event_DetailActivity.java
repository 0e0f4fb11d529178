/*
 * Event detail screen whose own code only tells FormDetailActivity to use the event_detail layout.
 */
package com.crm.misa.event;

import android.os.Bundle;

import com.cyretro.crm.framework.FormDetailActivity;
import com.cyretro.crm.main.R;

public class Event_DetailActivity extends FormDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int SpecifyFormDetail() {
        return R.layout.event_detail;
    }

}
