/*
 * Accepts names that contain the filter string cut at its last dot, anywhere in the name:
 * "song.zip" keeps "song.part2". A dotless string makes substring throw.
 */
package com.ixranor.music.app.schoolarea.download.core;

import java.io.File;
import java.io.FilenameFilter;

final class NamePrefixFilter
  implements FilenameFilter
{
  private final String prefix;

  NamePrefixFilter(String paramString)
  {
    this.prefix = paramString;
  }

  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    return paramString.indexOf(this.prefix.substring(0, this.prefix.lastIndexOf("."))) >= 0;
  }
}
