package app.channel;

import app.config.ConfigReader;
import com.evlara.tv.repository.entity.ChannelConfig;
import com.squareup.moshi.internal.Util;
import java.io.IOException;
import java.io.UncheckedIOException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that reads the connect config data (configData, through ConfigReader) and parses it
 * as a ChannelConfig.
 */
public final class FetchChannelConfig extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String configData;
    public final ConnectionRepository repository;

    public FetchChannelConfig(String configData, ConnectionRepository repository, Continuation continuation) {
        super(2, continuation);
        this.configData = configData;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchChannelConfig) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance that carries the same config data and repository.
        return new FetchChannelConfig(configData, repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ConfigReader configReader = ConfigReader.INSTANCE;
        String json = ConfigReader.read(this.configData);
        try {
            return this.repository.store.storage.adapter(ChannelConfig.class, Util.NO_ANNOTATIONS, null).fromJson(json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
