/*
 * Abstract task whose single run method subclasses implement to do their work.
 */
package app.webview;

public abstract class ActionTask {

    public abstract void run();
}
