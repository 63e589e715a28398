/*
 * A Callable that does work only when the flag given to the constructor is true. It then wraps the
 * q_2 and the S2.b_2 in a G3.a_2 and hands it, inside an A_2 with a new h_2, to the q_2's executor
 * l. It returns null in both cases.
 */
package app.crashlytics;

import L2.A_2;
import L2.C_2;
import L2.q_2;

import W1.h_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * When enabled, schedules the settings task on the executor of {@code settings}.
 */
public final class ConditionalTask implements Callable {
    public final q_2 settings;
    public final S2.b_2 callback;
    public final boolean enabled;

    public ConditionalTask(boolean isDebugBuild, q_2 dataCollectionArbiter, S2.b_2 reportManager) {
        enabled = isDebugBuild;
        settings = dataCollectionArbiter;
        callback = reportManager;
    }

    @Override
    public final Object call() {
        if (enabled) {
            q_2 settings = this.settings;
            S2.b_2 reportManager = callback;
            G3.a_2 task = new G3.a_2(settings, 7, reportManager);
            ExecutorService executorService = C_2.a;
            // This h_2 is passed along with the task, but call does not wait on it.
            h_2 completion = new h_2();
            Executor executor = settings.l;
            // Only submission happens here, so the result of the task never reaches the caller of
            // call.
            executor.execute(new A_2(task, executor, completion, 0));
        }
        return null;
    }
}
