/*
 * Empty marker type; ConfigService.setListener takes it as its listener.
 */
package app.core.common.provider;


public interface ServiceMarker {

}
