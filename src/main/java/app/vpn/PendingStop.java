/*
 * Immutable pair of a StartError and an optional requested profile, with value-based equality. Two
 * instances are equal when they have the same error constant and profiles that are both null or
 * equal.
 */
package app.vpn;

import profile.VpnProfile;

public final class PendingStop {
   public final StartError error;
   public final VpnProfile requested;

   public PendingStop(StartError error, VpnProfile requested) {
      this.error = error;
      this.requested = requested;
   }

   @Override
   public final String toString() {
      return "PendingStop(error=" + this.error + ", requested=" + this.requested + ")";
   }

   @Override
   public final int hashCode() {
      // A null profile adds 0, so PendingStop(X, null) hashes to X.hashCode() * 31.
      int var1 = this.error.hashCode() * 31;
      VpnProfile var2 = this.requested;
      int var3 = var2 == null ? 0 : var2.hashCode();
      return var1 + var3;
   }

   @Override
   public final boolean equals(Object var1) {
      if (this == var1) {
         return true;
      } else if (!(var1 instanceof PendingStop)) {
         return false;
      } else {
         PendingStop var2 = (PendingStop)var1;
         // Identity comparison is enough here because error is an enum constant.
         if (this.error != var2.error) {
            return false;
         } else {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.requested, var2.requested);
         }
      }
   }
}
