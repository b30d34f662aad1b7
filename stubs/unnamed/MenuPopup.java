package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the support library's PopupMenu: the platform popup menu on an anchor view. Its
 * OnMenuItemClickListener is inherited, so MenuPopup.OnMenuItemClickListener names it.
 */
public class MenuPopup extends PopupMenu {
    public MenuPopup(Context context, View anchor) {
        super(context, anchor);
    }
}
