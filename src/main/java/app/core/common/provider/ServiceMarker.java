package app.core.common.provider;

import i.c_2;

/**
 * Listener type taken by ConfigService.setListener; declares no methods.
 */
@c_2
public interface ServiceMarker {

}
