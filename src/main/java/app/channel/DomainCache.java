/*
 * Holds the in-memory domain snapshot and serves its groups. The constructor reads stored JSON
 * through domainLoader, checks the product tag and a positive savedAt, and leaves snapshot null on
 * any failure. loadGroups returns the cached groups while they are under a day old; otherwise it
 * starts or joins a single lazy GroupSyncLambda job on an IO supervisor scope and awaits it. The
 * snapshot, job and pendingDomains fields are read and written under lock, which DomainUpdater
 * also takes directly when it rewrites the snapshot.
 */
package app.channel;

import app.vpn.DomainFetchContinuation;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import serialization.SnapshotCodec;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class DomainCache {
    /**
     * Required value of the product key in stored JSON, and passed to the codec when DomainUpdater
     * encodes a snapshot.
     */
    public final String product = "panda";
    public final SnapshotCodec storage;
    public final Function0 clock;
    public final CoroutineScope scope;
    public final Object lock = new Object();
    public final DomainFetchContinuation loader;
    public final DomainSaver publisher;
    public final DomainSaver saver;
    /**
     * The sync job in flight, or null; concurrent loadGroups callers share it instead of starting
     * another.
     */
    public Deferred job;
    public DomainSnapshot snapshot;
    public final LinkedHashSet pendingDomains = new LinkedHashSet();

    public DomainCache(SnapshotCodec storage, DomainLoader domainLoader, DomainSaver saver, DomainFetchContinuation loader, DomainSaver publisher) {
        CurrentTime currentTimeProvider = CurrentTime.CURRENT_TIME;
        this.storage = storage;
        this.saver = saver;
        this.loader = loader;
        this.publisher = publisher;
        this.clock = currentTimeProvider;
        // The supervisor job keeps one failed child from cancelling the scope, so later sync jobs
        // can still start.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
        String cacheJson = (String) domainLoader.invoke();
        Object parsed;
        // Restore the persisted snapshot; any parse failure leaves it null
        try {
            Object decoded = storage.adapter.fromJson(cacheJson);
            Map map = decoded instanceof Map ? (Map) decoded : null;
            if (map == null) {
                throw new IllegalStateException("Invalid snapshot");
            }
            if (!Intrinsics.areEqual(map.get("product"), "panda")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            Object timestamp = map.get("savedAt");
            Number timestampNumber = timestamp instanceof Number ? (Number) timestamp : null;
            if (timestampNumber == null) {
                throw new IllegalStateException("Missing timestamp");
            }
            long savedAt = timestampNumber.longValue();
            if (savedAt <= 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // An absent candidates key stays null rather than an empty list, which lets
            // DomainLoader and DomainUpdater derive candidates instead.
            parsed = new DomainSnapshot(SnapshotCodec.parseGroups(map.get("groups")), savedAt, map.containsKey("candidates") ? SnapshotCodec.parseDomainList(map.get("candidates")) : null);
        } catch (Throwable throwable) {
            parsed = ResultKt.createFailure(throwable);
        }
        // Failures were wrapped as Result.Failure above and become a null snapshot here.
        this.snapshot = (DomainSnapshot) (!(parsed instanceof Result.Failure) ? parsed : null);
    }

    public final void forgetDomain(String str) {
        synchronized (this.lock) {
            this.pendingDomains.remove(str);
        }
    }

    public final DomainGroups getGroups() {
        DomainGroups domainGroups;
        synchronized (this.lock) {
            DomainSnapshot domainSnapshot = this.snapshot;
            domainGroups = domainSnapshot != null ? domainSnapshot.groups : null;
        }
        return domainGroups;
    }

    /**
     * Under lock, either returns fresh groups directly or picks the job to await. Example: savedAt
     * 1000 and a clock of 3601000 give age 3600000, under 86400000, so the groups return at once;
     * a negative age, from a clock behind savedAt, also leads to a sync.
     */
    public final Object loadGroups(boolean forceRefresh, Continuation continuation) {
        Deferred deferred;
        synchronized (this.lock) {
            deferred = this.job;
            if (deferred == null) {
                DomainSnapshot domainSnapshot = this.snapshot;
                // A snapshot younger than one day is reused unless a refresh is forced
                if (!forceRefresh && domainSnapshot != null) {
                    long age = ((Number) this.clock.invoke()).longValue() - domainSnapshot.savedAt;
                    if (0 <= age && age < 86400000) {
                        return domainSnapshot.groups;
                    }
                }
                // LAZY start keeps the job from running until it is stored in job and its
                // completion handler is attached.
                deferred = BuildersKt.async(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY, new GroupSyncLambda(this, null));
                this.job = deferred;
                Deferred started = deferred;
                // Once the job ends, the field is cleared only if it still holds this job; a job
                // stored later is left alone.
                deferred.invokeOnCompletion(cause -> {
                    synchronized (this.lock) {
                        if (this.job == started) {
                            this.job = null;
                        }
                    }
                    return Unit.INSTANCE;
                });
                deferred.start();
            }
        }
        // Awaiting outside the synchronized block lets other callers take lock meanwhile and join
        // the same job.
        return deferred.await(continuation);
    }
}
