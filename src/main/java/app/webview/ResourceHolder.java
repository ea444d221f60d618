/*
 * Closeable handle tied to an owner, which it tells to release it. The lock and the closed flag
 * make sure that only the first close call does the work, even when calls overlap.
 */
package app.webview;

import java.io.Closeable;

public class ResourceHolder implements Closeable {

    private ResourceOwner owner;
    private Runnable releaser;
    private final Object lock = new Object();
    private boolean closed;

    ResourceHolder(ResourceOwner owner, Runnable releaser) {
        this.owner = owner;
        this.releaser = releaser;
    }

    @Override
    public void close() {
        synchronized (lock) {
            if (!closed) {
                // Set before calling release, so if release throws, later close calls still do
                // nothing.
                closed = true;
                owner.release(this);
                owner = null;
                releaser = null;
            }
        }
    }
}
