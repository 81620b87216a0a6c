// Stands in for Google Play services' com.google.android.gms.tasks.OnFailureListener, the failure listener of a Task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
