package layout.flex;

/**
 * Where an ad's data comes from, handed to VideoRenderer. VideoComponent only tells an
 * AlternateAdSource from the others.
 */
public class AdSource {
}
