/*
 * Static file helpers that turn any exception into a printed stack trace and a boolean result.
 */
package com.ixranor.common.file;

import java.io.File;
import java.io.FileWriter;

public final class FileUtils {
  public static boolean exists2(String fileName) {
    boolean exists = false;
    try {
      File f = new File(fileName);
      if (f.exists()) {
        exists = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return exists;
  }

  /**
   * True when the file already existed or was created empty; false only when an exception was
   * thrown, such as for a missing parent directory.
   */
  public static boolean createIfAbsent(String file) {
    boolean ok = true;
    try {
      File f = new File(file);
      if (!f.exists()) {
        FileWriter fw = new FileWriter(file);
        fw.write("");
        fw.flush();
        fw.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ok = false;
    }
    return ok;
  }
}
