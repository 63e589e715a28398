/*
 * Message holding three element lists, t (y_2), u (G_2) and v (T_2), plus w (X_2) and x (e0_2),
 * whose presence is bits 1 and 2 of s, and r, which is filled from unknownOutput at the end of a
 * parse. It is built by B_2.j or by the parsing constructor that B_2.e calls, and A is the shared
 * default. b, c and f walk the fields in the same order, and b and c cache their results in y and
 * z.
 */
package h5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class C_2 extends n5.l_2 {
    public static final a_2 B = new a_2(10);
    public static final C_2 A = new C_2();
    /**
     * y caches b() as -1 for not yet checked, 0 for false and 1 for true; z caches c(), with -1
     * meaning not yet computed.
     */
    public byte y = -1;
    public int z = -1;
    public n5.d_2 r;
    public List t;
    public List u;
    public List v;
    public X_2 w;
    public e0_2 x;
    public int s;

    static {
        // The no-argument constructor sets only r, so A's lists and single fields are filled here.
        // B_2.m compares against A by identity to skip merging it.
        List list = Collections.EMPTY_LIST;
        A.t = list;
        A.u = list;
        A.v = list;
        A.w = X_2.w;
        A.x = e0_2.u;
    }

    public C_2(B_2 builder) {
        super(builder);
        r = builder.q;
    }

    @Override
    public final n5.a_2 a() {
        return A;
    }

    @Override
    public final boolean b() {
        byte initialized = this.y;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        // Any list element that fails b() fails the whole message. w counts only when bit 1 of s
        // is set, and x is not checked here. The result, true or false, is stored in y, so later
        // calls return at once.
        for (int i = 0; i < t.size(); i++) {
            if (!((y_2) t.get(i)).b()) {
                this.y = 0;
                return false;
            }
        }
        for (int i = 0; i < u.size(); i++) {
            if (!((G_2) u.get(i)).b()) {
                this.y = 0;
                return false;
            }
        }
        for (int i = 0; i < v.size(); i++) {
            if (!((T_2) v.get(i)).b()) {
                this.y = 0;
                return false;
            }
        }
        if ((s & 1) == 1 && !w.b()) {
            this.y = 0;
            return false;
        }
        if (!i()) {
            this.y = 0;
            return false;
        }
        this.y = 1;
        return true;
    }

    @Override
    public final int c() {
        int cached = this.z;
        if (cached != -1) {
            return cached;
        }
        // Sums n5.f_2.d over each list element with numbers 3, 4 and 5, then w under 30 and x
        // under 32 when their s bits are set, then adds j() and r.size().
        int i = 0;
        int total = 0;
        for (int index = 0; index < t.size(); index++) {
            total += n5.f_2.d(3, (n5.a_2) t.get(index));
        }
        for (int index = 0; index < u.size(); index++) {
            total += n5.f_2.d(4, (n5.a_2) u.get(index));
        }
        for (; i < v.size(); i++) {
            total += n5.f_2.d(5, (n5.a_2) v.get(i));
        }
        if ((s & 1) == 1) {
            total += n5.f_2.d(30, w);
        }
        int withTables = (s & 2) == 2 ? total + n5.f_2.d(32, x) : total;
        int withExtensions = j() + withTables;
        // z is never reset in this class, so if the fields change after the first call, c keeps
        // returning the old total.
        return this.z = r.size() + withExtensions;
    }

    @Override
    public final n5.j_2 d() {
        return B_2.l();
    }

    @Override
    public final n5.j_2 e() {
        B_2 builder = B_2.l();
        builder.m(this);
        return builder;
    }

    @Override
    public final void f(n5.f_2 output) {
        // c() runs first so that z is filled before writing. The numbers and order match c,
        // followed by extensionWriter.l1 with 200 and then r.
        c();
        e5.p_2 extensionWriter = new e5.p_2(this);
        int i = 0;
        for (int index = 0; index < t.size(); index++) {
            output.o(3, (n5.a_2) t.get(index));
        }
        for (int index = 0; index < u.size(); index++) {
            output.o(4, (n5.a_2) u.get(index));
        }
        for (; i < v.size(); i++) {
            output.o(5, (n5.a_2) v.get(i));
        }
        if ((s & 1) == 1) {
            output.o(30, w);
        }
        if ((s & 2) == 2) {
            output.o(32, x);
        }
        extensionWriter.l1(200, output);
        output.r(r);
    }

    public C_2() {
        r = n5.d_2.q;
    }

    /**
     * Defaults are set before reading so that a parse failure still leaves every field filled. The
     * catch handlers attach this object to the exception as q, and B_2.e merges it from there.
     */
    public C_2(n5.e_2 input, n5.h_2 registry) {
        try {
            List list = Collections.EMPTY_LIST;
            t = list;
            u = list;
            v = list;
            this.w = X_2.w;
            this.x = e0_2.u;
            n5.c_2 unknownOutput = new n5.c_2();
            n5.f_2 unknownStream = n5.f_2.j(unknownOutput, 1);
            int done = 0;
            int mutableBits = 0;
            while (done == 0) {
                try {
                    try {
                        if (false) {
                            throw (n5.r_2) null;
                        }
                        // Tag 0 ends the loop. Tags 26, 34 and 42 append to t, u and v, and 242
                        // and 258 set w and x. Any other tag goes to n, and a false result from n
                        // also ends the loop.
                        int tag = input.n();
                        if (tag != 0) {
                            if (tag == 26) {
                                // Each list gets its own ArrayList on its first element, tracked
                                // in mutableBits, so nothing is ever added to
                                // Collections.EMPTY_LIST, which throws
                                // UnsupportedOperationException.
                                if ((mutableBits & 1) != 1) {
                                    t = new ArrayList<>();
                                    mutableBits |= 1;
                                }
                                t.add(input.g(y_2.L, registry));
                                continue;
                            }
                            if (tag == 34) {
                                if ((mutableBits & 2) != 2) {
                                    u = new ArrayList<>();
                                    mutableBits |= 2;
                                }
                                u.add(input.g(G_2.L, registry));
                                continue;
                            }
                            if (tag == 42) {
                                if ((mutableBits & 4) != 4) {
                                    v = new ArrayList<>();
                                    mutableBits |= 4;
                                }
                                v.add(input.g(T_2.F, registry));
                                continue;
                            }
                            m_2 requirementsBuilder = null;
                            f_2 typeTableBuilder = null;
                            // If w was already read, the earlier and new values are combined
                            // through the builder from X_2.i instead of the new value replacing
                            // the old. Tag 258 does the same for x with m_2.
                            if (tag == 242) {
                                if ((s & 1) == 1) {
                                    X_2 current = this.w;
                                    current.getClass();
                                    typeTableBuilder = X_2.i(current);
                                }
                                X_2 parsedTypeTable = this.w = (X_2) input.g(X_2.x, registry);
                                if (typeTableBuilder != null) {
                                    typeTableBuilder.p(parsedTypeTable);
                                    this.w = typeTableBuilder.l();
                                }
                                s |= 1;
                                continue;
                            }
                            if (tag == 258) {
                                if ((s & 2) == 2) {
                                    e0_2 current = this.x;
                                    current.getClass();
                                    requirementsBuilder = new m_2(2);
                                    requirementsBuilder.t = Collections.EMPTY_LIST;
                                    requirementsBuilder.q(current);
                                }
                                e0_2 parsedRequirements = this.x = (e0_2) input.g(e0_2.v, registry);
                                if (requirementsBuilder != null) {
                                    requirementsBuilder.q(parsedRequirements);
                                    this.x = requirementsBuilder.m();
                                }
                                s |= 2;
                                continue;
                            }
                            if (n(input, unknownStream, registry, tag)) {
                                continue;
                            }
                        }
                        done = 1;
                    } catch (n5.r_2 ex) {
                        // An IOException is wrapped in n5.r_2 with the same message, so either way
                        // the caller gets one exception type that carries the partial message.
                        ex.q = this;
                        throw ex;
                    } catch (IOException ex) {
                        n5.r_2 wrapped = new n5.r_2(ex.getMessage());
                        wrapped.q = this;
                        throw wrapped;
                    }
                } catch (Throwable ex) {
                    // The error path runs the same finishing steps as a normal end: it freezes
                    // owned lists, flushes unknownStream, takes r from unknownOutput and calls
                    // m(), and only then rethrows.
                    if ((mutableBits & 1) == 1) {
                        t = Collections.unmodifiableList(t);
                    }
                    if ((mutableBits & 2) == 2) {
                        u = Collections.unmodifiableList(u);
                    }
                    if ((mutableBits & 4) == 4) {
                        v = Collections.unmodifiableList(v);
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // A flush failure is ignored, and the finally still moves whatever
                        // unknownOutput holds into r.
                        unknownStream.i();
                    } catch (IOException flushError) {} finally {
                        r = unknownOutput.f();
                    }
                    m();
                    throw ex;
                }
            }
            // Lists created by this parse are frozen, and slots with no elements keep the shared
            // empty list.
            if ((mutableBits & 1) == 1) {
                t = Collections.unmodifiableList(t);
            }
            if ((mutableBits & 2) == 2) {
                u = Collections.unmodifiableList(u);
            }
            if ((mutableBits & 4) == 4) {
                v = Collections.unmodifiableList(v);
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                unknownStream.i();
            } catch (IOException flushError) {} finally {
                r = unknownOutput.f();
            }
            m();
        } catch (Throwable thrown) {
            // Any throwable, including the n5.r_2 above, leaves the constructor unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The call site infers T as RuntimeException, so the cast performs no check and the
        // original throwable propagates as it is; the return type only lets the caller write
        // throw.
        throw (T) thrown;
    }
}
