package source;

import layout.flex.AdSource;

/**
 * An AdSource that makes VideoComponent report source type 3 instead of 2.
 */
public class AlternateAdSource extends AdSource {
}
