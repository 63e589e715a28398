package app.price;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.leanback.app.p_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.M_2;

import concat.ChannelGroups;
import continuation.TokenContinuation;
import emoji.EmojiMetadataHolder;
import position.WrapperAndLocalPosition;
import recycler.Adapter;
import recycler.AdapterWrapper;
import recycler.ViewHolder;
import shared.IdLookup;
import support.ValueHolder;
import text.StringFormatter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Kind 1 of PriceAdapter, split out of it: a copy of recyclerview's ConcatAdapter. Nothing in the
 * app builds one, and the ConcatAdapter internals it reaches (ChannelGroups is its controller) are
 * package-private in recyclerview, so it is not built. Its code stands as it stood in the merged
 * PriceAdapter, with kind always 1 here. The merged class:
 * Two modes, fixed by the constructor: the no-argument form shows a diffed list of
 * SubscriptionItem rows (kind 0), and the array form concatenates sub adapters (kind 1). Every
 * override branches on kind, so delegate must be a ListDiffer for 0 and a ChannelGroups for 1, or
 * the casts fail.
 */
public final class PriceConcatAdapter extends Adapter {
   // 0: list of package prices, 1: concatenation of sub adapters
   public final int kind;
   // ListDiffer for kind 0, ChannelGroups for kind 1
   public final Object delegate;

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
      // Sums the cached counts rather than asking each nested adapter, so the total matches the
      // last notified state.
      int sum = 0;
      for(AdapterWrapper wrapper : (ArrayList<AdapterWrapper>)((ChannelGroups)this.delegate).wrappers) {
         sum += wrapper.cachedItemCount;
      }

      return sum;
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

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ViewHolder result;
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

   public PriceConcatAdapter(Adapter[] adapters) {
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
            ((PriceConcatAdapter)controller.concatAdapter).notifyItemRangeInserted(positionStart, itemCount);
         }

         controller.calculateAndUpdateStateRestorationPolicy();
      }

      // Since index is 0 here, stable ids are on except when stableIdMode is 1.
      setHasStableIds(((ChannelGroups)this.delegate).stableIdMode != 1 ? true : index != 0);
   }
}
