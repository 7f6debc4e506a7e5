/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissAlertListener implements DialogInterface.OnClickListener {
    public DismissAlertListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
