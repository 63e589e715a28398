package app.channel;

import app.config.ConfigReader;
import com.evlara.tv.repository.entity.ChannelConfig;

/**
 * Coroutine body that reads the stored JSON for channelId and parses it as a ChannelConfig.
 */
public final class FetchChannelConfig extends s4.i implements z4.c_2 {
    public final String channelId;
    public final ConnectionRepository repository;

    public FetchChannelConfig(String str, ConnectionRepository repository, q4.d_2 continuation) {
        super(2, continuation);
        this.channelId = str;
        this.repository = repository;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        return ((FetchChannelConfig) l((R5.w_2) obj, (q4.d_2) obj2)).p(l4.o_2.a);
    }

    @Override
    public final q4.d_2 l(Object obj, q4.d_2 continuation) {
        // Each start gets a fresh instance that carries the same channel and repository.
        return new FetchChannelConfig(channelId, repository, continuation);
    }

    @Override
    public final Object p(Object obj) {
        F4.E_2.I(obj);
        ConfigReader configReader = ConfigReader.INSTANCE;
        String json = ConfigReader.read(this.channelId);
        return this.repository.store.moshi.b(ChannelConfig.class, j4.e_2.a, null).b(json);
    }
}
