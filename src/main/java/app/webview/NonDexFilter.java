/*
 * Accepts every file except those whose name ends in .dex.
 */
package app.webview;

import java.io.File;
import java.io.FileFilter;

final class NonDexFilter implements FileFilter
{
  public boolean accept(File pathname)
  {
    return !pathname.getName().endsWith(".dex");
  }
}
