/*
 * Mutable value pairing an order id with a deep-link URL; both start null and are returned exactly
 * as stored. It also defines two int codes, 0 for success and 1 for failure.
 */
package com.ma.s602.sdk.pay;

public class CutInfo {

	public static final int CUT_SUCCESS = 0;
	public static final int CUT_FAIL = 1;
	private String orderId;
	private String deepLinkUrl;

	public String getDeepLinkUrl() {
		return deepLinkUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setDeepLinkUrl(String deepLinkUrl) {
		this.deepLinkUrl = deepLinkUrl;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// Output includes the identity hash code and Object.toString, so two instances with equal
		// fields still print differently.
		return "CutInfo [orderId=" + orderId + ", deepLinkUrl=" + deepLinkUrl + ", getDeepLinkUrl()=" + getDeepLinkUrl() + ", getOrderId()=" + getOrderId()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
	}

}
