package app.channel;

import app.logging.DispatchLambda;
import serialization.SnapshotCodec;
import app.vpn.DomainFetchContinuation;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Holds the persisted domain snapshot and runs at most one group-loading job at a time; snapshot,
 * job and pendingDomains are guarded by lock.
 */
public final class DomainCache {
    public final String product = "panda";
    public final SnapshotCodec storage;
    public final z4.a_2 clock;
    public final R5.w_2 scope;
    public final Object lock = new Object();
    public final DomainFetchContinuation loader;
    public final DomainSaver publisher;
    public final DomainSaver saver;
    public R5.C_2 job;
    public DomainSnapshot snapshot;
    public final LinkedHashSet pendingDomains = new LinkedHashSet();

    public DomainCache(SnapshotCodec storage, DomainLoader domainLoader, DomainSaver saver, DomainFetchContinuation loader, DomainSaver publisher) {
        CurrentTimeProvider currentTimeProvider = CurrentTimeProvider.INSTANCE;
        this.storage = storage;
        this.saver = saver;
        this.loader = loader;
        this.publisher = publisher;
        this.clock = currentTimeProvider;
        this.scope = R5.y_2.b(com.bumptech.glide.d_2.p(new R5.y0_2(), R5.G_2.b));
        String cacheJson = (String) domainLoader.b();
        Object parsed;
        // Restore the persisted snapshot; any parse failure leaves it null
        try {
            Object decoded = ((i4.r_2) storage.adapter).b(cacheJson);
            Map map = decoded instanceof Map ? (Map) decoded : null;
            if (map == null) {
                throw new IllegalStateException("Invalid snapshot");
            }
            // A snapshot stored under another product tag is rejected, so the cache starts empty.
            if (!A4.i.a(map.get("product"), "panda")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            Object timestamp = map.get("savedAt");
            Number timestampNumber = timestamp instanceof Number ? (Number) timestamp : null;
            if (timestampNumber == null) {
                throw new IllegalStateException("Missing timestamp");
            }
            long savedAt = timestampNumber.longValue();
            // A zero or negative savedAt is rejected, so a loaded snapshot always has a positive
            // timestamp.
            if (savedAt <= 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // A missing "candidates" key gives null, which later means "derive candidates"; this
            // is not the same as an empty list.
            parsed = new DomainSnapshot(SnapshotCodec.parseGroups(map.get("groups")), savedAt, map.containsKey("candidates") ? SnapshotCodec.parseDomainList(map.get("candidates")) : null);
        } catch (Throwable throwable) {
            parsed = F4.E_2.r(throwable);
        }
        this.snapshot = (DomainSnapshot) (!(parsed instanceof l4.i) ? parsed : null);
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

    public final Object loadGroups(boolean forceRefresh, s4.i continuation) {
        R5.C_2 deferred;
        synchronized (this.lock) {
            // While a job is set, every caller awaits that same job, even when forceRefresh is
            // false and the snapshot is fresh.
            deferred = this.job;
            if (deferred == null) {
                DomainSnapshot domainSnapshot = this.snapshot;
                // A snapshot younger than one day is reused unless a refresh is forced
                if (!forceRefresh && domainSnapshot != null) {
                    // A negative age, from the clock moving backwards, fails the range check and
                    // forces a reload.
                    long age = ((Number) this.clock.b()).longValue() - domainSnapshot.savedAt;
                    // 86,400,000 = 24 × 60 × 60 × 1000, one day in milliseconds.
                    if (0 <= age && age < 86400000) {
                        return domainSnapshot.groups;
                    }
                }
                deferred = R5.y_2.d(this.scope, null, new GroupSyncLambda(this, null), 1);
                // The job is stored before start() and inside the lock, so a concurrent caller
                // sees it and does not launch a second one.
                this.job = deferred;
                deferred.c(new DispatchLambda(this, 11, deferred));
                deferred.start();
            }
        }
        // Awaiting happens outside the lock, so other threads are not blocked while the job runs.
        return deferred.o(continuation);
    }
}
