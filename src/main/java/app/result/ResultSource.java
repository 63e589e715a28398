package app.result;

import F1.h_2;

import java.util.Set;

/**
 * Contract only; implementations decide what attach, start, stop, reset and release do.
 */
public interface ResultSource {
   boolean isActive();

   void attach(h_2 source, Set entries);

   Set getEntries();

   void stop(String reason);

   int getVersion();

   void start(F1.d_2 callback);

   boolean isReady();

   C1.d_2[] getFeatures();

   void release();

   String getName();

   void reset();

   boolean isSupported();

   void register(A.b_2 holder);
}
