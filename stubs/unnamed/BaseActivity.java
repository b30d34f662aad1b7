package unnamed;

import android.app.Activity;

/**
 * Stand-in for the support library's compat activity base class: the screens use only what
 * android.app.Activity already has.
 */
public class BaseActivity extends Activity {
}
