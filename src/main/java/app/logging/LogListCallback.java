/*
 * Callback that receives the loaded list of SectionData.
 */
package app.logging;

import java.util.List;

import app.model.SectionData;

public interface LogListCallback {
    void onLogsLoaded(List<SectionData> list);
}
