/*
 * Empty interface that declares no methods.
 */
package com.ixranor.component.view;

public interface AdsMarker {
}
