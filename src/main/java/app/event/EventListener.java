/*
 * Callback contract that receives one CodedValue event per handleEvent call.
 */
package app.event;

import model.CodedValue;

public interface EventListener {
    void handleEvent(CodedValue event);
}
