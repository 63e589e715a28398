package app.channel;

import app.api.ApiService;

/**
 * Only holds its API client and scope; it defines no operations.
 */
public final class SubscriptionRepository {
    public final ApiService client;
    public final R5.u_2 scope;

    public SubscriptionRepository(ApiService apiService, R5.u_2 scope) {
        this.client = apiService;
        this.scope = scope;
    }
}
