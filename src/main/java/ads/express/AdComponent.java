/*
 * Contract for an ad piece that binds itself to a Chain, which supplies the render callback,
 * closed flag, destruction state and current-component checks.
 */
package ads.express;

public interface AdComponent {
    boolean bind(Chain chain);

    public interface Chain {
        void dismiss();

        boolean isDestroyed();

        boolean isCurrent(AdComponent adComponent);

        void onDetach(AdComponent adComponent);

        void setClosed(boolean closed);

        void setListener(RenderCallback renderCallback);

        RenderCallback getListener();
    }

    void release();

    void start();

    void stop();
}
