package app.channel;

import api.ApiService;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Only holds its API client and scope; it defines no operations.
 */
public final class SubscriptionRepository {
    public final ApiService client;
    public final CoroutineDispatcher scope;

    public SubscriptionRepository(ApiService apiService, CoroutineDispatcher scope) {
        this.client = apiService;
        this.scope = scope;
    }
}
