/*
 * Callbacks that TypeOppActivity implements and registers on its adapter for selecting, expanding,
 * cancelling and confirming.
 */
package com.cyretro.crm.opportunity;

import com.cyretro.crm.model.TypeOpp;

public interface TypeOppListener {

    void onSelectListener(TypeOpp objTypeOpp);

    void onExpendListener(TypeOpp objTypeOpp);

    void onCancelListener();

    void onAgreeListener();

}
