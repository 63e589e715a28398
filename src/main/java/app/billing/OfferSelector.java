/*
 * Picks a Google Play subscription offer for a package. selectOffer turns the package's time unit
 * and quantity into a SubscriptionPeriod. It parses each offer in the product details into a
 * PlaySubscriptionOffer of pricing phases, and drops offers whose phases fail validation or whose
 * first phase differs in length from the package period. It then returns the offer matching an
 * earlier choice, or else the first survivor. Without a package period, that first survivor is
 * returned only if the offers agree on base plan and first-phase duration.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;
import com.evlara.tv.repository.entity.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class OfferSelector {
    // Billing periods such as "P1M" or "P12W"
    public static final Regex periodPattern = new Regex("P([1-9][0-9]*)([DWMY])");

    /**
     * Finds the PeriodUnit whose enum name equals the package's time unit string exactly, case
     * included, and pairs it with the time quantity. Returns null when no name matches or the
     * quantity is zero or negative, so unit "MONTH" with quantity 0 gives null.
     */
    public static final SubscriptionPeriod toSubscriptionPeriod(PackageInfo packageInfo) {
        Object obj;
        Iterator<PeriodUnit> unitIterator = Arrays.asList(PeriodUnit.values()).iterator();
        while (true) {
            if (!unitIterator.hasNext()) {
                obj = null;
                break;
            }
            obj = unitIterator.next();
            if (Intrinsics.areEqual(((PeriodUnit) obj).name(), packageInfo.getTimeUnit())) {
                break;
            }
        }
        PeriodUnit unit = (PeriodUnit) obj;
        if (unit != null) {
            Integer quantity = Integer.valueOf(packageInfo.getTimeQuantity());
            if (packageInfo.getTimeQuantity() <= 0) {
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
     * Returns the chosen offer with its token, or null when none qualifies; from
     * playSubscriptionOffer, an optional earlier choice, only basePlanId and offerId are used to
     * find it again.
     */
    public static final PlayOfferSelection selectOffer(ProductDetails productDetails, PackageInfo packageInfo, PlaySubscriptionOffer playSubscriptionOffer) {
        Intrinsics.checkNotNullParameter(packageInfo, "info");
        SubscriptionPeriod subscriptionPeriod = toSubscriptionPeriod(packageInfo);
        Object offerDetails = productDetails.getSubscriptionOfferDetails();
        // A missing offer list is treated as empty, which ends in a null result.
        Iterable list = (Iterable) (offerDetails == null ? Collections.emptyList() : offerDetails);
        ArrayList selections = new ArrayList();
        for (ProductDetails.SubscriptionOfferDetails details : (Iterable<ProductDetails.SubscriptionOfferDetails>) list) {
            Intrinsics.checkNotNull(details);
            String basePlanId = details.getBasePlanId();
            Intrinsics.checkNotNullExpressionValue(basePlanId, "getBasePlanId(...)");
            String offerToken = details.getOfferToken();
            // Stays null unless every phase parses and the whole sequence passes the end-of-list
            // checks; any early break leaves it null and this offer is skipped.
            PlaySubscriptionOffer offer = null;
            if (!StringsKt.isBlank(basePlanId)) {
                Intrinsics.checkNotNullExpressionValue(offerToken, "getOfferToken(...)");
                // Offers with an installment plan are not parsed into an offer.
                if (!StringsKt.isBlank(offerToken) && details.getInstallmentPlanDetails() == null) {
                    List<ProductDetails.PricingPhase> pricingPhaseList = details.getPricingPhases().getPricingPhaseList();
                    Intrinsics.checkNotNullExpressionValue(pricingPhaseList, "getPricingPhaseList(...)");
                    ArrayList<PlayPricingPhase> phases = new ArrayList<>(pricingPhaseList.size());
                    Iterator it = pricingPhaseList.iterator();
                    // The label lets the checks on earlier phases abandon the whole offer from
                    // inside the nested loop.
                    phaseLoop:
                    while (true) {
                        if (!it.hasNext()) {
                            // The last phase must be an infinitely recurring paid phase; earlier phases share its currency
                            PlayPricingPhase playPricingPhase = CollectionsKt.lastOrNull(phases);
                            // An empty phase list has no last phase, so the offer is rejected.
                            if (playPricingPhase != null) {
                                PlayPhaseTerms playPhaseTerms = playPricingPhase.terms;
                                // The last phase needs recurrence mode 1, a cycle count of 0 and a
                                // positive price in micros.
                                if (playPhaseTerms.recurrenceMode == 1 && playPhaseTerms.billingCycleCount == 0 && playPhaseTerms.priceMicros > 0) {
                                    String currencyCode = playPhaseTerms.currencyCode;
                                    if (StringsKt.isBlank(currencyCode)) {
                                        break;
                                    }
                                    // All phases but the last are checked in order with their
                                    // index, so only index 0 may be free.
                                    Iterable<IndexedValue<PlayPricingPhase>> indexedPhases = CollectionsKt.withIndex(CollectionsKt.dropLast(phases, 1));
                                    if (!((Object) indexedPhases instanceof Collection) || !((Collection) (Object) indexedPhases).isEmpty()) {
                                        Iterator<IndexedValue<PlayPricingPhase>> it2 = indexedPhases.iterator();
                                        while (true) {
                                            if (!it2.hasNext()) {
                                                break;
                                            }
                                            IndexedValue<PlayPricingPhase> indexedPhase = it2.next();
                                            PlayPhaseTerms earlierTerms = indexedPhase.getValue().terms;
                                            if (!earlierTerms.currencyCode.equals(currencyCode)) {
                                                break phaseLoop;
                                            }
                                            long price = earlierTerms.priceMicros;
                                            // A negative price rejects the offer. A zero price
                                            // also rejects it unless it is the first (a trial). Every
                                            // earlier phase also needs a non-null totalPeriod,
                                            // i.e. a finite cycle count.
                                            if (price < 0 || indexedPhase.getIndex() != 0 && price <= 0 || earlierTerms.totalPeriod() == null) {
                                                break phaseLoop;
                                            }
                                        }
                                    }
                                    // The offer id is kept as returned, null included, and is
                                    // later matched with null-aware equality.
                                    String offerId = details.getOfferId();
                                    offer = new PlaySubscriptionOffer(basePlanId, offerId, phases);
                                }
                            }
                            // Leaves the phase loop whether or not an offer was built.
                            break;
                        }
                        ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase) it.next();
                        String billingPeriod = phase.getBillingPeriod();
                        Intrinsics.checkNotNullExpressionValue(billingPeriod, "getBillingPeriod(...)");
                        // A billing period outside the pattern leaves match null, which ends
                        // parsing at the null-period check below and rejects the offer.
                        MatchResult match = periodPattern.matchEntire(billingPeriod);
                        SubscriptionPeriod phasePeriod = null;
                        if (match != null) {
                            String quantityText = match.getGroupValues().get(1);
                            String unitText = match.getGroupValues().get(2);
                            // A one-character string hashes to its char code, so 68 is "D", 77 "M"
                            // and 87 "W"; any other letter, which the pattern limits to "Y",
                            // becomes YEAR.
                            int hashCode = unitText.hashCode();
                            PeriodUnit unit;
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
                            // toIntOrNull gives null for a count too large for an int, such as
                            // "P3000000000D", which rejects the phase and the offer.
                            Number quantity = StringsKt.toIntOrNull(quantityText);
                            if (quantity != null) {
                                phasePeriod = new SubscriptionPeriod(quantity.intValue(), unit);
                            }
                        }
                        if (phasePeriod == null) {
                            break;
                        }
                        String priceCurrencyCode = phase.getPriceCurrencyCode();
                        Intrinsics.checkNotNullExpressionValue(priceCurrencyCode, "getPriceCurrencyCode(...)");
                        // Price, currency, period, recurrence mode and cycle count are kept raw
                        // for validation, with the formatted price string stored beside them.
                        PlayPhaseTerms phaseTerms = new PlayPhaseTerms(phase.getPriceAmountMicros(), priceCurrencyCode, phasePeriod, phase.getRecurrenceMode(), phase.getBillingCycleCount());
                        String formattedPrice = phase.getFormattedPrice();
                        Intrinsics.checkNotNullExpressionValue(formattedPrice, "getFormattedPrice(...)");
                        phases.add(new PlayPricingPhase(phaseTerms, formattedPrice));
                    }
                }
            }
            PlayOfferSelection selection;
            // With a package period, the offer's first phase must have the same duration, compared
            // by hasSameDuration on the package period; package 1 MONTH and a first phase "P1M"
            // match. Without a package period every parsed offer is kept.
            if (offer == null || subscriptionPeriod != null && !subscriptionPeriod.hasSameDuration(offer.firstPhase().terms.period)) {
                selection = null;
            } else {
                Intrinsics.checkNotNullExpressionValue(offerToken, "getOfferToken(...)");
                selection = new PlayOfferSelection(offer, offerToken);
            }
            if (selection != null) {
                selections.add(selection);
            }
        }
        Object obj = null;
        // The earlier choice is looked up first, and a match returns at once, skipping the
        // consistency checks below.
        if (playSubscriptionOffer != null) {
            Iterator it3 = selections.iterator();
            while (true) {
                if (!it3.hasNext()) {
                    obj = null;
                    break;
                }
                Object next = it3.next();
                PlaySubscriptionOffer quote = ((PlayOfferSelection) next).quote;
                // Both ids use null-aware equality, so a null offerId matches only another null
                // offerId.
                if (Intrinsics.areEqual(quote.basePlanId, playSubscriptionOffer.basePlanId)) {
                    if (Intrinsics.areEqual(quote.offerId, playSubscriptionOffer.offerId)) {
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
        // Otherwise falls back to the first surviving offer, in the order the product details list
        // them.
        PlayOfferSelection first = (PlayOfferSelection) CollectionsKt.firstOrNull(selections);
        if (first != null) {
            if (subscriptionPeriod == null) {
                // Without a period on the package, all offers must share one base plan and one duration
                PlaySubscriptionOffer firstOffer = first.quote;
                // This scan covers the raw offer list, including offers rejected while parsing, so
                // one offer on another base plan makes the result null.
                if (!(list instanceof Collection) || !((Collection) list).isEmpty()) {
                    for (ProductDetails.SubscriptionOfferDetails details : (Iterable<ProductDetails.SubscriptionOfferDetails>) list) {
                        if (!Intrinsics.areEqual(details.getBasePlanId(), firstOffer.basePlanId)) {
                            return null;
                        }
                    }
                }
                // Each surviving offer's first phase must match the first offer's in duration, or
                // the result is null.
                if (!selections.isEmpty()) {
                    Iterator it4 = selections.iterator();
                    while (it4.hasNext()) {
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
