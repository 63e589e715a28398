/*
 * Supplies values for DomainModifyFragment by kind: kind 0 returns the result of a lookup on
 * c_2.p(fragment) keyed by DomainRepository.class, and any other kind returns the fragment itself.
 */
package M3;

import A4.Lambda;
import A4.v_2;

import Y3.DomainRepository;

import com.evlara.tv.app.ui.DomainModifyFragment;

import e6.c_2;

import z4.Function0;

public final class DomainModifyProviderLambda extends Lambda implements Function0 {
    public final int kind;
    public final DomainModifyFragment fragment;

    public DomainModifyProviderLambda(DomainModifyFragment domainModifyFragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = domainModifyFragment;
    }

    @Override // z4.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Each invoke repeats the lookup; nothing is stored in this object.
                return c_2.p(this.fragment).a(v_2.a.b(DomainRepository.class), null);
            default:
                return this.fragment;
        }
    }
}
