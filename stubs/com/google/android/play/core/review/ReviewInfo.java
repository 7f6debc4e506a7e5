// Stand-in for the Play review service's review info: the confirmation intent of a review flow,
// or none when no review is available.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    private final PendingIntent confirmationIntent;

    public ReviewInfo(PendingIntent confirmationIntent) {
        this.confirmationIntent = confirmationIntent;
    }

    /** Whether no review is available. */
    public boolean noReviewAvailable() {
        return confirmationIntent == null;
    }

    public PendingIntent getConfirmationIntent() {
        return confirmationIntent;
    }
}
