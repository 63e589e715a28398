/*
 * Serves as a one-argument suspend body with three modes chosen by a constructor argument. Mode 0
 * closes the session's TUN descriptor and mode 1 closes its network monitor. Any other mode runs
 * domain discovery for a DomainRepository. Discovery builds an ordered list of candidate hosts,
 * asks each for "/api/domains" until one answers, then tries a fixed manifest address, and finally
 * tries hosts generated from the last ten months. invoke always builds a fresh instance bound to
 * the given completion and runs invokeSuspend once.
 */
package app.vpn;

import android.os.ParcelFileDescriptor;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;

import app.channel.ApiUrls;
import app.channel.DomainGroups;
import app.channel.DomainLoadResult;
import app.channel.DomainRepository;
import app.validation.HttpUrlValidator;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import reference.BoundMethodReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class DomainFetchContinuation extends SuspendLambda implements Function1<Object, Object> {
    /**
     * 0 and 1 expect a ConnectionSession as target; every other value expects a DomainRepository.
     */
    public final int mode;
    public final Object target;

    public DomainFetchContinuation(Object target, Continuation continuation, int mode) {
        super(1, continuation);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object continuation) {
        int mode = this.mode;
        Continuation completion = (Continuation) continuation;
        // Modes 0 and 1 discard invokeSuspend's return value and yield Unit, while the default
        // mode passes the DomainLoadResult or null back to the caller.
        switch (mode) {
            case 0: {
                DomainFetchContinuation task = new DomainFetchContinuation((ConnectionSession) target, completion, 0);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                DomainFetchContinuation task = new DomainFetchContinuation((ConnectionSession) target, completion, 1);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            default:
                return new DomainFetchContinuation((DomainRepository) target, completion, 2).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Unit unit = Unit.INSTANCE;
            Object target = this.target;
            switch (mode) {
                case 0: {
                    ResultKt.throwOnFailure(obj);
                    ParcelFileDescriptor tunFd = ((ConnectionSession) target).tunFd;
                    if (tunFd != null) {
                        tunFd.close();
                    }
                    return unit;
                }
                case 1: {
                    ResultKt.throwOnFailure(obj);
                    NetworkMonitor tunnel = ((ConnectionSession) target).monitor;
                    if (tunnel != null) {
                        tunnel.close();
                    }
                    return unit;
                }
                default: {
                    ResultKt.throwOnFailure(obj);
                    DomainRepository repository = (DomainRepository) target;
                    // Reading activeDomains, pendingAdds and the custom domain under the
                    // repository lock keeps the three values consistent with each other; the
                    // network calls below run after unlock, so the lock is never held across a
                    // fetch.
                    ReentrantLock lock = repository.lock;
                    lock.lock();
                    Pair snapshot;
                    try {
                        List known = CollectionsKt.distinct(CollectionsKt.plus(repository.activeDomains, repository.pendingAdds));
                        String custom = repository.preferences.getCustomDomain();
                        snapshot = new Pair(known, custom);
                    } finally {
                        lock.unlock();
                    }
                    List cachedDomains = (List) snapshot.getFirst();
                    String customDomains = (String) snapshot.getSecond();
                    String manifestUrl = String.format("%s/console/domains/app/domains",
                            Arrays.copyOf(new Object[]{"https://mirror.example"}, 1));
                    // Calls repository.fetchDomains(url, flag); a null result means that URL gave
                    // no usable groups, and the loops below move on to the next one.
                    BoundMethodReference fetch = new BoundMethodReference(2, repository, DomainRepository.class, "fetchDomains",
                            "fetchDomains(Ljava/lang/String;Z)Lcom/evlara/tv/repository/DomainGroups;", 0);
                    List builtinDomains = repository.builtinDomains;
                    long now = System.currentTimeMillis();

                    // cached domains other than the custom entry, followed by the built-in ones
                    ArrayList others = new ArrayList<>();
                    for (Object domain : cachedDomains) {
                        if (!Intrinsics.areEqual((String) domain, customDomains)) {
                            others.add(domain);
                        }
                    }
                    List candidates = CollectionsKt.distinct(CollectionsKt.plus(others, builtinDomains));
                    // Hosts generated for the current time. A domain that succeeds and is in this
                    // set is not reported as new, so generated hosts are never stored as learned
                    // domains.
                    Set generatedSet = CollectionsKt.toSet(ApiUrls.fetchMonthlyUrls(now, null));
                    ArrayList customList = new ArrayList<>();
                    // The custom domain is kept only when it is non-empty, so an empty preference
                    // adds nothing to the front of the list.
                    for (Object entry : (Iterable) CollectionsKt.listOf(customDomains)) {
                        if (((String) entry).length() > 0) {
                            customList.add(entry);
                        }
                    }

                    // after every two candidates insert one generated domain, then append the rest
                    Random random = Random.Default;
                    List generated = ApiUrls.fetchMonthlyUrls(now, random);
                    List shuffledCandidates = ApiUrls.shuffleList(candidates, random);
                    ArrayList mixed = new ArrayList<>(generated.size() + candidates.size());
                    int sinceGenerated = 0;
                    int generatedIndex = 0;
                    for (String domain : (List<String>) shuffledCandidates) {
                        mixed.add(domain);
                        if (++sinceGenerated >= 2 && generatedIndex < generated.size()) {
                            mixed.add(generated.get(generatedIndex));
                            generatedIndex++;
                            sinceGenerated = 0;
                        }
                    }
                    // Places one generated host after an odd leftover candidate, so a trailing
                    // candidate is not left without one.
                    if (sinceGenerated > 0 && generatedIndex < generated.size()) {
                        mixed.add(generated.get(generatedIndex));
                        generatedIndex++;
                    }
                    for (; generatedIndex < generated.size(); generatedIndex++) {
                        mixed.add(generated.get(generatedIndex));
                    }

                    // Final order: the custom domain first, then the mixed list with duplicates
                    // removed; each host is tried once, even if it also appears among the cached
                    // domains.
                    for (String domain : (List<String>) CollectionsKt.distinct(CollectionsKt.plus(customList, CollectionsKt.distinct(mixed)))) {
                        if (!HttpUrlValidator.isValid(domain)) {
                            continue;
                        }
                        // drop trailing slashes before appending the API path
                        int end = domain.length();
                        while (end > 0 && domain.charAt(end - 1) == '/') {
                            end--;
                        }
                        String base = domain.substring(0, end);
                        DomainGroups groups = (DomainGroups) fetch.invoke(base + "/api/domains", Boolean.FALSE);
                        if (groups != null) {
                            // A working host that was not generated is returned as newDomain so
                            // the caller can keep it; generated hosts return null.
                            String newDomain = generatedSet.contains(domain) ? null : domain;
                            return new DomainLoadResult(groups, newDomain);
                        }
                    }

                    // Reached only when no candidate answered; this request passes true as the
                    // second argument, unlike every per-host attempt.
                    DomainGroups groups = (DomainGroups) fetch.invoke(manifestUrl, Boolean.TRUE);
                    if (groups == null) {
                        // fall back to domains derived from the last ten months and their weeks
                        Random fallbackRandom = Random.Default;
                        // Months are computed in UTC from the same timestamp, so the fallback
                        // hosts do not depend on the device's time zone.
                        YearMonth month = YearMonth.from(Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC));
                        IntProgression monthsBack = new IntRange(1, 10);
                        ArrayList monthly = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(monthsBack, 10));
                        Iterator monthIterator = monthsBack.iterator();
                        while (monthIterator.hasNext()) {
                            // For 1 through 10 months back, takes the first day of that month and
                            // builds a host from "M" followed by the ISO date.
                            LocalDate date = month.minusMonths(((IntIterator) monthIterator).nextInt()).atDay(1);
                            monthly.add(ApiUrls.buildHost("M" + date));
                        }
                        List monthlyShuffled = ApiUrls.shuffleList(monthly, fallbackRandom);

                        IntProgression weeksBack = new IntRange(1, 10);
                        ArrayList weekly = new ArrayList<>();
                        Iterator weekIterator = weeksBack.iterator();
                        while (weekIterator.hasNext()) {
                            YearMonth earlier = month.minusMonths(((IntIterator) weekIterator).nextInt());
                            List weeks = ApiUrls.weeksOf(earlier);
                            // Months earlier than ApiUrls.currentMonth contribute only their first
                            // week, which keeps the weekly list short for older months.
                            if (earlier.compareTo(ApiUrls.currentMonth) < 0) {
                                weeks = CollectionsKt.take(weeks, 1);
                            }
                            ArrayList weekDomains = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(weeks, 10));
                            for (Object week : weeks) {
                                weekDomains.add(ApiUrls.buildHost("W" + (LocalDate) week));
                            }
                            CollectionsKt.addAll(weekly, weekDomains);
                        }
                        List weeklyShuffled = ApiUrls.shuffleList(weekly, fallbackRandom);

                        // Alternates monthly and weekly hosts: m0, w0, m1, w1 and so on; once the
                        // shorter list runs out, the rest of the longer one follows in order.
                        ArrayList interleaved = new ArrayList<>(monthlyShuffled.size() + weeklyShuffled.size());
                        int max = Math.max(monthlyShuffled.size(), weeklyShuffled.size());
                        for (int index = 0; index < max; index++) {
                            if (index < monthlyShuffled.size()) {
                                interleaved.add(monthlyShuffled.get(index));
                            }
                            if (index < weeklyShuffled.size()) {
                                interleaved.add(weeklyShuffled.get(index));
                            }
                        }

                        Iterator fallbackIterator = CollectionsKt.distinct(interleaved).iterator();
                        DomainGroups fallbackGroups;
                        do {
                            if (!fallbackIterator.hasNext()) {
                                // Every fallback host failed, so discovery ends with null and no
                                // result object.
                                return null;
                            }
                            fallbackGroups = (DomainGroups) fetch.invoke((String) fallbackIterator.next() + "/api/domains", Boolean.FALSE);
                        } while (fallbackGroups == null);
                        // Fallback successes never report a new domain, because the host was
                        // generated.
                        return new DomainLoadResult(fallbackGroups, null);
                    }
                    return new DomainLoadResult(groups, null);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws any Throwable unchanged, so checked exceptions from close or the fetches reach the
     * caller without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
