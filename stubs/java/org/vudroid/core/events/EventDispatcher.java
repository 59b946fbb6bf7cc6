/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*), which is not on Maven Central and
 * whose codec is native. Only the members the app calls are here.
 */
package org.vudroid.core.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners registered on a viewer model.
 */
public abstract class EventDispatcher {
    protected final List<Object> listeners = new ArrayList<Object>();

    /**
     * Listeners are only collected in this stub, whereas vudroid's dispatcher also has a dispatch
     * method that passes events on to them.
     */
    public void addEventListener(Object listener) {
        listeners.add(listener);
    }
}
