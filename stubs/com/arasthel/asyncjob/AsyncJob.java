// Stand-in for the AsyncJob library: runs an action on a background thread and hands its result
// to a second action on the main thread.
package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

public class AsyncJob<T> {
    private final AsyncAction<T> action;
    private final AsyncResultAction<T> resultAction;

    private AsyncJob(AsyncAction<T> action, AsyncResultAction<T> resultAction) {
        this.action = action;
        this.resultAction = resultAction;
    }

    public void start() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T result = action == null ? null : action.doAsync();
            if (resultAction != null) {
                mainHandler.post(() -> resultAction.onResult(result));
            }
        }, "AsyncJob").start();
    }

    public interface AsyncAction<T> {
        T doAsync();
    }

    public interface AsyncResultAction<T> {
        void onResult(T result);
    }

    public static class AsyncJobBuilder<T> {
        private AsyncAction<T> action;
        private AsyncResultAction<T> resultAction;

        public AsyncJobBuilder<T> doInBackground(AsyncAction<T> action) {
            this.action = action;
            return this;
        }

        public AsyncJobBuilder<T> doWhenFinished(AsyncResultAction<T> resultAction) {
            this.resultAction = resultAction;
            return this;
        }

        public AsyncJob<T> create() {
            return new AsyncJob<>(action, resultAction);
        }
    }
}
