package app.billing;

import com.evlara.tv.repository.entity.PackageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Matches package info against Play product details to choose a subscription offer.
 */
public abstract class OfferSelector {
    // Billing periods such as "P1M" or "P12W"
    public static final P5.e_2 periodPattern = new P5.e_2("P([1-9][0-9]*)([DWMY])");

    /**
     * Takes the PeriodUnit whose name equals periodUnit exactly, e.g. "MONTH" with quantity 12
     * gives 12 months. Returns null when no unit name matches or when the quantity is zero or
     * negative.
     */
    public static final SubscriptionPeriod toSubscriptionPeriod(PackageInfo packageInfo) {
        Object obj;
        t4.a_2 entries = PeriodUnit.ENTRIES;
        entries.getClass();
        A4.a_2 unitIterator = new A4.a_2(2, entries);
        while (true) {
            if (!unitIterator.hasNext()) {
                obj = null;
                break;
            }
            obj = unitIterator.next();
            if (A4.i.a(((PeriodUnit) obj).name(), packageInfo.periodUnit)) {
                break;
            }
        }
        PeriodUnit unit = (PeriodUnit) obj;
        if (unit != null) {
            Integer quantity = Integer.valueOf(packageInfo.periodQuantity);
            if (packageInfo.periodQuantity <= 0) {
                quantity = null;
            }
            if (quantity != null) {
                return new SubscriptionPeriod(quantity.intValue(), unit);
            }
            return null;
        }
        return null;
    }

    /**
     * Builds one candidate per offer details entry, then prefers the one matching the given offer.
     * Otherwise it falls back to the first candidate. Returns null when nothing qualifies.
     */
    public static final PlayOfferSelection selectOffer(L0.l_2 productDetails, PackageInfo packageInfo, PlaySubscriptionOffer playSubscriptionOffer) {
        A4.i.e(packageInfo, "info");
        SubscriptionPeriod subscriptionPeriod = toSubscriptionPeriod(packageInfo);
        Object offerDetails = productDetails.h;
        Iterable list = (Iterable) (offerDetails == null ? m4.r_2.q : offerDetails);
        ArrayList selections = new ArrayList();
        for (L0.k_2 details : (Iterable<L0.k_2>) list) {
            A4.i.b(details);
            String basePlanId = details.a;
            A4.i.d(basePlanId, "getBasePlanId(...)");
            String offerToken = details.c;
            PlaySubscriptionOffer offer = null;
            if (!P5.g_2.P(basePlanId)) {
                A4.i.d(offerToken, "getOfferToken(...)");
                // Only entries whose details.e is null are parsed into an offer.
                if (!P5.g_2.P(offerToken) && details.e == null) {
                    ArrayList pricingPhaseList = details.d.a;
                    A4.i.d(pricingPhaseList, "getPricingPhaseList(...)");
                    ArrayList<PlayPricingPhase> phases = new ArrayList<>(m4.l_2.H(pricingPhaseList));
                    Iterator it = pricingPhaseList.iterator();
                    phaseLoop:
                    while (true) {
                        if (!it.hasNext()) {
                            // The last phase must be an infinitely recurring paid phase; earlier phases share its currency
                            PlayPricingPhase playPricingPhase = (PlayPricingPhase) m4.j_2.e0(phases);
                            if (playPricingPhase != null) {
                                PlayPhaseTerms playPhaseTerms = playPricingPhase.terms;
                                if (playPhaseTerms.recurrenceMode == 1 && playPhaseTerms.billingCycleCount == 0 && playPhaseTerms.priceMicros > 0) {
                                    String currencyCode = playPhaseTerms.currencyCode;
                                    if (P5.g_2.P(currencyCode)) {
                                        break;
                                    }
                                    O5.q_2 indexedPhases = m4.j_2.y0((Iterable) m4.j_2.S(phases));
                                    if (!((Object) indexedPhases instanceof Collection) || !((Collection) (Object) indexedPhases).isEmpty()) {
                                        Iterator it2 = indexedPhases.iterator();
                                        while (true) {
                                            O5.b_2 indexedIterator = (O5.b_2) it2;
                                            if (!indexedIterator.r.hasNext()) {
                                                break;
                                            }
                                            m4.u_2 indexedPhase = (m4.u_2) indexedIterator.next();
                                            PlayPhaseTerms earlierTerms = ((PlayPricingPhase) indexedPhase.b).terms;
                                            if (!earlierTerms.currencyCode.equals(currencyCode)) {
                                                // A currency differing from the last phase abandons
                                                // the whole offer, leaving it null.
                                                break phaseLoop;
                                            }
                                            long price = earlierTerms.priceMicros;
                                            // A negative price rejects the offer. A zero price
                                            // also rejects it unless indexedPhase.a is 0. Every
                                            // earlier phase also needs a non-null totalPeriod,
                                            // i.e. a finite cycle count.
                                            if (price < 0 || indexedPhase.a != 0 && price <= 0 || earlierTerms.totalPeriod() == null) {
                                                break phaseLoop;
                                            }
                                        }
                                    }
                                    String offerId = details.b;
                                    offer = new PlaySubscriptionOffer(basePlanId, offerId, phases);
                                }
                            }
                            break;
                        }
                        L0.j_2 phase = (L0.j_2) it.next();
                        String billingPeriod = phase.d;
                        A4.i.d(billingPeriod, "getBillingPeriod(...)");
                        L2.r_2 match = periodPattern.a(billingPeriod);
                        SubscriptionPeriod phasePeriod = null;
                        if (match != null) {
                            String quantityText = (String) ((P5.d_2) match.u()).get(1);
                            String unitText = (String) ((P5.d_2) match.u()).get(2);
                            int hashCode = unitText.hashCode();
                            PeriodUnit unit;
                            // A one-character string hashes to its char code (D=68, M=77, W=87).
                            // Any other letter, which the pattern limits to Y, becomes YEAR.
                            if (hashCode == 68) {
                                if (unitText.equals("D")) {
                                    unit = PeriodUnit.DAY;
                                } else {
                                    unit = PeriodUnit.YEAR;
                                }
                            } else if (hashCode != 77) {
                                if (hashCode == 87 && unitText.equals("W")) {
                                    unit = PeriodUnit.WEEK;
                                } else {
                                    unit = PeriodUnit.YEAR;
                                }
                            } else if (unitText.equals("M")) {
                                unit = PeriodUnit.MONTH;
                            } else {
                                unit = PeriodUnit.YEAR;
                            }
                            Number quantity = P5.n_2.z(quantityText);
                            if (quantity != null) {
                                phasePeriod = new SubscriptionPeriod(quantity.intValue(), unit);
                            }
                        }
                        // One unparsable billing period abandons the entry's offer, since the loop
                        // exits before an offer is built.
                        if (phasePeriod == null) {
                            break;
                        }
                        String priceCurrencyCode = phase.c;
                        A4.i.d(priceCurrencyCode, "getPriceCurrencyCode(...)");
                        PlayPhaseTerms phaseTerms = new PlayPhaseTerms(phase.b, priceCurrencyCode, phasePeriod, phase.f, phase.e);
                        String formattedPrice = phase.a;
                        A4.i.d(formattedPrice, "getFormattedPrice(...)");
                        phases.add(new PlayPricingPhase(phaseTerms, formattedPrice));
                    }
                }
            }
            PlayOfferSelection selection;
            // When the package has a period, the first phase must last as long. A four-week first
            // phase never matches a one-month package, because week periods have no month count.
            if (offer == null || subscriptionPeriod != null && !subscriptionPeriod.hasSameDuration(offer.firstPhase().terms.period)) {
                selection = null;
            } else {
                A4.i.d(offerToken, "getOfferToken(...)");
                selection = new PlayOfferSelection(offer, offerToken);
            }
            if (selection != null) {
                selections.add(selection);
            }
        }
        Object obj = null;
        // The preferred offer must match both basePlanId and offerId. A null offerId matches only
        // a null one.
        if (playSubscriptionOffer != null) {
            Iterator it3 = selections.iterator();
            while (true) {
                if (!it3.hasNext()) {
                    obj = null;
                    break;
                }
                Object next = it3.next();
                PlaySubscriptionOffer quote = ((PlayOfferSelection) next).quote;
                if (A4.i.a(quote.basePlanId, playSubscriptionOffer.basePlanId)) {
                    if (A4.i.a(quote.offerId, playSubscriptionOffer.offerId)) {
                        obj = next;
                        break;
                    }
                }
            }
            PlayOfferSelection preferred = (PlayOfferSelection) obj;
            if (preferred != null) {
                return preferred;
            }
        }
        // The fallback is the first accepted selection, in product details order.
        PlayOfferSelection first = (PlayOfferSelection) m4.j_2.X(selections);
        if (first != null) {
            if (subscriptionPeriod == null) {
                // Without a period on the package, all offers must share one base plan and one duration
                PlaySubscriptionOffer firstOffer = first.quote;
                // All detail entries are checked, rejected ones too. One entry on another base
                // plan makes the result null.
                if (!(list instanceof Collection) || !((Collection) list).isEmpty()) {
                    for (L0.k_2 details : (Iterable<L0.k_2>) list) {
                        if (!A4.i.a(details.a, firstOffer.basePlanId)) {
                            return null;
                        }
                    }
                }
                if (!selections.isEmpty()) {
                    Iterator it4 = selections.iterator();
                    while (it4.hasNext()) {
                        // Every accepted offer must start with a phase as long as the first one's,
                        // or no offer is chosen.
                        if (!((PlayOfferSelection) it4.next()).quote.firstPhase().terms.period.hasSameDuration(firstOffer.firstPhase().terms.period)) {
                            return null;
                        }
                    }
                }
            }
            return first;
        }
        return null;
    }
}
