/*
 * Runs an ordered list of AdComponent interceptors as a fallback chain. A bind that returns true
 * takes the work. When an interceptor gives up, onDetach offers the work to the ones after it. The
 * chain also holds the shared RenderCallback and an atomic closed flag that interceptors check, so
 * results that arrive after closing are dropped.
 */
package ads.express;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class InterceptorChain implements AdComponent.Chain {
    public List<AdComponent> interceptors;
    public RenderCallback callback;
    public VideoController dispatcher;
    public AtomicBoolean canceled = new AtomicBoolean(false);

    public InterceptorChain(List<AdComponent> interceptors, VideoController dispatcher) {
        this.interceptors = interceptors;
        this.dispatcher = dispatcher;
    }

    @Override
    public void setListener(RenderCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isCurrent(AdComponent interceptor) {
        // For a list [A, B, C], A and B give true. C gives false, and so does an interceptor not
        // in the list (indexOf gives -1). True means a later interceptor exists to fall back to.
        int index = interceptors.indexOf(interceptor);
        return index < interceptors.size() - 1 && index >= 0;
    }

    @Override
    public void onDetach(AdComponent interceptor) {
        int index = interceptors.indexOf(interceptor);
        if (index < 0) return;

        int i = index + 1;
        while (i < interceptors.size()) {
            // The first later interceptor whose bind returns true ends the search.
            if (!interceptors.get(i).bind(this)) {
                // If the current interceptor no response, try to choose next interceptor.
                i++;
            } else {
                break;
            }
        }
    }

    @Override
    public RenderCallback getListener() {
        return callback;
    }

    @Override
    public void dismiss() {
        // Skips on the dispatcher, then offers the work again from the first interceptor.
        dispatcher.skip();
        Iterator<AdComponent> iterator = interceptors.iterator();
        while (iterator.hasNext()) {
            AdComponent next = iterator.next();
            if (next.bind(this)) break;
        }
    }

    @Override
    public boolean isDestroyed() {
        return this.canceled.get();
    }

    @Override
    public void setClosed(boolean closed) {
        // Setting true makes isDestroyed report true to every interceptor sharing this chain.
        this.canceled.getAndSet(closed);
    }
}
