/*
 * Holds a length and a position and broadcasts every set to java.util.Observable observers,
 * passing itself as the argument, even when the value is unchanged.
 */
package com.ixranor.model;

import java.util.Observable;

public final class ObservableState
  extends Observable
{
  private int length;
  private int position;
  
  public final int getLength()
  {
    return this.length;
  }
  
  public final int getPosition()
  {
    return this.position;
  }
  
  public final void setLength(int paramInt)
  {
    this.length = paramInt;
    // Without setChanged, notifyObservers does nothing.
    setChanged();
    notifyObservers(this);
  }
  
  public final void setPosition(int paramInt)
  {
    this.position = paramInt;
    setChanged();
    notifyObservers(this);
  }
}
