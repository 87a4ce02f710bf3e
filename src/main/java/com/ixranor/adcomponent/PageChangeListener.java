/*
 * Single-method callback that passes one int to onPageChanged.
 */
package com.ixranor.adcomponent;

abstract interface PageChangeListener
{
  public abstract void onPageChanged(int paramInt);
}
