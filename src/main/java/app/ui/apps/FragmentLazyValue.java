package app.ui.apps;

import com.evlara.tv.app.ui.apps.AppFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import util.DimensionsKt;

/**
 * Supplier whose result depends on kind: 0 gives 3dp in pixels on the fragment's display, any other
 * kind gives the fragment itself.
 */
public final class FragmentLazyValue extends Lambda implements Function0 {
    public final int kind;
    public final AppFragment fragment;

    public FragmentLazyValue(AppFragment fragment, int ordinal) {
        super(0);
        this.kind = ordinal;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return DimensionsKt.dp(this.fragment.requireContext(), 3);
            default:
                return this.fragment;
        }
    }
}
