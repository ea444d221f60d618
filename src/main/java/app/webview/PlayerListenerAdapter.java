/*
 * Player listener tied to the manager that created it.
 */
package app.webview;

class PlayerListenerAdapter implements PlayerListener
{
  final VideoPlayerManager manager;

  PlayerListenerAdapter(VideoPlayerManager manager)
  {
    this.manager = manager;
  }

}
