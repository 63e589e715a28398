/*
 * Filters descriptors by a mode fixed at construction and contributes no members of its own: every
 * contributed-member method returns the shared r_2.q value whatever its arguments. The static
 * block builds the three shared instances: ALL_CLASSES with mode 0, NO_CLASSES with mode 1 and
 * DEFAULT_FILTER with mode 2.
 */
package descriptors.filter;

import B5.z_2;

import O4.e_2;

import java.util.Collection;

import m4.r_2;

import m5.f_2;

public final class ScopeFilter implements ContributedScope, ClassifierScope {
    public static final ScopeFilter ALL_CLASSES;
    public static final ScopeFilter DEFAULT_FILTER;
    public static final ScopeFilter NO_CLASSES;
    public final int mode;

    public ScopeFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean accept(e_2 classDescriptor, z_2 descriptor) {
        // Mode 1 accepts every descriptor, while modes 0 and 2 and any other value fall through to
        // the marker check.
        switch (mode) {
            case 1:
                return true;
            default:
                // Rejects descriptors that carry the excluded marker.
                return !descriptor.n().p(ScopeMarkers.EXCLUDED);
        }
    }

    @Override
    public Collection contributedConstructors(e_2 classDescriptor) {
        return r_2.q;
    }

    @Override
    public Collection contributedFunctions(f_2 name, e_2 classDescriptor) {
        return r_2.q;
    }

    @Override
    public Collection contributedNested(e_2 classDescriptor) {
        return r_2.q;
    }

    @Override
    public Collection contributedProperties(e_2 classDescriptor) {
        return r_2.q;
    }

    static {
        ALL_CLASSES = new ScopeFilter(0);
        NO_CLASSES = new ScopeFilter(1);
        DEFAULT_FILTER = new ScopeFilter(2);
    }
}
