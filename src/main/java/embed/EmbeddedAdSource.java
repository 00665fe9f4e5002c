package embed;

/**
 * The embedded ad data handed to VideoRenderer beside its AdSource. No caller reads a member of it.
 */
public class EmbeddedAdSource {
}
