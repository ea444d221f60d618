/*
 * Contract for mapping a finished task's result into a value of another type.
 */
package app.webview;

public abstract interface Continuation<TTaskResult, TContinuationResult>
{
  public abstract TContinuationResult then(TaskResult<TTaskResult> task);
}
