/*
 * Turns collection on for the t_2 held by the given q_2. Under that object's lock it updates two
 * fields and saves the flag to its SharedPreferences. Then, under a second lock on e, it brings
 * its h_2 into line with what f() reports.
 */
package app.crashlytics;

import L2.q_2;
import L2.t_2;

import W1.h_2;

import android.content.SharedPreferences;

/**
 * Enables crashlytics data collection, stores the choice and settles the pending collection task.
 */
public final class CollectionEnabler {
    public final q_2 settings;

    public CollectionEnabler(q_2 dataCollectionArbiter) {
        settings = dataCollectionArbiter;
    }

    public final void enableCollection() {
        q_2 settings = this.settings;
        Boolean enabled = Boolean.TRUE;
        t_2 arbiter = settings.b;
        // Holding this lock keeps these writes from interleaving with other code that synchronizes
        // on the same t_2.
        synchronized (arbiter) {
            arbiter.b = false;
            arbiter.h = enabled;
            SharedPreferences.Editor editor = ((SharedPreferences) arbiter.c).edit();
            editor.putBoolean("firebase_crashlytics_collection_enabled", true);
            // apply writes the preference asynchronously, so this call does not wait on disk.
            editor.apply();
            synchronized (arbiter.e) {
                // The field a stops b(null) from being called twice on the same h_2. When f() is
                // false while a is set, a fresh h_2 replaces the old one and a is cleared.
                if (arbiter.f()) {
                    if (!arbiter.a) {
                        ((h_2) arbiter.f).b(null);
                        arbiter.a = true;
                    }
                } else if (arbiter.a) {
                    arbiter.f = new h_2();
                    arbiter.a = false;
                }
            }
        }
    }
}
