/*
 * Drives a player class from a loaded dex by reflection; every call names TbsPlayerProxy and goes
 * through the stored DexLoader. createPlayer builds the instance from the context and the loader's
 * class loader, and that object is then passed as the player to the lifecycle and play calls.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.DexLoader;

import dalvik.system.DexClassLoader;

class PlayerProxy
{
  protected DexLoader reflector = null;

  public PlayerProxy(DexLoader reflector) {
    this.reflector = reflector;
  }

  public Object createPlayer(Context context) {
    return this.reflector.newInstance("com.tencent.tbs.player.TbsPlayerProxy", new Class[]{Context.class, DexClassLoader.class }, new Object[]{context, this.reflector.getClassLoader() });
  }

  public void dispatchActivity(Object player, Activity activity, int lifecycleState) {
    // The state is boxed to match the declared int parameter type.
    this.reflector.invokeMethod(player, "com.tencent.tbs.player.TbsPlayerProxy", "onActivity", new Class[]{Activity.class, Integer.TYPE }, new Object[]{activity, Integer.valueOf(lifecycleState) });
  }

  public boolean play(Object player, Bundle bundle, FrameLayout layout, Object extra) {
    Object result;
    // A null extra selects the two-argument play overload, otherwise the three-argument one.
    if (extra != null) {
      result = this.reflector.invokeMethod(player, "com.tencent.tbs.player.TbsPlayerProxy", "play", new Class[]{Bundle.class, FrameLayout.class, Object.class }, new Object[]{bundle, layout, extra });
    }
    else {
      result = this.reflector.invokeMethod(player, "com.tencent.tbs.player.TbsPlayerProxy", "play", new Class[]{Bundle.class, FrameLayout.class }, new Object[]{bundle, layout });
    }
    // Any result that is not a Boolean, null included, yields false.
    if ((result instanceof Boolean)) {
      return ((Boolean)result).booleanValue();
    }
    return false;
  }
}
