package app.tasks;

public interface TaskProvider {
    /**
     * Builds a Task from the given object.
     */
    public Task createTask(Object o);
}
