/*
 * Stand-in for the XMPP push client library (androidpn): the connection manager. No push server
 * exists here, so nothing creates one (Constants.xmppManager stays null).
 */
package com.obvivex.androidpn;

public class XmppManager {

	public void disconnect() {
	}

	public void removeAccount() {
	}
}
