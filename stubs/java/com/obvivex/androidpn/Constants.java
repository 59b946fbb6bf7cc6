/*
 * Stand-in for the XMPP push client library (androidpn). A push server can't be had here, so no
 * connection is ever made: xmppManager stays null.
 */
package com.obvivex.androidpn;

public class Constants {

	/** Set by a live XMPP connection; with no push server it stays null. */
	public static XmppManager xmppManager;
}
