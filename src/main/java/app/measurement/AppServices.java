/*
 * Declares five accessors: one returns an Android Context, the other four return service objects
 * of other types.
 */
package app.measurement;

import android.content.Context;

public interface AppServices {
    J1.a_2 getConfig();

    Context getContext();

    F1.j_2 getClock();

    L_2 getLogger();

    f0_2 getScheduler();
}
