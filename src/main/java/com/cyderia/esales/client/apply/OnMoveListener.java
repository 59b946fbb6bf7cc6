/*
 * Callback with one method; each call passes the listener a single boolean, isBegin.
 */
package com.cyderia.esales.client.apply;

public interface OnMoveListener {
    void onMove(boolean isBegin);
}
