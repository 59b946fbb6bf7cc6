/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*), which is not on Maven Central.
 */
package org.vudroid.core.models;

import org.vudroid.core.events.EventDispatcher;

/**
 * Empty in this stub, whereas vudroid's model counts the pages still decoding.
 */
public class DecodingProgressModel extends EventDispatcher {
}
