/*
 * Factory contract that turns any input object into a Google Play services Task.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface TaskProvider {
    public Task createTask(Object o);
}
