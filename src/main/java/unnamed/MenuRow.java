package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row of a menu screen: its layout, label and divider line, its position in the screen's
 * row list and the menu id the server's labels are matched by.
 */
public class MenuRow {
    public RelativeLayout layout;
    public TextView label;
    public ImageView divider;
    /**
     * Both default to 0 until set. menuId is the key that server labels are matched by, and
     * position is the index in the screen's row list.
     */
    public int position, menuId;

    public RelativeLayout getLayout() {
        return this.layout;
    }

    public TextView getLabel() {
        return this.label;
    }

    public ImageView getDivider() {
        return this.divider;
    }

    public int getMenuId() {
        return this.menuId;
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public void setLabel(TextView label) {
        this.label = label;
    }

    public void setDivider(ImageView divider) {
        this.divider = divider;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }
}
