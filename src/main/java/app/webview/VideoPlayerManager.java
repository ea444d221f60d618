/*
 * Lazily created, process-wide entry point for video playback, bound to the application context.
 * play fills a bundle with the URL and a call mode, then starts the player helper. With a
 * callback, it first checks helper availability and links the callback to a listener pointing back
 * at this manager, and later activity results go to that callback.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class VideoPlayerManager
{
  private static VideoPlayerManager instance = null;

  Context appContext;
  PlayerHelper playerHelper = null;
  PlayerListener playerListener;
  VideoCallback videoCallback;

  private VideoPlayerManager(Context context)
  {
    // The application context keeps the static instance from holding an Activity.
    appContext = context.getApplicationContext();
    playerHelper = new PlayerHelper(appContext);
  }

  public static synchronized VideoPlayerManager getInstance(Context context) {
    if (instance == null) {
      instance = new VideoPlayerManager(context);
    }
    return instance;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Before any play with a callback, results are dropped.
    if (videoCallback != null)
      videoCallback.onActivityResult(requestCode, resultCode, data);
  }

  public void attachActivity(Activity activity, int lifecycleState)
  {
    playerHelper.attach(activity, lifecycleState);
  }

  public boolean play(String url, Bundle params, VideoCallback callback)
  {
    // A null bundle is replaced; a null or empty url leaves videoUrl unset.
    if (params == null)
      params = new Bundle();
    if (!TextUtils.isEmpty(url)) {
      params.putString("videoUrl", url);
    }
    if (callback == null)
    {
      // Mode 1 when there is no callback, mode 3 when there is one.
      params.putInt("callMode", 1);
    }
    else
    {
      playerHelper.init();
      // On false, videoUrl may already be in the bundle, but no mode or callback is stored.
      if (!playerHelper.isAvailable())
        return false;
      params.putInt("callMode", 3);
      videoCallback = callback;
      playerListener = new PlayerListenerAdapter(this);
      videoCallback.setPlayerListener(playerListener);
    }

    // The manager is passed as the host only in callback mode.
    this.playerHelper.start(params, callback == null ? null : this);

    return true;
  }
}
