package reference;

import api.ApiService;

import app.channel.DomainGroups;
import app.channel.DomainRepository;
import app.logger.Logger;

import com.evlara.tv.repository.http.ApiResult;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

import okhttp3.ResponseBody;

import retrofit2.Response;

import serialization.SnapshotCodec;

/**
 * The bound reference DomainRepository::fetchDomains(url, mirror) that DomainFetchContinuation
 * calls: the domain kind (1) of app/channels/ChannelAnimationAction, whose kind 0 animates the
 * channel picker's columns. It asks url for the domain list and gives its groups, or null.
 */
public final class BoundMethodReference extends FunctionReferenceImpl implements Function2 {

    public BoundMethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        boolean booleanValue2 = (Boolean) obj2;
        DomainRepository domainRepository = (DomainRepository) this.receiver;
        ApiService networkClient = domainRepository.networkClient;
        Object failure = null;
        Object result;
        try {
            Response response = (booleanValue2 ? networkClient.fetchDomains(str) : networkClient.lookupDomains(str)).execute();
            // On a non-success status the error body is closed, and null is the result
            // without throwing.
            if (!response.raw().isSuccessful()) {
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    errorBody.close();
                }
                Logger.tag("DomainProvider").error(null, "Domain discovery failed: HTTP " + response.raw().code());
                result = null;
            } else {
                ApiResult body = (ApiResult) response.body();
                if (body == null) {
                    // A successful status with no body is caught below like any other
                    // throwable.
                    throw new IllegalStateException("Missing encrypted domain data");
                }
                String data = (String) body.getData();
                SnapshotCodec decoder = domainRepository.storageLayer;
                String decrypted = (String) ((Function1) decoder.decryptor).invoke(data);
                result = SnapshotCodec.parseGroups(decoder.adapter.fromJson(decrypted));
            }
        } catch (Throwable e) {
            // Any throwable, including decrypt or parse errors, becomes the result instead
            // of propagating.
            result = ResultKt.createFailure(e);
        }
        // Only the exception's class name is logged, not its message.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            Logger.tag("DomainProvider")
                    .error(null, "Domain discovery failed: ".concat(error.getClass().getSimpleName()));
        }
        return (DomainGroups) (!(result instanceof Result.Failure) ? result : failure);
    }
}
