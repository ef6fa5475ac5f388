/*
 * Marker interface that ReportClient implements; it declares no methods.
 */
package app.report;

public interface ReportListener {
}
