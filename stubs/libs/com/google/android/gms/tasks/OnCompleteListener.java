// Stands in for Google Play services' com.google.android.gms.tasks.OnCompleteListener, the completion listener of a Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
