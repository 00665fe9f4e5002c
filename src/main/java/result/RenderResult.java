package result;

/**
 * The outcome a VideoRenderer keeps after a successful render (VideoComponent.getRenderResult).
 */
public class RenderResult {
}
