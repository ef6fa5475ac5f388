/*
 * Creates one MknApi service for each holder from the shared ApiServiceFactory when the holder is
 * constructed.
 */
package payment;

import app.network.service.MknApi;
import app.template.api.ApiServiceFactory;

public final class PaymentServiceHolder {
    public final MknApi service;

    public PaymentServiceHolder() {
        service = ApiServiceFactory.INSTANCE.getService(MknApi.class);
    }
}
