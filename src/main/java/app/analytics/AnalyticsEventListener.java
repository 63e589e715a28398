/*
 * Turns an incoming event (timestamp, parameter bundle, origin, name) into a Bundle and passes it
 * with an integer code to a sink chosen by the kind fixed at construction. Kind 0 reports only
 * names in a watched set. Every other kind forwards the whole event unless the origin is null or
 * the name is excluded.
 */
package app.analytics;

import T1.A0_2;
import T1.y0_2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.L1_2;

import java.util.HashSet;

import y2.e_2;

/**
 * Kind 0 needs an L1_2 payload and any other kind needs an A.b_2, or the cast in a throws
 * ClassCastException.
 */
public final class AnalyticsEventListener implements A0_2 {
   public final int kind;
   public final Object payload;

   public AnalyticsEventListener(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final void a(long timestamp, Bundle params, String origin, String name) {
      Object target = this.payload;
      L1_2 sink;
      switch(this.kind) {
      case 0:
         // Reports watched event names, mapped to their alternate form when one exists.
         sink = (L1_2)target;
         if(((HashSet)sink.r).contains(name)) {
            Bundle bundle = new Bundle();
            e_2 excluded = EventFilters.EXCLUDED_NAMES;
            String mapped = y0_2.c(name, y0_2.g, y0_2.e);
            // A null from c keeps the received name, and timestamp, params and origin go unused on
            // this path.
            if(mapped != null) {
               name = mapped;
            }

            bundle.putString("events", name);
            ((L1_2)sink.s).o(2, bundle);
         }
         break;
      default:
         // Forwards events that carry an origin and are not excluded.
         if(origin != null) {
            e_2 excludedNames = EventFilters.EXCLUDED_NAMES;
            if(!excludedNames.contains(name)) {
               Bundle bundle = new Bundle();
               bundle.putString("name", name);
               bundle.putLong("timestampInMillis", timestamp);
               bundle.putBundle("params", params);
               sink = (L1_2)((A.b_2)target).r;
               sink.o(3, bundle);
            }
         }
      }

   }
}
