/*
 * A single process-wide holder that wires shared services together: database access, error
 * listener, app context and render service. The instance is created eagerly. Each getter returns
 * null until its setter has been called.
 */
package app.context;

import service.RenderService;

public class ComponentHolder {
    /**
     * The volatile fields make a value set on one thread visible to readers on other threads.
     */
    public volatile DatabaseAccess database;
    public volatile ErrorListener errorListener;
    public volatile AppContext appContext;
    public volatile RenderService renderController;

    public static ComponentHolder instance = new ComponentHolder();

    public static ComponentHolder getInstance() {
        return instance;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }
    public DatabaseAccess getDatabase() {
        return database;
    }
    public void setDatabase(DatabaseAccess database) {
        this.database = database;
    }
    public void setAppContext(AppContext appContext) {
        this.appContext = appContext;
    }
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public AppContext getAppContext() {
        return appContext;
    }
    public void setRenderController(RenderService renderController) {
        this.renderController = renderController;
    }

    public RenderService getRenderController() {
        return renderController;
    }
}
