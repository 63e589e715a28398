package app.vpn;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.measurement.M_2;

import j$.time.Instant;
import j$.time.LocalDate;
import j$.time.YearMonth;
import j$.time.ZoneOffset;

import app.channel.DomainGenerator;
import app.channel.DomainGroups;
import app.channel.DomainLoadResult;
import app.channel.DomainRepository;
import reference.BoundMethodReference;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * mode selects the task: 0 closes the session's TUN descriptor, 1 closes its network monitor, and
 * any other value fetches domain groups via a DomainRepository.
 */
public final class DomainFetchContinuation extends s4.i implements z4.b_2 {
    public final int mode;
    public final Object target;

    public DomainFetchContinuation(Object target, q4.d_2 continuation, int mode) {
        super(1, continuation);
        this.mode = mode;
        this.target = target;
    }

    /**
     * target is cast according to mode, so a mismatched mode and target throws ClassCastException.
     */
    @Override
    public final Object k(Object continuation) {
        int mode = this.mode;
        q4.d_2 completion = (q4.d_2) continuation;
        switch (mode) {
            case 0: {
                DomainFetchContinuation task = new DomainFetchContinuation((ConnectionSession) target, completion, 0);
                l4.o_2 unit = l4.o_2.a;
                task.p(unit);
                return unit;
            }
            case 1: {
                DomainFetchContinuation task = new DomainFetchContinuation((ConnectionSession) target, completion, 1);
                l4.o_2 unit = l4.o_2.a;
                task.p(unit);
                return unit;
            }
            default:
                return new DomainFetchContinuation((DomainRepository) target, completion, 2).p(l4.o_2.a);
        }
    }

    @Override
    public final Object p(Object obj) {
        try {
            l4.o_2 unit = l4.o_2.a;
            Object target = this.target;
            switch (mode) {
                case 0: {
                    F4.E_2.I(obj);
                    ParcelFileDescriptor tunFd = ((ConnectionSession) target).tunFd;
                    if (tunFd != null) {
                        tunFd.close();
                    }
                    return unit;
                }
                case 1: {
                    F4.E_2.I(obj);
                    NetworkMonitor tunnel = ((ConnectionSession) target).tunnel;
                    if (tunnel != null) {
                        tunnel.close();
                    }
                    return unit;
                }
                default: {
                    F4.E_2.I(obj);
                    DomainRepository repository = (DomainRepository) target;
                    ReentrantLock lock = repository.lock;
                    // Cached domains, extra domains and the custom setting are read under the
                    // repository lock. All network fetches below use this snapshot and run without
                    // holding the lock.
                    lock.lock();
                    l4.h_2 snapshot;
                    try {
                        List known = m4.j_2.N(m4.j_2.f0(repository.cachedDomains, repository.extraDomains));
                        String custom = ((AppSettings) repository.settings).customDomains();
                        snapshot = new l4.h_2(known, custom);
                    } finally {
                        lock.unlock();
                    }
                    List cachedDomains = (List) snapshot.q;
                    String customDomains = (String) snapshot.r;
                    String manifestUrl = String.format("%s/console/domains/app/domains",
                            Arrays.copyOf(new Object[]{"https://mirror.example"}, 1));
                    BoundMethodReference fetch = new BoundMethodReference(2, repository, DomainRepository.class, "fetchDomains",
                            "fetchDomains(Ljava/lang/String;Z)Lcom/evlara/tv/repository/DomainGroups;", 0, 1);
                    List builtinDomains = repository.builtinDomains;
                    long now = System.currentTimeMillis();

                    // cached domains other than the custom entry, followed by the built-in ones
                    ArrayList others = new ArrayList<>();
                    for (Object domain : cachedDomains) {
                        if (!A4.i.a((String) domain, customDomains)) {
                            others.add(domain);
                        }
                    }
                    List candidates = m4.j_2.N(m4.j_2.f0(others, builtinDomains));
                    // This run's generated domains. A success on one of these is not reported as a
                    // new domain.
                    Set generatedSet = m4.j_2.u0(DomainGenerator.generatedDomains(now, null));
                    ArrayList customList = new ArrayList<>();
                    // Empty entries are dropped. Custom domains are tried before all others.
                    for (Object entry : (Iterable) a.a_2.p(customDomains)) {
                        if (((String) entry).length() > 0) {
                            customList.add(entry);
                        }
                    }

                    // after every two candidates insert one generated domain, then append the rest
                    C4.d_2 random = C4.e_2.q;
                    List generated = DomainGenerator.generatedDomains(now, random);
                    List shuffledCandidates = DomainGenerator.shuffled(candidates, random);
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
                    // Example: candidates a, b, c and generated g1, g2, g3 give a, b, g1, c, g2,
                    // g3.
                    if (sinceGenerated > 0 && generatedIndex < generated.size()) {
                        mixed.add(generated.get(generatedIndex));
                        generatedIndex++;
                    }
                    for (; generatedIndex < generated.size(); generatedIndex++) {
                        mixed.add(generated.get(generatedIndex));
                    }

                    for (String domain : (List<String>) m4.j_2.N(m4.j_2.f0(customList, m4.j_2.N(mixed)))) {
                        if (!e6.c_2.r(domain)) {
                            continue;
                        }
                        // drop trailing slashes before appending the API path
                        int end = domain.length();
                        // For example, "a.test//" becomes "a.test", so the path is joined with a
                        // single slash.
                        while (end > 0 && domain.charAt(end - 1) == '/') {
                            end--;
                        }
                        String base = domain.substring(0, end);
                        DomainGroups groups = (DomainGroups) fetch.j(M_2.l(base, "/api/domains"), Boolean.FALSE);
                        if (groups != null) {
                            // Only a domain that is not generated is passed back as new.
                            String newDomain = generatedSet.contains(domain) ? null : domain;
                            return new DomainLoadResult(groups, newDomain);
                        }
                    }

                    // The manifest URL is fetched only after every listed domain has failed, and
                    // it uses the flag true instead of false.
                    DomainGroups groups = (DomainGroups) fetch.j(manifestUrl, Boolean.TRUE);
                    if (groups == null) {
                        // fall back to domains derived from the last ten months and their weeks
                        C4.d_2 fallbackRandom = C4.e_2.q;
                        // Months are taken in UTC, so the derived names do not depend on the
                        // device time zone.
                        YearMonth month = YearMonth.from(Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC));
                        E4.a_2 monthsBack = new E4.c_2(1, 10, 1);
                        ArrayList monthly = new ArrayList<>(m4.l_2.E(monthsBack));
                        Iterator monthIterator = monthsBack.iterator();
                        while (((E4.b_2) monthIterator).s) {
                            LocalDate date = month.minusMonths(((E4.b_2) monthIterator).a()).atDay(1);
                            // Each monthly name comes from the first day of an earlier month,
                            // prefixed "M". Weekly names use "W" plus each week's date.
                            monthly.add(DomainGenerator.domainFor("M" + date));
                        }
                        List monthlyShuffled = DomainGenerator.shuffled(monthly, fallbackRandom);

                        E4.a_2 weeksBack = new E4.c_2(1, 10, 1);
                        ArrayList weekly = new ArrayList<>();
                        Iterator weekIterator = weeksBack.iterator();
                        while (((E4.b_2) weekIterator).s) {
                            YearMonth earlier = month.minusMonths(((E4.b_2) weekIterator).a());
                            List weeks = DomainGenerator.weekStarts(earlier);
                            if (earlier.compareTo(DomainGenerator.baseMonth) < 0) {
                                weeks = m4.j_2.o0(1, weeks);
                            }
                            ArrayList weekDomains = new ArrayList<>(m4.l_2.E(weeks));
                            for (Object week : weeks) {
                                weekDomains.add(DomainGenerator.domainFor("W" + (LocalDate) week));
                            }
                            m4.p_2.G(weekly, weekDomains);
                        }
                        List weeklyShuffled = DomainGenerator.shuffled(weekly, fallbackRandom);

                        // Monthly and weekly entries alternate. Once the shorter list runs out,
                        // the longer one continues alone. Example: m1, m2 and w1, w2, w3 give m1,
                        // w1, m2, w2, w3.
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

                        Iterator fallbackIterator = m4.j_2.N(interleaved).iterator();
                        DomainGroups fallbackGroups;
                        // Domains are tried in order and the first non-null result wins. If every
                        // fetch fails, the result is null.
                        do {
                            if (!fallbackIterator.hasNext()) {
                                return null;
                            }
                            fallbackGroups = (DomainGroups) fetch.j(M_2.l((String) fallbackIterator.next(),
                                    "/api/domains"), Boolean.FALSE);
                        } while (fallbackGroups == null);
                        // Fallback and manifest results never report a new domain.
                        return new DomainLoadResult(fallbackGroups, null);
                    }
                    return new DomainLoadResult(groups, null);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
