/*
 * Holds two shared Paint objects whose fixed colours are set once at class load.
 */
package com.ixranor.music.app.musicbox;

import android.graphics.Paint;

public class PaintSuite
{
  static Paint paintForQuite = new Paint();
  static Paint paintForNoise = new Paint();

  static {
    paintForQuite.setColor(-16776961);
    paintForNoise.setColor(-65536);
  }
}
