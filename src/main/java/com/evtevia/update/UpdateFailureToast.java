/*
 * Shows an update failure's message to the user as a short toast.
 */
package com.evtevia.update;

import android.content.Context;
import android.widget.Toast;

/** Tells the user why the update failed. */
public class UpdateFailureToast implements OnFailureListener {
    private final Context context;

    public UpdateFailureToast(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(UpdateError error) {
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
