package app.webview;

import java.io.IOException;

public final class MiuiUtils {
  
  /**
   * True if any of the three build properties exists. If build.prop cannot be read, it returns
   * false.
   */
  public static boolean isMiui() {
    boolean isMiui = false;
    try {
      BuildProp prop = BuildProp.getInstance();
      if (prop.getProperty("ro.miui.ui.version.code", null) != null ||
              prop.getProperty("ro.miui.ui.version.name", null) != null ||
              prop.getProperty("ro.miui.internal.storage", null) != null) {
        isMiui = true;
      }
    } catch (IOException e) {
    
    }
    
    return isMiui;
  }
}
