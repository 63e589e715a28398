/*
 * Four constants, each holding a fixed number from 0 to 3 that a() returns.
 */
package h5;

public enum A_2 implements n5.p_2 {
    FINAL(0),
    OPEN(1),
    ABSTRACT(2),
    SEALED(3);

    public final int q;

    A_2(int number) {
        this.q = number;
    }

    @Override
    public final int a() {
        return this.q;
    }
}
