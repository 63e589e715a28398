/*
 * A no-argument task holding three captured values whose meaning depends on variant. Variant 0
 * starts an external process from a command list, a working directory and extra environment
 * entries. Variant 1 binds a view group and a value through a ViewBinder, and any other variant
 * resolves a chain through a drag callback from a host id and a source's items. Checked
 * exceptions, such as an IOException from starting the process, are rethrown unchanged.
 */
package app.vpn;

import android.view.ViewGroup;

import binding.ViewBinder;
import core.Unit;
import drag.DragContext;
import drag.DragTarget;
import drag.ItemSource;
import app.support.drag.ViewDragHelperCallback;
import functions.Function0;
import runtime.Intrinsics;
import runtime.Lambda;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class Task extends Lambda implements Function0 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    public Task(Object obj, Object obj2, Object obj3, int i) {
        super(0);
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object run() {
        try {
            switch (this.variant) {
                case 0:
                    // Standard error is merged into standard output, so the process's input stream
                    // carries both; the given entries are added to the inherited environment,
                    // replacing keys that already exist.
                    ProcessBuilder processBuilder = new ProcessBuilder((List) this.first).redirectErrorStream(true)
                            .directory(new File((String) this.second));
                    processBuilder.environment().putAll((Map) this.third);
                    Process processStart = processBuilder.start();
                    Intrinsics.checkNotNullExpressionValue(processStart, "start(...)");
                    return processStart;
                case 1:
                    ((ViewBinder) this.first).binder.bind((ViewGroup) this.second, this.third);
                    return Unit.INSTANCE;
                default:
                    DragTarget dragTarget = (DragTarget) this.first;
                    ViewDragHelperCallback viewDragHelperCallback = dragTarget.callback;
                    // The drag target must already have a callback; a null one fails here before
                    // the items are read.
                    Intrinsics.checkNotNull(viewDragHelperCallback);
                    List items = ((ItemSource) this.second).items();
                    return viewDragHelperCallback.resolveChain(((DragContext) this.third).host.id, items);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
