/*
 * Declares two callbacks that each receive an OriginOpp; OriginOppActivity implements both.
 */
package com.cyretro.crm.opportunity;

import com.cyretro.crm.model.OriginOpp;

public interface OriginListener {
	void onSelectListener(OriginOpp test);
	void onExpendListener(OriginOpp test);
}
