package app.menu;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

/**
 * MenuItem related utilities.
 */
public final class MenuItemUtils {

    /**
     * Sets the content description of a {@link SupportMenuItem}.
     *
     * @param menuItem the menu item whose content description is set
     * @param contentDescription the content description
     * @return the menu item
     */
    @NonNull
    public static MenuItem setContentDescription(
            @NonNull SupportMenuItem menuItem,
            @Nullable CharSequence contentDescription) {
        // Pure pass-through; the returned item comes from the item's own method.
        return menuItem.setContentDescription(contentDescription);
    }

    /**
     * Sets the tooltip text of a {@link SupportMenuItem}.
     *
     * @param menuItem the menu item whose tooltip text is set
     * @param tooltipText the tooltip text
     * @return the menu item
     */
    @NonNull
    public static MenuItem setTooltipText(
            @NonNull SupportMenuItem menuItem,
            @Nullable CharSequence tooltipText) {
        return menuItem.setTooltipText(tooltipText);
    }
}
