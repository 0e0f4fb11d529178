/*
 * Screen built on the FormListActivity framework that supplies R.layout.history to the base class
 * as the layout for its form list.
 */
package com.crm.misa.history;

import android.os.Bundle;

import com.cyretro.crm.framework.FormListActivity;
import com.cyretro.crm.main.R;

public class HistoryActivity extends FormListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int SpecifyFormList() {
        return R.layout.history;
    }

    @Override
    protected void LoadData() {

    }
}
