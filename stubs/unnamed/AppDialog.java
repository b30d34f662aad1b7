/*
 * Builder settings are only stored until show(), which applies them to a new ProgressDialog and
 * switches to the horizontal bar style only for determinate progress.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for a material dialogs library's progress dialog: the builder sets title, message and
 * progress mode on a platform ProgressDialog, and show() shows it and returns it.
 */
public class AppDialog extends ProgressDialog {
    public AppDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private boolean indeterminate;
        private int max;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int res) {
            title = context.getText(res);
            return this;
        }

        public Builder content(int res) {
            content = context.getText(res);
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        public AppDialog show() {
            AppDialog dialog = new AppDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            if (!indeterminate)
                dialog.setProgressStyle(STYLE_HORIZONTAL);
            dialog.setIndeterminate(indeterminate);
            dialog.setMax(max);
            dialog.show();
            return dialog;
        }
    }
}
