/*
 * A marker interface with no methods; ScrollLayout holds a field of this type and only tests it
 * for null.
 */
package com.ixranor.music.app.trafficbank.view;

public interface ScrollLayoutListener {
}
