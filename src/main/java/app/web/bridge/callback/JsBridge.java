package app.web.bridge.callback;

/**
 * Marker interface for JS bridge owners.
 */
public interface JsBridge { }
