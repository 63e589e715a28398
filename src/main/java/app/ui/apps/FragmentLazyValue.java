package app.ui.apps;

import A4.k_2;

import androidx.leanback.widget.b0_2;

import com.evlara.tv.app.ui.apps.AppFragment;

/**
 * Supplier whose result depends on kind: 0 gives b0_2.m(3, fragment), any other kind gives the
 * fragment itself.
 */
public final class FragmentLazyValue extends k_2 implements z4.a_2 {
    public final int kind;
    public final AppFragment fragment;

    public FragmentLazyValue(AppFragment fragment, int ordinal) {
        super(0);
        this.kind = ordinal;
        this.fragment = fragment;
    }

    @Override
    public final Object b() {
        switch (kind) {
            case 0:
                return b0_2.m(3, this.fragment);
            default:
                return this.fragment;
        }
    }
}
