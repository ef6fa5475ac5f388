/*
 * Callback with one no-argument method, onExportEvent, fired for export events.
 */
package app.export.ui;

public interface ExportEventListener {
    void onExportEvent();
}
