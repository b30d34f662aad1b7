package unnamed;

import android.app.Dialog;

/**
 * Stand-in for a material dialogs library's dismiss helper: dismisses a dialog that exists and is
 * showing.
 */
public final class DialogUtils {
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
