package app.calltracking;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The OkHttp calls that wait on a domain refresh, each with the job it runs under; guarded by
 * synchronizing on calls.
 */
public final class InFlightCallTracker {
    public final Map calls = new LinkedHashMap();
}
