// Stand-in for Play Core's task: a(listener) calls the listener once the task is complete, g() tells
// success, e() gives the result.
package com.google.android.play.core.tasks;

public class Task<T> {
    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> a(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean g() {
        return true;
    }

    public T e() {
        return result;
    }
}
