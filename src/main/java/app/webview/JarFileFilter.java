/*
 * Accepts files whose name ends in .jar.
 */
package app.webview;

import java.io.File;
import java.io.FileFilter;

class JarFileFilter implements FileFilter
{
  final TbsFileScanner owner;

  JarFileFilter(TbsFileScanner scanner) {
    owner = scanner;
  }

  public boolean accept(File pathname) {
    // The suffix match is case-sensitive, so .JAR fails.
    return pathname.getName().endsWith(".jar");
  }
}
