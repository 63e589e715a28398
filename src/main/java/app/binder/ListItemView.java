/*
 * Empty final subclass of ViewDragHelperCallback that adds no behavior of its own.
 */
package app.binder;

import app.support.drag.ViewDragHelperCallback;

public final class ListItemView extends ViewDragHelperCallback {
}
