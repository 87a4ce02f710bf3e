/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.ixranor.utils.ui;

public interface ProgressListener {
}
