/*
 * Fixed values describing one list section's header: whether it is enabled and expanded, its item
 * count and its title.
 */
package app.model;

public class SectionHeader {
    public final boolean enabled;
    public final int count;
    public final boolean expanded;
    public final String title;

    public SectionHeader(boolean enabled, int count, String fileName, boolean expanded, String title) {
        this.enabled = enabled;
        this.count = count;
        this.expanded = expanded;
        this.title = title;
    }
}
