/*
 * Mutable builder for C_2. Its lists u, v and w become the message's t, u and v, and x and y
 * become w and x. Bits 1, 2 and 4 of t mark a list this builder owns and may add to, and bits 8
 * and 16 mark x and y as set. Messages come in through m, and j builds a message that shares the
 * builder's lists after freezing them.
 */
package h5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class B_2 extends n5.k_2 {
    public int t;
    public List u;
    public List v;
    public List w;
    public X_2 x;
    public e0_2 y;

    /**
     * All three list slots share Collections.EMPTY_LIST and no bits of t are set, because m
     * replaces an empty slot rather than adding to it.
     */
    public static B_2 l() {
        B_2 builder = new B_2();
        List list = Collections.EMPTY_LIST;
        builder.u = list;
        builder.v = list;
        builder.w = list;
        builder.x = X_2.w;
        builder.y = e0_2.u;
        return builder;
    }

    @Override
    public final Object clone() {
        // j freezes this builder's lists, and the fresh builder adopts them unowned, so each
        // builder copies a list before its next add.
        B_2 copy = l();
        copy.m(j());
        return copy;
    }

    @Override
    public final n5.a_2 d() {
        C_2 message = j();
        if (!message.b()) {
            throw new F0.c_2();
        }
        return message;
    }

    @Override
    public final n5.j_2 e(n5.e_2 input, n5.h_2 registry) throws n5.r_2 {
        C_2 partial = null;
        C_2 parsed;
        try {
            try {
                if (false) {
                    throw (n5.r_2) null;
                }
                C_2.B.getClass();
                parsed = new C_2(input, registry);
            } catch (n5.r_2 ex) {
                // On a parse error the exception's q holds the partly filled C_2. It is merged
                // into this builder before the error is rethrown, so the builder keeps the fields
                // read so far.
                partial = (C_2) ex.q;
                throw ex;
            }
        } catch (Throwable ex) {
            // Keep whatever was parsed before the failure.
            if (partial != null) {
                m(partial);
            }
            throw ex;
        }
        m(parsed);
        return this;
    }

    @Override
    public final n5.j_2 g(n5.o_2 other) {
        m((C_2) other);
        return this;
    }

    public final C_2 j() {
        C_2 message = new C_2(this);
        int bits = this.t;
        int presentBits = 1;
        // Freezing the list and clearing its bit makes the next m call copy it before adding, so
        // the built message's list does not change afterwards.
        if ((bits & 1) == 1) {
            u = Collections.unmodifiableList(u);
            this.t &= ~1;
        }
        message.t = u;
        if ((this.t & 2) == 2) {
            v = Collections.unmodifiableList(v);
            this.t &= ~2;
        }
        message.u = v;
        if ((this.t & 4) == 4) {
            w = Collections.unmodifiableList(w);
            this.t &= ~4;
        }
        message.v = w;
        // Presence bits move down: builder bit 8 becomes message bit 1 (w) and bit 16 becomes bit
        // 2 (x). For example, t = 0x18 gives s = 3.
        if ((bits & 8) != 8) {
            presentBits = 0;
        }
        message.w = x;
        int allPresentBits = (bits & 0x10) == 16 ? presentBits | 2 : presentBits;
        message.x = y;
        message.s = allPresentBits;
        return message;
    }

    public final void m(C_2 other) {
        if (other == C_2.A) {
            return;
        }
        // An empty list here takes other's list by reference with its bit cleared; otherwise the
        // list is copied once if not owned and then extended. Merging [a] and then [b] leaves u as
        // a new [a, b], and the first message's list stays [a].
        if (!other.t.isEmpty()) {
            if (u.isEmpty()) {
                u = other.t;
                t &= ~1;
            } else {
                if ((t & 1) != 1) {
                    u = new ArrayList<>(u);
                    t |= 1;
                }
                u.addAll(other.t);
            }
        }
        if (!other.u.isEmpty()) {
            if (v.isEmpty()) {
                v = other.u;
                t &= ~2;
            } else {
                if ((t & 2) != 2) {
                    v = new ArrayList<>(v);
                    t |= 2;
                }
                v.addAll(other.u);
            }
        }
        if (!other.v.isEmpty()) {
            if (this.w.isEmpty()) {
                this.w = other.v;
                t &= ~4;
            } else {
                if ((t & 4) != 4) {
                    this.w = new ArrayList<>(this.w);
                    t |= 4;
                }
                this.w.addAll(other.v);
            }
        }
        if ((other.s & 1) == 1) {
            X_2 incoming = other.w;
            X_2 current;
            // When x is already set and is not the default X_2.w, the two values are combined
            // through the builder from X_2.i; otherwise incoming replaces x. y follows the same
            // rule with m_2.
            if ((t & 8) == 8 && (current = this.x) != X_2.w) {
                f_2 typeTableBuilder = X_2.i(current);
                typeTableBuilder.p(incoming);
                this.x = typeTableBuilder.l();
            } else {
                this.x = incoming;
            }
            t |= 8;
        }
        if ((other.s & 2) == 2) {
            e0_2 incoming = other.x;
            e0_2 current;
            if ((t & 0x10) == 16 && (current = this.y) != e0_2.u) {
                m_2 requirementsBuilder = new m_2(2);
                requirementsBuilder.t = Collections.EMPTY_LIST;
                requirementsBuilder.q(current);
                requirementsBuilder.q(incoming);
                this.y = requirementsBuilder.m();
            } else {
                this.y = incoming;
            }
            t |= 0x10;
        }
        h(other);
        q = q.d(other.r);
    }
}
