/*
 * Stand-in for the billing constants the app reads.
 */
package com.Daldatro.COSoccer2.InAppSupport;

public class Consts {
	public enum PurchaseState { PURCHASED }

	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
