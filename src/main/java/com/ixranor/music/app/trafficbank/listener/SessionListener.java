/*
 * Declares an empty marker interface with no methods.
 */
package com.ixranor.music.app.trafficbank.listener;

public interface SessionListener {
}
