/*
 * Contract whose methods take Play services connection-progress and sign-out callbacks, an account
 * accessor with a set, and a stop reason, and that report flags, a version number, a name, a set
 * and a Feature array.
 */
package app.result;

import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface ResultSource {
   boolean isActive();

   void attach(IAccountAccessor source, Set entries);

   Set getEntries();

   void stop(String reason);

   int getVersion();

   void start(com.google.android.gms.common.internal.BaseGmsClient.ConnectionProgressReportCallbacks callback);

   boolean isReady();

   com.google.android.gms.common.Feature[] getFeatures();

   void release();

   String getName();

   void reset();

   boolean isSupported();

   void register(com.google.android.gms.common.internal.BaseGmsClient.SignOutCallbacks holder);
}
