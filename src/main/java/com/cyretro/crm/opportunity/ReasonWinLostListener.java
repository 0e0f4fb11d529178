/*
 * Callbacks through which a reason list reports cancel, agree and a tap on one row.
 */
package com.cyretro.crm.opportunity;

import com.cyretro.crm.model.ReasonWinLost;

public interface ReasonWinLostListener {
	void onCancelListener();

	void onAgreeListener();

	void onSelectListener(ReasonWinLost reasonWinLost);
}
