/*
 * Carries four independent boolean flags, one per named revenue status transition, each read
 * through an is-getter and replaced through a setter with no cross-checks between them.
 */
package com.cyretro.crm.model;

public class ChangeRevenuStatusPermission {
	/**
	 * Primitive booleans start false, so a new instance reports false for all four transitions
	 * until a setter runs; the fields are capitalised while the accessors use the usual is/set
	 * form.
	 */
	private boolean FromBookedToNotBooked;
	private boolean FromDocToRequest;
	private boolean FromNotBookedToDocOrRequest;
	private boolean FromRequestToBookedOrNotBooked;

	public boolean isFromBookedToNotBooked() {
		return FromBookedToNotBooked;
	}

	public void setFromBookedToNotBooked(boolean fromBookedToNotBooked) {
		FromBookedToNotBooked = fromBookedToNotBooked;
	}

	public boolean isFromDocToRequest() {
		return FromDocToRequest;
	}

	public void setFromDocToRequest(boolean fromDocToRequest) {
		FromDocToRequest = fromDocToRequest;
	}

	public boolean isFromNotBookedToDocOrRequest() {
		return FromNotBookedToDocOrRequest;
	}

	public void setFromNotBookedToDocOrRequest(boolean fromNotBookedToDocOrRequest) {
		FromNotBookedToDocOrRequest = fromNotBookedToDocOrRequest;
	}

	public boolean isFromRequestToBookedOrNotBooked() {
		return FromRequestToBookedOrNotBooked;
	}

	public void setFromRequestToBookedOrNotBooked(boolean fromRequestToBookedOrNotBooked) {
		FromRequestToBookedOrNotBooked = fromRequestToBookedOrNotBooked;
	}

}
