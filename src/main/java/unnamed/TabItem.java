/*
 * A plain holder for one bottom-bar tab. Its unselected-icon accessors all read and write the same
 * field, and so do its selected-icon accessors.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/** One tab of the main screen's bottom bar: its title, its page and its two icons. */
public class TabItem {
    /**
     * The title starts empty rather than null.
     */
    private String title = "";
    private Fragment fragment;
    private int iconRes;
    private int selectedIconRes;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Fragment getFragment() { return fragment; }

    public void setFragment(Fragment fragment) { this.fragment = fragment; }

    /** The icon of the tab when it is not selected. */
    public int getIconRes() { return iconRes; }

    /**
     * setIcon and setUnselectedIcon both write iconRes, so whichever is called last wins.
     */
    public void setIcon(int iconRes) { this.iconRes = iconRes; }

    /**
     * This returns the same value as getIconRes.
     */
    public int getUnselectedIcon() { return iconRes; }

    public void setUnselectedIcon(int iconRes) { this.iconRes = iconRes; }

    public int getSelectedIconRes() { return selectedIconRes; }

    /**
     * This returns the same value as getSelectedIconRes.
     */
    public int getSelectedIcon() { return selectedIconRes; }

    public void setSelectedIcon(int selectedIconRes) { this.selectedIconRes = selectedIconRes; }
}
