/*
 * Keeps one process-wide ContentResolver: getResolver gives null until a non-null value is set,
 * and after that later calls are ignored.
 */
package com.ixranor.provider;

import android.content.ContentResolver;

public final class ResolverHolder
{
  private static ContentResolver resolver = null;
  
  public static ContentResolver getResolver()
  {
    return resolver;
  }
  
  public static void setResolver(ContentResolver paramContentResolver)
  {
    if (resolver == null) {
      resolver = paramContentResolver;
    }
  }
}
