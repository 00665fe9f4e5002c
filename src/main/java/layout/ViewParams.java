package layout;

/**
 * What a renderer hands to ViewBinder.bindView and RenderController.notifyRender beside the view.
 * No caller reads a member of it.
 */
public class ViewParams {
}
