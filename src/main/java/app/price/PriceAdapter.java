/*
 * Binds a diffed list of subscription packages into price rows. submitList hands each new list to
 * an AsyncListDiffer, which diffs it on a thread pool shared by every instance and posts the
 * changes back through AdapterListUpdateCallback; getItemCount and onBindViewHolder both read the
 * differ's current list. For each row, onBindViewHolder prices from the item's store offer when it
 * has one and from its PackageInfo otherwise. It then fills the price, the discount badge, the
 * description (monthly price, struck list price or intro phases) and the title (name, free trial,
 * recommended tag).
 */
package app.price;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.text.CharsKt;

import app.billing.OfferSelector;
import app.billing.PlayPhaseTerms;
import app.billing.PlayPricingPhase;
import app.billing.PlaySubscriptionOffer;
import app.billing.SubscriptionItem;
import app.billing.SubscriptionPeriod;
import app.component.PeriodFormatter;

import kotlin.collections.CollectionsKt;

import com.evlara.tv.repository.entity.PackageInfo;

import androidx.recyclerview.widget.AsyncDifferConfig;
import com.evlara.tv.databinding.ItemPackageBinding;
import kotlin.enums.EnumEntries;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.os.LocaleListCompat;
import pricing.ThrowOnFailure;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.DiffUtil;
import kotlin.text.CharCategory;
import kotlin.text.StringsKt;
import androidx.recyclerview.widget.AdapterListUpdateCallback;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The package list of the subscription screen: a diffed list of SubscriptionItem rows (kind 0).
 * Kind 1 of the merged class, the concatenation of sub adapters, is PriceConcatAdapter.
 */
public final class PriceAdapter extends Adapter {
   // 0: list of package prices (kind 1, the concatenation of sub adapters, is PriceConcatAdapter)
   public final int kind;
   // AsyncListDiffer of the rows
   public final Object delegate;
   /**
    * Created lazily by the first constructor and reused by every later adapter, so background
    * diffs from all instances share these two threads.
    */
   private static ExecutorService diffExecutor;

   public PriceAdapter() {
      super();
      this.kind = 0;
      DiffUtil.ItemCallback diffCallback = new PackageItemCallback();
      AsyncListDiffer.ListListener listener = (previous, current) -> { };
      AdapterListUpdateCallback updateCallback = new AdapterListUpdateCallback(this);
      // Locking on the class keeps two adapters built on different threads from each creating a
      // pool.
      synchronized(PriceAdapter.class) {
         if(diffExecutor == null) {
            diffExecutor = Executors.newFixedThreadPool(2);
         }
      }

      ExecutorService executor = diffExecutor;
      AsyncDifferConfig differConfig = new AsyncDifferConfig.Builder(diffCallback).setBackgroundThreadExecutor(executor).build();
      this.delegate = new AsyncListDiffer(updateCallback, differConfig);
      ((AsyncListDiffer)this.delegate).addListListener(listener);
   }

   /**
    * Shows list (diffed against the current one in the background); commitCallback runs once it
    * is the current list.
    */
   public final void submitList(List<SubscriptionItem> list, Runnable commitCallback) {
      ((AsyncListDiffer)this.delegate).submitList(list, commitCallback);
   }

   @Override
   public final int getItemCount() {
      return ((AsyncListDiffer)this.delegate).getCurrentList().size();
   }

   /**
    * Only kind 0 rows are bound; each step below reads one SubscriptionItem at position in the
    * differ's current list.
    */
   @Override
   public final void onBindViewHolder(ViewHolder viewHolder, int position) {
      if(this.kind == 0) {
         PackageViewHolder holder = (PackageViewHolder)viewHolder;
         Object listItem = ((AsyncListDiffer)this.delegate).getCurrentList().get(position);
         Intrinsics.checkNotNullExpressionValue(listItem, "getItem(...)");
         SubscriptionItem subscriptionItem = (SubscriptionItem)listItem;
         holder.onItemClicked = subscriptionItem.onItemClicked;
         PlaySubscriptionOffer offer = subscriptionItem.offer;
         // A null offer means every later step falls back to the PackageInfo fields (currency,
         // price, discount, list price, period).
         PlayPricingPhase phase;
         if(offer != null) {
            phase = offer.firstPhase();
         } else {
            phase = null;
         }

         ItemPackageBinding binding = holder.binding;
         Context context = binding.getRoot().getContext();
         Configuration configuration = context.getResources().getConfiguration();
         LocaleListCompat locales;
         // API 24 and later expose a LocaleList, while older versions have only the single
         // configuration.locale; either way the first entry is used, and the JVM default applies
         // if it is null.
         if(Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = configuration.getLocales();
            locales = LocaleListCompat.wrap(localeList);
         } else {
            locales = LocaleListCompat.create(configuration.locale);
         }

         Locale locale = locales.get(0);
         if(locale == null) {
            locale = Locale.getDefault();
         }

         PackageInfo packageInfo = subscriptionItem.item;
         String rawCurrency;
         if(phase != null) {
            rawCurrency = phase.terms.currencyCode;
         } else {
            rawCurrency = packageInfo.getCurrency();
         }

         // currencyOf may give null, in which case prices are formatted as plain numbers with no
         // currency symbol.
         Currency currency = ThrowOnFailure.currencyOf(rawCurrency);
         NumberFormat numberFormat;
         if(currency == null) {
            numberFormat = NumberFormat.getNumberInstance(locale);
         } else {
            numberFormat = NumberFormat.getCurrencyInstance(locale);
            numberFormat.setCurrency(currency);
            // Fraction digits are pinned to the currency's default, so a currency with 0 default
            // digits shows whole amounts. A negative default means the currency has none, and the
            // locale format's digits are kept.
            int defaultFractionDigits = currency.getDefaultFractionDigits();
            Number fractionDigits = defaultFractionDigits;
            if(defaultFractionDigits < 0) {
               fractionDigits = null;
            }

            if(fractionDigits != null) {
               int digits = fractionDigits.intValue();
               numberFormat.setMinimumFractionDigits(digits);
               numberFormat.setMaximumFractionDigits(digits);
            }
         }

         String currencyCode;
         if(currency != null) {
            currencyCode = currency.getCurrencyCode();
         } else {
            currencyCode = null;
         }

         // Without a recognised Currency the trimmed raw code is kept, e.g. " usd " becomes "usd",
         // so the price can still be labelled.
         if(currencyCode == null) {
            currencyCode = StringsKt.trim((CharSequence)rawCurrency).toString();
         }

         String price;
         if(phase != null) {
            price = phase.formattedPrice;
            // A blank store-formatted price is rebuilt from the phase amount with numberFormat.
            if(StringsKt.isBlank(price)) {
               price = numberFormat.format(phase.terms.priceAmount());
            }
         } else {
            price = numberFormat.format(packageInfo.getPrice());
         }

         String shownPrice;
         if(currencyCode.length() != 0) {
            Intrinsics.checkNotNull(price);
            // The match is case-sensitive. Price "$4.99" with code "USD" is shown as "USD $4.99",
            // while "4,99 EUR" with code "EUR" is left unchanged.
            if(!StringsKt.contains(price, currencyCode, false)) {
               shownPrice = currencyCode + " " + price;
            } else {
               shownPrice = price;
            }
         } else {
            shownPrice = price;
         }

         binding.priceView.setText(shownPrice);
         Number percent;
         // Only offer-less packages show a discount badge; store offers never do.
         if(offer == null) {
            Intrinsics.checkNotNullParameter(packageInfo, "<this>");
            String discountLabel = packageInfo.getDiscount();
            // trim whitespace, format characters and percent signs from both ends
            int end = discountLabel.length() - 1;
            int start = 0;
            int startFound = 0;
            // The first loop pass moves start forward until a kept character, then switches to
            // moving end back. For " 20% " start stops at '2' and end at '0', leaving "20".
            while(start <= end) {
               char charAt = discountLabel.charAt(startFound == 0 ? start : end);
               int trimmable;
               // A character is trimmable when it is whitespace, its category is FORMAT, or it is
               // one of the listed percent characters.
               if(!CharsKt.isWhitespace(charAt)) {
                  int type = Character.getType(charAt);
                  CharCategory.Companion.getClass();
                  EnumEntries entries = CharCategory.getEntries();
                  CharCategory category;
                  // Java type code 17 has no CharCategory entry, so codes 18 to 30 map to the
                  // entry one index lower, and any other code throws.
                  if(type >= 0 && type < 17) {
                     category = (CharCategory)entries.get(type);
                  } else {
                     if(18 > type || type >= 31) {
                        throw new IllegalArgumentException("Category #" + type + " is not defined.");
                     }

                     type--;
                     category = (CharCategory)entries.get(type);
                  }

                  if(category != CharCategory.FORMAT && !StringsKt.contains("%\u066a\uff05", charAt, false)) {
                     trimmable = 0;
                  } else {
                     trimmable = 1;
                  }
               } else {
                  trimmable = 1;
               }

               if(startFound == 0) {
                  if(trimmable == 0) {
                     startFound = 1;
                     continue;
                  }

                  start++;
                  continue;
               }

               if(trimmable == 0) {
                  break;
               }

               end--;
            }

            // Non-numeric text gives null, and zero or negative values such as "-5" are dropped
            // too, so the badge hides.
            percent = StringsKt.toIntOrNull(discountLabel.subSequence(start, end + 1).toString());
            if(percent == null || percent.intValue() <= 0) {
               percent = null;
            }
         } else {
            percent = null;
         }

         String discountText;
         if(percent != null) {
            int value = percent.intValue();
            // A percent of 20 becomes 0.2, which the locale's percent format renders, e.g. "20%".
            discountText = context.getString(2131886386, NumberFormat.getPercentInstance(locale).format(value / 100.0));
         } else {
            discountText = null;
         }

         TextView discountView = binding.discountView;
         discountView.setText(discountText);
         // 0 is View.VISIBLE and 8 is View.GONE, so the badge takes no space when there is no
         // discount.
         discountView.setVisibility(percent != null ? 0 : 8);
         SpannableStringBuilder desc = new SpannableStringBuilder();
         BigDecimal base;
         // The monthly figure uses the phase's price and period in months; for a package whose
         // period is unknown, null months are passed along to pricePerMonth.
         if(phase != null) {
            PlayPhaseTerms terms = phase.terms;
            base = ThrowOnFailure.pricePerMonth(terms.priceAmount(), terms.period.toMonths(), currency);
         } else {
            Intrinsics.checkNotNullParameter(packageInfo, "<this>");
            SubscriptionPeriod period = OfferSelector.toSubscriptionPeriod(packageInfo);
            Long months = period != null ? period.toMonths() : null;
            Currency packageCurrency = ThrowOnFailure.currencyOf(packageInfo.getCurrency());
            base = ThrowOnFailure.pricePerMonth(BigDecimal.valueOf(packageInfo.getPrice()), months, packageCurrency);
         }

         if(base != null) {
            // A null per-month value leaves the description without a monthly line.
            desc.append(context.getString(2131886390, numberFormat.format(base), context.getString(2131886396)));
         }

         // The original list price is struck through only when it exceeds the current price and
         // there is no store offer.
         if(offer == null && packageInfo.getListPrice() > packageInfo.getPrice()) {
            if(desc.length() > 0) {
               desc.append("  ·  ");
            }

            int strikeStart = desc.length();
            // numberFormat has no currency symbol when currency is null, so the raw code is
            // written first and falls inside the strikethrough.
            if(currency == null && currencyCode.length() > 0) {
               desc.append(currencyCode).append(' ');
            }

            desc.append(numberFormat.format(packageInfo.getListPrice()));
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later is not struck
            // through.
            desc.setSpan(new StrikethroughSpan(), strikeStart, desc.length(), 33);
         }

         Object phases;
         if(offer != null) {
            // The last phase is left out, and of the rest only the phases with a positive price
            // are kept, e.g. phases [free, 1.99, 9.99] give [1.99].
            Iterable allPhases = (Iterable)CollectionsKt.dropLast(offer.phases, 1);
            ArrayList paidPhases = new ArrayList<>();
            phases = paidPhases;
            for(Object candidate : allPhases) {
               if(((PlayPricingPhase)candidate).terms.priceMicros > 0L) {
                  paidPhases.add(candidate);
               }
            }
         } else {
            phases = null;
         }

         if(phases == null) {
            phases = CollectionsKt.emptyList();
         }

         // Phase lines are added only with an offer and at least one kept paid phase; a phase
         // without a cycle count throws.
         if(phase != null && !((Collection)phases).isEmpty()) {
            Iterable discounted = (Iterable)phases;
            ArrayList lines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(discounted, 10));
            for(PlayPricingPhase discountPhase : (Iterable<PlayPricingPhase>)discounted) {
               Number cycles = discountPhase.terms.cycleCount();
               if(cycles == null) {
                  throw new IllegalStateException("Required value was null.");
               }

               int cycleCount = cycles.intValue();
               String phasePrice = discountPhase.formattedPrice;
               boolean blank = StringsKt.isBlank(phasePrice);
               PlayPhaseTerms terms = discountPhase.terms;
               if(blank) {
                  phasePrice = numberFormat.format(terms.priceAmount());
               }

               // Each kept phase becomes a price-per-period text combined with its cycle count.
               String pricePerPeriod = context.getString(2131886359, phasePrice, PeriodFormatter.format(context, terms.period));
               Intrinsics.checkNotNullExpressionValue(pricePerPeriod, "getString(...)");
               lines.add(context.getString(2131886376, pricePerPeriod, Integer.valueOf(cycleCount)));
            }

            // The closing line reuses the price shown in priceView and the period of the
            // firstPhase() result.
            String basePricePerPeriod = context.getString(2131886359, price, PeriodFormatter.format(context, phase.terms.period));
            Intrinsics.checkNotNullExpressionValue(basePricePerPeriod, "getString(...)");
            if(desc.length() > 0) {
               desc.append('\n');
            }

            // join all lines pairwise with the list separator string
            Iterator iterator = CollectionsKt.plus((Collection)lines, basePricePerPeriod).iterator();
            if(!iterator.hasNext()) {
               throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }

            // Lines are folded pairwise through the separator format: [a, b, c] becomes f(f(a, b),
            // c).
            Object joined = iterator.next();
            while(iterator.hasNext()) {
               String next = (String)iterator.next();
               joined = context.getString(2131886389, (String)joined, next);
            }

            desc.append((CharSequence)joined);
         }

         TextView descriptionView = binding.descriptionView;
         descriptionView.setText(desc);
         // The description is hidden (8, GONE) when none of the parts above added text.
         descriptionView.setVisibility(desc.length() > 0 ? 0 : 8);
         // The offer's formatted period replaces the package name when the package has no
         // recognised period or a blank name.
         String titleText = phase != null && (OfferSelector.toSubscriptionPeriod(packageInfo) == null || StringsKt.isBlank(packageInfo.getName())) ? PeriodFormatter.format(context, phase.terms.period) : packageInfo.getName();
         SpannableStringBuilder title = new SpannableStringBuilder(titleText);
         if(title.length() > 0) {
            // StyleSpan(1) is bold; with exclusive bounds the trial and recommended suffixes
            // appended later stay regular weight.
            title.setSpan(new StyleSpan(1), 0, title.length(), 33);
         }

         if(offer != null) {
            PlayPhaseTerms trialTerms = ((PlayPricingPhase)CollectionsKt.first(offer.phases)).terms;
            // Only a first phase priced at zero counts as a free trial; its total period goes into
            // the title.
            if(trialTerms.priceMicros != 0L) {
               trialTerms = null;
            }

            SubscriptionPeriod trialPeriod;
            if(trialTerms != null) {
               trialPeriod = trialTerms.totalPeriod();
            } else {
               trialPeriod = null;
            }

            if(trialPeriod != null) {
               int pluralsId;
               // Each of the four period unit ordinals selects its own plurals resource, and any
               // other ordinal throws.
               switch(trialPeriod.unit.ordinal()) {
               case 0:
                  pluralsId = 2131755009;
                  break;
               case 1:
                  pluralsId = 2131755011;
                  break;
               case 2:
                  pluralsId = 2131755010;
                  break;
               case 3:
                  pluralsId = 2131755012;
                  break;
               default:
                  throw new NoWhenBranchMatchedException();
               }

               if(title.length() > 0) {
                  title.append(" · ");
               }

               Resources resources = context.getResources();
               int quantity = trialPeriod.quantity;
               // quantity both picks the plural form and fills its number, e.g. quantity 7 gives
               // the "other" form with 7.
               title.append(resources.getQuantityString(pluralsId, quantity, Integer.valueOf(quantity)));
            }
         }

         // The recommended tag is appended last, after any trial text, with the same separator.
         if(packageInfo.isRecommended()) {
            if(title.length() > 0) {
               title.append(" · ");
            }

            title.append(context.getString(2131886358));
         }

         binding.titleView.setText(title);
      }

   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ViewHolder result;
      Intrinsics.checkNotNullParameter(parent, "parent");
      // viewType is not consulted; every row gets a PackageViewHolder.
      result = new PackageViewHolder(parent);

      return result;
   }
}
