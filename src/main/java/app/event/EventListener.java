package app.event;

import events.Event;

/**
 * Callback that is handed each Event through handleEvent.
 */
public interface EventListener {
    void handleEvent(Event event);
}
