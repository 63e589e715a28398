package app.price;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.p_2;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.PackagePeriods;
import app.billing.PlayPhaseTerms;
import app.billing.PlayPricingPhase;
import app.billing.PlaySubscriptionOffer;
import app.billing.SubscriptionItem;
import app.billing.SubscriptionPeriod;
import app.component.PeriodFormatter;

import collections.CollectionUtils;
import collections.EmptyItems;
import collections.IterableUtils;

import com.google.android.gms.internal.measurement.M_2;
import com.evlara.tv.repository.entity.PackageInfo;

import concat.ChannelGroups;
import config.DifferConfig;
import continuation.TokenContinuation;
import databinding.ItemPackageBinding;
import emoji.EmojiMetadataHolder;
import enums.EntryList;
import errors.UnexpectedValueException;
import intrinsics.Intrinsics;
import locale.ConfigurationLocales;
import locale.FetchConfigContinuation;
import locale.LocaleListWrapper;
import position.WrapperAndLocalPosition;
import pricing.ThrowOnFailure;
import recycler.Adapter;
import recycler.AdapterWrapper;
import recycler.DiffExecutorHolder;
import recycler.ListChangeCallback;
import recycler.ListDiffer;
import recycler.ViewHolder;
import shared.DiffCallback;
import shared.IdLookup;
import strings.CharSequences;
import strings.CharType;
import strings.StringUtils;
import support.ValueHolder;
import text.StringFormatter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Currency;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two modes, fixed by the constructor: the no-argument form shows a diffed list of
 * SubscriptionItem rows (kind 0), and the array form concatenates sub adapters (kind 1). Every
 * override branches on kind, so delegate must be a ListDiffer for 0 and a ChannelGroups for 1, or
 * the casts fail.
 */
public final class PriceAdapter extends Adapter {
   // 0: list of package prices, 1: concatenation of sub adapters
   public final int kind;
   // ListDiffer for kind 0, ChannelGroups for kind 1
   public final Object delegate;

   public PriceAdapter() {
      super();
      this.kind = 0;
      DiffCallback diffCallback = new DiffCallback(19);
      ListChangeCallback listener = new ListChangeCallback(this);
      Object mainThreadExecutor = ListDiffer.mainThreadExecutor;
      ValueHolder updateCallback = new ValueHolder(this);
      // The pool is created once and shared by every instance; the lock keeps two adapters built
      // at once from each creating their own pool.
      synchronized(DiffExecutorHolder.lock) {
         if(DiffExecutorHolder.executor == null) {
            DiffExecutorHolder.executor = Executors.newFixedThreadPool(2);
         }
      }

      ExecutorService executor = DiffExecutorHolder.executor;
      DifferConfig differConfig = new DifferConfig(executor, 27, diffCallback);
      this.delegate = new ListDiffer(updateCallback, differConfig);
      ((ListDiffer)this.delegate).listeners.add(listener);
   }

   /**
    * For kind 1 the nested adapter is queried, but the result is always -1L.
    */
   @Override
   public long getItemId(int position) {
      if(this.kind != 1) {
         return super.getItemId(position);
      } else {
         ChannelGroups controller = (ChannelGroups)this.delegate;
         WrapperAndLocalPosition wrapperAndPos = controller.findWrapperAndLocalPosition(position);
         AdapterWrapper adapterWrapper = (AdapterWrapper)wrapperAndPos.wrapper;
         int localPos = wrapperAndPos.localPosition;
         adapterWrapper.adapter.getItemId(localPos);
         adapterWrapper.stableIdLookup.getClass();
         // Each findWrapperAndLocalPosition result is cleared and handed back as reusableHolder
         // before returning, so the next lookup can reuse it.
         wrapperAndPos.inUse = false;
         wrapperAndPos.wrapper = null;
         wrapperAndPos.localPosition = -1;
         controller.reusableHolder = wrapperAndPos;
         return -1L;
      }
   }

   @Override
   public int getItemViewType(int position) {
      if(this.kind != 1) {
         return super.getItemViewType(position);
      } else {
         ChannelGroups controller = (ChannelGroups)this.delegate;
         WrapperAndLocalPosition wrapperAndPos = controller.findWrapperAndLocalPosition(position);
         AdapterWrapper adapterWrapper = (AdapterWrapper)wrapperAndPos.wrapper;
         int localPos = wrapperAndPos.localPosition;
         int localViewType = adapterWrapper.adapter.getItemViewType(localPos);
         EmojiMetadataHolder lookup = adapterWrapper.viewTypeLookup;
         SparseIntArray localToGlobal = (SparseIntArray)lookup.localToGlobal;
         int index = localToGlobal.indexOfKey(localViewType);
         int globalViewType;
         if(index > -1) {
            globalViewType = localToGlobal.valueAt(index);
         } else {
            // First sighting of a nested adapter's local type: take the next global number and
            // record both directions so onCreateViewHolder can map back. With nextViewType 3,
            // local type 7 becomes global 3 and the counter moves to 4.
            TokenContinuation storage = (TokenContinuation)lookup.storage;
            globalViewType = storage.nextViewType;
            storage.nextViewType = globalViewType + 1;
            ((SparseArray)storage.wrappersByType).put(globalViewType, (AdapterWrapper)lookup.wrapper);
            localToGlobal.put(localViewType, globalViewType);
            ((SparseIntArray)lookup.globalToLocal).put(globalViewType, localViewType);
         }

         wrapperAndPos.inUse = false;
         wrapperAndPos.wrapper = null;
         wrapperAndPos.localPosition = -1;
         controller.reusableHolder = wrapperAndPos;
         return globalViewType;
      }
   }

   /**
    * Converts a concatenated position into the nested adapter's position. If earlier wrappers hold
    * 4 items, position 6 maps to local 2. A holder this adapter never bound gives -1.
    */
   @Override
   public int findRelativeAdapterPositionIn(Adapter adapter, ViewHolder viewHolder, int localPosition) {
      if(this.kind != 1) {
         return super.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition);
      } else {
         ChannelGroups controller = (ChannelGroups)this.delegate;
         AdapterWrapper wrapper = (AdapterWrapper)((IdentityHashMap)controller.binderLookup).get(viewHolder);
         int result;
         if(wrapper == null) {
            result = -1;
         } else {
            int localPos = localPosition - controller.countItemsBefore(wrapper);
            Adapter nested = wrapper.adapter;
            int count = nested.getItemCount();
            // An out-of-range local position means the data changed without a matching notify
            // call.
            if(localPos < 0 || localPos >= count) {
               throw new IllegalStateException("Detected inconsistent adapter updates. The local position of the view holder maps to " + localPos + " which is out of bounds for the adapter with size " + count + ".Make sure to immediately call notify methods in your adapter when you change the backing dataviewHolder:" + viewHolder + "adapter:" + adapter);
            }

            result = nested.findRelativeAdapterPositionIn(adapter, viewHolder, localPos);
         }

         return result;
      }
   }

   @Override
   public final int getItemCount() {
      if(this.kind != 0) {
         // Sums the cached counts rather than asking each nested adapter, so the total matches the
         // last notified state.
         int sum = 0;
         for(AdapterWrapper wrapper : (ArrayList<AdapterWrapper>)((ChannelGroups)this.delegate).wrappers) {
            sum += wrapper.cachedItemCount;
         }

         return sum;
      } else {
         return ((ListDiffer)this.delegate).currentList.size();
      }
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      if(this.kind == 1) {
         ChannelGroups controller = (ChannelGroups)this.delegate;
         ArrayList attachedViews = controller.attachedRecyclerViews;
         // Views are held weakly, and attaching the same view again is ignored, so nested adapters
         // get one attach call per view.
         for(WeakReference reference : (ArrayList<WeakReference>)attachedViews) {
            if(reference.get() == recyclerView) {
               return;
            }
         }

         attachedViews.add(new WeakReference(recyclerView));
         for(AdapterWrapper wrapper : (ArrayList<AdapterWrapper>)controller.wrappers) {
            wrapper.adapter.onAttachedToRecyclerView(recyclerView);
         }
      }
   }

   @Override
   public final void onBindViewHolder(ViewHolder viewHolder, int position) {
      if(this.kind == 0) {
         PackageViewHolder holder = (PackageViewHolder)viewHolder;
         Object listItem = ((ListDiffer)this.delegate).currentList.get(position);
         Intrinsics.checkNotNullExpressionValue(listItem, "getItem(...)");
         SubscriptionItem subscriptionItem = (SubscriptionItem)listItem;
         holder.onItemClicked = subscriptionItem.onItemClicked;
         PlaySubscriptionOffer offer = subscriptionItem.offer;
         PlayPricingPhase phase;
         // Without an offer, price and currency come from PackageInfo; with one, the offer's first
         // phase drives them.
         if(offer != null) {
            phase = offer.firstPhase();
         } else {
            phase = null;
         }

         ItemPackageBinding binding = holder.binding;
         Context context = binding.root.getContext();
         Configuration configuration = context.getResources().getConfiguration();
         FetchConfigContinuation locales;
         // API 24+ reads the configured locale list; older versions have only the single
         // configuration.locale.
         if(Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = ConfigurationLocales.getLocales(configuration);
            locales = new FetchConfigContinuation(new LocaleListWrapper(localeList));
         } else {
            locales = FetchConfigContinuation.create(configuration.locale);
         }

         Locale locale = locales.impl.get(0);
         if(locale == null) {
            locale = Locale.getDefault();
         }

         PackageInfo packageInfo = subscriptionItem.item;
         String rawCurrency;
         if(phase != null) {
            rawCurrency = phase.terms.currencyCode;
         } else {
            rawCurrency = packageInfo.currencyCode;
         }

         Currency currency = ThrowOnFailure.currencyOf(rawCurrency);
         NumberFormat numberFormat;
         // An unresolved currency gets a plain number format with no symbol; the code text is then
         // added by hand.
         if(currency == null) {
            numberFormat = NumberFormat.getNumberInstance(locale);
         } else {
            numberFormat = NumberFormat.getCurrencyInstance(locale);
            numberFormat.setCurrency(currency);
            int defaultFractionDigits = currency.getDefaultFractionDigits();
            Number fractionDigits = defaultFractionDigits;
            // Java reports -1 for pseudo-currencies; the format's own digit count is then kept.
            // Otherwise digits are fixed, so with 2 digits 9.9 prints as "9.90".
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

         // Falls back to the trimmed raw code, which can be empty.
         if(currencyCode == null) {
            currencyCode = CharSequences.trim(rawCurrency).toString();
         }

         String price;
         if(phase != null) {
            // The store's preformatted text wins; it is computed only when blank.
            price = phase.formattedPrice;
            if(CharSequences.isBlank(price)) {
               price = numberFormat.format(phase.terms.priceAmount());
            }
         } else {
            price = numberFormat.format(packageInfo.price);
         }

         String shownPrice;
         // Prefixes the code when the text lacks it: "9.99" with "USD" gives "USD 9.99".
         if(currencyCode.length() != 0) {
            Intrinsics.checkNotNull(price);
            if(!CharSequences.contains(price, currencyCode)) {
               shownPrice = currencyCode + " " + price;
            } else {
               shownPrice = price;
            }
         } else {
            shownPrice = price;
         }

         binding.priceView.setText(shownPrice);
         Number percent;
         // The discount badge is read only for packages without an offer.
         if(offer == null) {
            Intrinsics.checkNotNullParameter(packageInfo, "<this>");
            String discountLabel = packageInfo.discount;
            // trim whitespace, format characters and percent signs from both ends
            int end = discountLabel.length() - 1;
            int start = 0;
            int startFound = 0;
            while(start <= end) {
               char charAt = discountLabel.charAt(startFound == 0 ? start : end);
               int trimmable;
               // A character is trimmable when p_2.t accepts it, its category is FORMAT, or it is
               // one of the listed percent characters.
               if(!p_2.t(charAt)) {
                  int type = Character.getType(charAt);
                  CharType.companion.getClass();
                  EntryList entries = CharType.entries;
                  CharType category;
                  // Character.getType yields 0 to 30 with 17 unused; CharType has no entry for 17,
                  // so types 18 to 30 shift down one index and 17 throws.
                  if(type >= 0 && type < 17) {
                     category = (CharType)entries.get(type);
                  } else {
                     if(18 > type || type >= 31) {
                        throw new IllegalArgumentException(StringFormatter.join("Category #", type, " is not defined."));
                     }

                     type--;
                     category = (CharType)entries.get(type);
                  }

                  if(category != CharType.FORMAT && !CharSequences.containsChar("%\u066a\uff05", charAt)) {
                     trimmable = 0;
                  } else {
                     trimmable = 1;
                  }
               } else {
                  trimmable = 1;
               }

               // Scans forward until a kept character, then backward from the end. " 20% " leaves
               // "20".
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

            percent = StringUtils.toIntOrNull(discountLabel.subSequence(start, end + 1).toString());
            // A non-numeric, zero or negative label hides the badge.
            if(percent == null || percent.intValue() <= 0) {
               percent = null;
            }
         } else {
            percent = null;
         }

         String discountText;
         if(percent != null) {
            int value = percent.intValue();
            // The percent format expects a fraction, so 20 becomes 0.2 and prints as "20%".
            discountText = context.getString(2131886386, NumberFormat.getPercentInstance(locale).format(value / 100.0));
         } else {
            discountText = null;
         }

         TextView discountView = binding.discountView;
         discountView.setText(discountText);
         // 0 is VISIBLE, 8 is GONE.
         discountView.setVisibility(percent != null ? 0 : 8);
         SpannableStringBuilder desc = new SpannableStringBuilder();
         BigDecimal base;
         if(phase != null) {
            PlayPhaseTerms terms = phase.terms;
            base = ThrowOnFailure.pricePerMonth(terms.priceAmount(), terms.period.toMonths(), currency);
         } else {
            Intrinsics.checkNotNullParameter(packageInfo, "<this>");
            SubscriptionPeriod period = PackagePeriods.periodOf(packageInfo);
            // A package with no known period passes null months.
            Long months = period != null ? period.toMonths() : null;
            Currency packageCurrency = ThrowOnFailure.currencyOf(packageInfo.currencyCode);
            base = ThrowOnFailure.pricePerMonth(packageInfo.price, months, packageCurrency);
         }

         // No monthly text is shown when pricePerMonth returns null.
         if(base != null) {
            desc.append(context.getString(2131886390, numberFormat.format(base), context.getString(2131886396)));
         }

         // The struck-through original price appears only without an offer and only when it
         // exceeds the current price.
         if(offer == null && packageInfo.originalPrice.compareTo(packageInfo.price) > 0) {
            if(desc.length() > 0) {
               desc.append("  ·  ");
            }

            int strikeStart = desc.length();
            // With no currency the format has no symbol, so the code is written inside the struck
            // span.
            if(currency == null && currencyCode.length() > 0) {
               desc.append(currencyCode).append(' ');
            }

            desc.append(numberFormat.format(packageInfo.originalPrice));
            // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later is not struck through.
            desc.setSpan(new StrikethroughSpan(), strikeStart, desc.length(), 33);
         }

         Object phases;
         if(offer != null) {
            // The last phase is left out, and so are free phases (priceMicros 0), which appear in
            // the title as a trial instead.
            Iterable allPhases = (Iterable)CollectionUtils.dropLast(offer.phases);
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
            phases = EmptyItems.INSTANCE;
         }

         if(phase != null && !((Collection)phases).isEmpty()) {
            Iterable discounted = (Iterable)phases;
            ArrayList lines = new ArrayList<>(IterableUtils.collectionSizeOrDefault(discounted));
            for(PlayPricingPhase discountPhase : (Iterable<PlayPricingPhase>)discounted) {
               Number cycles = discountPhase.terms.cycleCount();
               // Every listed discount phase must have a cycle count, or binding throws.
               if(cycles == null) {
                  throw new IllegalStateException("Required value was null.");
               }

               int cycleCount = cycles.intValue();
               String phasePrice = discountPhase.formattedPrice;
               boolean blank = CharSequences.isBlank(phasePrice);
               PlayPhaseTerms terms = discountPhase.terms;
               if(blank) {
                  phasePrice = numberFormat.format(terms.priceAmount());
               }

               String pricePerPeriod = context.getString(2131886359, phasePrice, PeriodFormatter.format(context, terms.period));
               Intrinsics.checkNotNullExpressionValue(pricePerPeriod, "getString(...)");
               lines.add(context.getString(2131886376, pricePerPeriod, Integer.valueOf(cycleCount)));
            }

            String basePricePerPeriod = context.getString(2131886359, price, PeriodFormatter.format(context, phase.terms.period));
            Intrinsics.checkNotNullExpressionValue(basePricePerPeriod, "getString(...)");
            if(desc.length() > 0) {
               desc.append('\n');
            }

            // join all lines pairwise with the list separator string
            Iterator iterator = CollectionUtils.plus(lines, basePricePerPeriod).iterator();
            if(!iterator.hasNext()) {
               throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }

            Object joined = iterator.next();
            while(iterator.hasNext()) {
               String next = (String)iterator.next();
               joined = context.getString(2131886389, (String)joined, next);
            }

            desc.append((CharSequence)joined);
         }

         TextView descriptionView = binding.descriptionView;
         descriptionView.setText(desc);
         descriptionView.setVisibility(desc.length() > 0 ? 0 : 8);
         // Uses the phase's formatted period when the package has no period or a blank title,
         // otherwise the package title.
         String titleText = phase != null && (PackagePeriods.periodOf(packageInfo) == null || CharSequences.isBlank(packageInfo.title)) ? PeriodFormatter.format(context, phase.terms.period) : packageInfo.title;
         SpannableStringBuilder title = new SpannableStringBuilder(titleText);
         if(title.length() > 0) {
            // Style 1 is Typeface.BOLD.
            title.setSpan(new StyleSpan(1), 0, title.length(), 33);
         }

         if(offer != null) {
            PlayPhaseTerms trialTerms = ((PlayPricingPhase)CollectionUtils.first(offer.phases)).terms;
            // The first phase counts as a trial only when its price is exactly zero.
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
               // The plural resource is picked by unit ordinal; any unit beyond the four throws.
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
                  throw new UnexpectedValueException(0);
               }

               if(title.length() > 0) {
                  title.append(" · ");
               }

               Resources resources = context.getResources();
               int quantity = trialPeriod.quantity;
               // The quantity both selects the plural form and fills the format argument.
               title.append(resources.getQuantityString(pluralsId, quantity, Integer.valueOf(quantity)));
            }
         }

         if(packageInfo.hasTag) {
            if(title.length() > 0) {
               title.append(" · ");
            }

            title.append(context.getString(2131886358));
         }

         binding.titleView.setText(title);
      } else {
         // Records which wrapper bound the holder, so recycle and failed-recycle calls can route
         // back to it; the entry is removed there.
         ChannelGroups controller = (ChannelGroups)this.delegate;
         WrapperAndLocalPosition wrapperAndPos = controller.findWrapperAndLocalPosition(position);
         ((IdentityHashMap)controller.binderLookup).put(viewHolder, (AdapterWrapper)wrapperAndPos.wrapper);
         AdapterWrapper adapterWrapper = (AdapterWrapper)wrapperAndPos.wrapper;
         int localPos = wrapperAndPos.localPosition;
         adapterWrapper.adapter.bindViewHolder(viewHolder, localPos);
         wrapperAndPos.inUse = false;
         wrapperAndPos.wrapper = null;
         wrapperAndPos.localPosition = -1;
         controller.reusableHolder = wrapperAndPos;
      }

   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ViewHolder result;
      if(this.kind != 0) {
         ChannelGroups controller = (ChannelGroups)this.delegate;
         // The global type must have been issued earlier by getItemViewType, or this throws.
         AdapterWrapper wrapper = (AdapterWrapper)((SparseArray)((TokenContinuation)controller.viewTypeStorage).wrappersByType).get(viewType);
         if(wrapper == null) {
            throw new IllegalArgumentException(M_2.k("Cannot find the wrapper for global view type ", viewType));
         }

         EmojiMetadataHolder lookup = wrapper.viewTypeLookup;
         SparseIntArray globalToLocal = (SparseIntArray)lookup.globalToLocal;
         int index = globalToLocal.indexOfKey(viewType);
         if(index < 0) {
            throw new IllegalStateException(StringFormatter.joinToBuilder(viewType, "requested global type ", " does not belong to the adapter:").append(((AdapterWrapper)lookup.wrapper).adapter).toString());
         }

         int localViewType = globalToLocal.valueAt(index);
         result = wrapper.adapter.onCreateViewHolder(parent, localViewType);
      } else {
         Intrinsics.checkNotNullParameter(parent, "parent");
         result = new PackageViewHolder(parent);
      }

      return result;
   }

   @Override
   public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
      if(this.kind == 1) {
         ChannelGroups controller = (ChannelGroups)this.delegate;
         ArrayList attachedViews = controller.attachedRecyclerViews;

         // Walks from the end so removals don't shift unvisited indices, and drops cleared
         // references along the way. Nested adapters are told to detach even when the view wasn't
         // listed.
         for(int i = attachedViews.size() - 1; i >= 0; --i) {
            Reference wref = (WeakReference)attachedViews.get(i);
            if(wref.get() == null) {
               attachedViews.remove(i);
            } else if(wref.get() == recyclerView) {
               attachedViews.remove(i);
               break;
            }
         }

         for(AdapterWrapper wrapper : (ArrayList<AdapterWrapper>)controller.wrappers) {
            wrapper.adapter.onDetachedFromRecyclerView(recyclerView);
         }

      }
   }

   @Override
   public boolean onFailedToRecycleView(ViewHolder holder) {
      boolean result;
      if(this.kind != 1) {
         result = super.onFailedToRecycleView(holder);
      } else {
         ChannelGroups controller = (ChannelGroups)this.delegate;
         IdentityHashMap binderLookup = (IdentityHashMap)controller.binderLookup;
         // Forwards to the binding adapter, then forgets the holder's mapping.
         AdapterWrapper wrapper = (AdapterWrapper)binderLookup.get(holder);
         if(wrapper == null) {
            throw new IllegalStateException("Cannot find wrapper for " + holder + ", seems like it is not bound by this adapter: " + controller);
         }

         result = wrapper.adapter.onFailedToRecycleView(holder);
         binderLookup.remove(holder);
      }

      return result;
   }

   @Override
   public void onViewAttachedToWindow(ViewHolder holder) {
      if(this.kind == 1) {
         ((ChannelGroups)this.delegate).getWrapper(holder).adapter.onViewAttachedToWindow(holder);
      }

   }

   @Override
   public void onViewDetachedFromWindow(ViewHolder holder) {
      if(this.kind == 1) {
         ((ChannelGroups)this.delegate).getWrapper(holder).adapter.onViewDetachedFromWindow(holder);
      }

   }

   @Override
   public void onViewRecycled(ViewHolder holder) {
      if(this.kind == 1) {
         ChannelGroups controller = (ChannelGroups)this.delegate;
         IdentityHashMap binderLookup = (IdentityHashMap)controller.binderLookup;
         AdapterWrapper wrapper = (AdapterWrapper)binderLookup.get(holder);
         if(wrapper == null) {
            throw new IllegalStateException("Cannot find wrapper for " + holder + ", seems like it is not bound by this adapter: " + controller);
         }

         wrapper.adapter.onViewRecycled(holder);
         binderLookup.remove(holder);
      }

   }

   public PriceAdapter(Adapter[] adapters) {
      super();
      this.kind = 1;
      List adapterList = Arrays.asList(adapters);
      this.delegate = new ChannelGroups(this);
      Iterator iterator = adapterList.iterator();
      int index;
      while(true) {
         boolean hasNext = iterator.hasNext();
         // index is reset to 0 every pass, so it is 0 after the loop ends.
         index = 0;
         int checkStableIds = 1;
         if(!hasNext) {
            break;
         }

         Adapter adapter = (Adapter)iterator.next();
         ChannelGroups controller = (ChannelGroups)this.delegate;
         ArrayList wrappers = (ArrayList)controller.wrappers;
         int size = wrappers.size();
         if(size < 0 || size > wrappers.size()) {
            String message = "Index must be between 0 and " + wrappers.size() + ". Given:" + size;
            throw new IndexOutOfBoundsException(message);
         }

         // Mode 1 skips the check; in other modes each sub adapter's hasStableIds goes to p_2.c
         // with the message.
         if(controller.stableIdMode == 1) {
            checkStableIds = 0;
         }

         if(checkStableIds != 0) {
            p_2.c("All sub adapters must have stable ids when stable id mode is ISOLATED_STABLE_IDS or SHARED_STABLE_IDS", adapter.hasStableIds);
         } else if(adapter.hasStableIds) {
            Log.w("ConcatAdapter", "Stable ids in the adapter will be ignored as the ConcatAdapter is configured not to have stable ids");
         }

         // look for an existing wrapper of this adapter
         int wrapperCount = wrappers.size();
         while(true) {
            if(index >= wrapperCount) {
               index = -1;
               break;
            }

            if(((AdapterWrapper)wrappers.get(index)).adapter == adapter) {
               break;
            }

            index++;
         }

         // An adapter already wrapped is skipped, so one repeated in the array appears only once.
         if((index == -1 ? null : (AdapterWrapper)wrappers.get(index)) != null) {
            continue;
         }

         IdLookup stableIdLookup = (IdLookup)((ValueHolder)controller.stableIdStorage).value;
         TokenContinuation viewTypeStorage = (TokenContinuation)controller.viewTypeStorage;
         AdapterWrapper wrapper = new AdapterWrapper(adapter, controller, viewTypeStorage, stableIdLookup);
         wrappers.add(size, wrapper);
         // A late-added adapter is told about views already attached.
         for(WeakReference reference : (ArrayList<WeakReference>)controller.attachedRecyclerViews) {
            RecyclerView view = (RecyclerView)reference.get();
            if(view != null) {
               adapter.onAttachedToRecyclerView(view);
            }
         }

         // Announces the new rows at the wrapper's offset: after 3 earlier items, 2 new items
         // insert at 3 with count 2.
         if(wrapper.cachedItemCount > 0) {
            int positionStart = controller.countItemsBefore(wrapper);
            int itemCount = wrapper.cachedItemCount;
            ((PriceAdapter)controller.concatAdapter).notifyItemRangeInserted(positionStart, itemCount);
         }

         controller.calculateAndUpdateStateRestorationPolicy();
      }

      // Since index is 0 here, stable ids are on except when stableIdMode is 1.
      setHasStableIds(((ChannelGroups)this.delegate).stableIdMode != 1 ? true : index != 0);
   }
}
