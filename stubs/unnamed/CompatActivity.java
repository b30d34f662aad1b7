package unnamed;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: the screens use only what
 * android.app.Activity already has.
 */
public class CompatActivity extends Activity {
}
