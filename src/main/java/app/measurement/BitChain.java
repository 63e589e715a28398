/*
 * Serves one of three roles, chosen by kind: a linked chain of 64-bit words used as a growable bit
 * sequence (kind 2), a reader of header lines from a source (kind 1), or a holder of a checked
 * config (kind 0). In the chain, bit i sits at bit i mod 64 of the word reached after i/64 hops.
 * Every bit method subtracts 64 and recurses into next once index reaches 64. The bit methods cast
 * next to BitChain, so they need a kind 2 instance.
 */
package app.measurement;

import java.io.EOFException;

public final class BitChain {
    public final int kind;
    // Holds the chained word for kind 2, the header source for kind 1 and the config for kind 0.
    public Object next;
    public long bits;

    public BitChain(J1.a_2 value) {
        this.kind = 0;
        F1.v_2.h(value);
        this.next = value;
    }

    public void clearBit(int index) {
        if (index >= 64) {
            BitChain next = (BitChain) this.next;
            if (next != null) {
                next.clearBit(index - 64);
                return;
            }
            return;
        }
        this.bits &= ~(1L << index);
    }

    /**
     * Counts set bits below index. For example, word 0b1011 with index 2 keeps 0b11 under the
     * mask, giving 2. An index of 64 or more adds this word's full count to the count from the
     * next word.
     */
    public int countBitsBefore(int index) {
        BitChain next = (BitChain) this.next;
        if (next == null) {
            if (index >= 64) {
                return Long.bitCount(this.bits);
            }
            return Long.bitCount(this.bits & (1L << index) - 1);
        }
        if (index < 64) {
            return Long.bitCount(this.bits & (1L << index) - 1);
        }
        return next.countBitsBefore(index - 64) + Long.bitCount(this.bits);
    }

    /**
     * getBit, insertBit, removeBit and setBit call this, so touching an index past the end appends
     * empty words.
     */
    public void ensureNext() {
        if ((BitChain) this.next == null) {
            this.next = new BitChain();
        }
    }

    public boolean getBit(int index) {
        if (index >= 64) {
            ensureNext();
            return ((BitChain) this.next).getBit(index - 64);
        }
        return (this.bits & (1L << index)) != 0;
    }

    /**
     * Example: word 0b1011 with index 3 gives mask 0b111, so (0b1000 << 1) | 0b011 = 0b10011;
     * setting bit 3 then gives 0b11011, and the old bit 3 is now at 4.
     */
    public void insertBit(int index, boolean value) {
        if (index >= 64) {
            ensureNext();
            ((BitChain) this.next).insertBit(index - 64, value);
            return;
        }
        long currentWord = this.bits;
        boolean overflow = (currentWord & 0x8000000000000000L) != 0;
        long mask = (1L << index) - 1;
        // Shift the bits at and above index up by one, keeping the lower bits.
        this.bits = ((currentWord & ~mask) << 1) | (currentWord & mask);
        if (value) {
            setBit(index);
        } else {
            clearBit(index);
        }
        // The pushed-out top bit becomes bit 0 of the next word. When a next word exists, the
        // insert runs even for a zero bit, so every later word shifts up too.
        if (overflow || (BitChain) this.next != null) {
            ensureNext();
            ((BitChain) this.next).insertBit(0, overflow);
        }
    }

    public f6.p_2 readHeaders() throws EOFException {
        s6.q_2 source = (s6.q_2) this.next;
        A4.y_2 builder = new A4.y_2(2, false);
        while (true) {
            // bits holds the remaining byte limit for the header block
            String line = source.p(this.bits);
            this.bits -= line.length();
            if (line.length() == 0) {
                return builder.f();
            }
            int colonIndex = P5.g_2.M(line, ':', 1, 4);
            if (colonIndex != -1) {
                String name = line.substring(0, colonIndex);
                A4.i.d(name, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                String value = line.substring(colonIndex + 1);
                A4.i.d(value, "this as java.lang.String).substring(startIndex)");
                builder.c(name, value);
            } else if (line.charAt(0) == ':') {
                String value = line.substring(1);
                A4.i.d(value, "this as java.lang.String).substring(startIndex)");
                builder.c("", value);
            } else {
                builder.c("", line);
            }
        }
    }

    public boolean removeBit(int index) {
        if (index >= 64) {
            ensureNext();
            return ((BitChain) this.next).removeBit(index - 64);
        }
        long maskedBits = 1L << index;
        long previousValue = this.bits;
        boolean result = (previousValue & maskedBits) != 0;
        this.bits = previousValue & ~maskedBits;
        // Bits at and below index are zero in the value being rotated, so the rotation brings a
        // zero into bit 63 and acts as an unsigned shift. For example, 0b1110 at index 1 returns
        // true and becomes 0b110.
        long lowerBits = maskedBits - 1;
        // Shift the bits above index down by one, keeping the lower bits.
        this.bits = (previousValue & lowerBits) | Long.rotateRight((~lowerBits) & this.bits, 1);
        // Bit 0 of the next word then moves into bit 63 here and is removed from the next word,
        // which pulls the rest of the chain down.
        if ((BitChain) this.next != null) {
            if (((BitChain) this.next).getBit(0)) {
                setBit(63);
            }
            ((BitChain) this.next).removeBit(0);
        }
        return result;
    }

    public void clearAll() {
        this.bits = 0;
        BitChain next = (BitChain) this.next;
        if (next != null) {
            next.clearAll();
        }
    }

    public void setBit(int index) {
        if (index >= 64) {
            ensureNext();
            ((BitChain) this.next).setBit(index - 64);
            return;
        }
        this.bits |= 1L << index;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                if ((BitChain) this.next == null) {
                    return Long.toBinaryString(this.bits);
                }
                // Higher words print first, joined by xx, and leading zeros drop. So this word 1
                // with a next word 5 prints 101xx1.
                return ((BitChain) this.next).toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }

    public BitChain(s6.q_2 source) {
        this.kind = 1;
        A4.i.e(source, "source");
        this.next = source;
        this.bits = 262144L;
    }

    public BitChain() {
        this.kind = 2;
        this.bits = 0L;
    }
}
