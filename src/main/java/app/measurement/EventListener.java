/*
 * Forwards callbacks to a shared service. j drops events that have no appId, warning when a logger
 * is present, and otherwise posts them through service.B().e1. p hands all of its arguments to
 * service.K.
 */
package app.measurement;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

public final class EventListener implements S_2, D1_2 {
    public z1_2 service;

    @Override
    public void j(String appId, String name, Bundle bundle) {
        // TextUtils.isEmpty treats a null appId as empty too.
        if (TextUtils.isEmpty(appId)) {
            k0_2 measurement = this.service.B;
            if (measurement != null) {
                L_2 logger = measurement.y;
                k0_2.e(logger);
                logger.w.c(name, "AppId not known when logging event");
                return;
            }
            return;
        }
        this.service.B().e1(new m0_2(this, appId, name, bundle));
    }

    @Override
    public void p(String uri, int statusCode, IOException e, byte[] data, Map headers) {
        this.service.K(uri, statusCode, e, data, headers);
    }
}
