package app.webview;

public class ReactiveTransformers {
    /**
     * Runs upstream work on the background scheduler and delivers results on the main thread.
     */
    public static <T> ReactiveTransformer<T, T> applySchedulers() {
        return new ReactiveTransformer<T, T>() {
            @Override
            public ReactiveStream<T> apply(ReactiveStream<T> upstream) {
                return upstream.subscribeOn(SchedulerProvider.background())
                        .observeOn(MainThreadScheduler.mainThread());
            }
        };
    }
}
