/*
 * Streams objects as JSON through an android.util.JsonWriter, serving both as the field context
 * (e_2 methods taking a c_2 descriptor) and the bare-value context (g_2 methods) that registered
 * encoders receive. writeValue is the dispatcher: it picks a JSON form from the runtime type and,
 * for registered types, calls the encoder with this writer. That encoder then calls back into the
 * field or value methods, and nested values recurse through writeField and writeValue. Field
 * methods always emit a name before the value, so they only work inside an open JSON object, while
 * bare-value methods work at the top level or inside arrays.
 */
package app.json;

import X2.b_2;
import X2.c_2;
import X2.d_2;
import X2.e_2;
import X2.f_2;
import X2.g_2;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class JsonObjectWriter implements e_2, g_2 {
    public final FallbackSerializer fallbackSerializer;
    public final JsonWriter writer;
    /**
     * Maps a runtime class to an encoder that writes the object's fields; lookup uses exact
     * getClass(), so a subclass does not match its parent's entry.
     */
    public final HashMap objectEncoders;
    /**
     * Maps a runtime class to an encoder that writes one bare value, consulted only when no object
     * encoder matched.
     */
    public final HashMap valueEncoders;
    public final boolean active;
    /**
     * When true, writeField drops a null field entirely, name included; when false it writes the
     * name followed by a JSON null.
     */
    public final boolean skipNulls;

    public JsonObjectWriter(Writer writer, HashMap objectEncoders, HashMap valueEncoders, FallbackSerializer fallbackSerializer, boolean skipNulls) {
        this.active = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackSerializer = fallbackSerializer;
        this.skipNulls = skipNulls;
    }

    @Override // X2.e_2
    public final e_2 a(c_2 fieldDescriptor, Object obj) throws IOException {
        // Goes through writeField, so unlike the primitive overloads this one honours skipNulls.
        writeField(obj, fieldDescriptor.a);
        return this;
    }

    @Override // X2.e_2
    public final e_2 b(c_2 fieldDescriptor, boolean value) throws IOException {
        String name = fieldDescriptor.a;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        // Primitive field values cannot be null, so skipNulls plays no part in b, d, f and g.
        jsonWriter.value(value);
        return this;
    }

    @Override // X2.g_2
    public final g_2 c(String value) throws IOException {
        checkOpen();
        this.writer.value(value);
        return this;
    }

    @Override // X2.e_2
    public final e_2 d(c_2 fieldDescriptor, int value) throws IOException {
        String name = fieldDescriptor.a;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // X2.g_2
    public final g_2 e(boolean value) throws IOException {
        checkOpen();
        this.writer.value(value);
        return this;
    }

    @Override // X2.e_2
    public final e_2 f(c_2 fieldDescriptor, long value) throws IOException {
        String name = fieldDescriptor.a;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // X2.e_2
    public final e_2 g(c_2 fieldDescriptor, double value) throws IOException {
        String name = fieldDescriptor.a;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        // JsonWriter rejects NaN and infinite doubles unless lenient, so such a value fails here
        // with IllegalArgumentException.
        jsonWriter.value(value);
        return this;
    }

    /**
     * Every throwable, checked or not, is rethrown unchanged through sneakyThrow, so an
     * IOException escapes although this method does not declare it.
     */
    public final JsonObjectWriter writeValue(Object obj) {
        try {
            JsonWriter jsonWriter = this.writer;
            // A null is always written as JSON null here; skipping nulls happens one level up, in
            // writeField.
            if (obj == null) {
                jsonWriter.nullValue();
                return this;
            }
            if (obj instanceof Number) {
                jsonWriter.value((Number) obj);
                return this;
            }
            Class<?> cls = obj.getClass();
            boolean isArray = cls.isArray();
            int index = 0;
            if (isArray) {
                if (obj instanceof byte[]) {
                    byte[] bytes = (byte[]) obj;
                    checkOpen();
                    // A byte array becomes a single Base64 string instead of a JSON array; for
                    // example {1, 2, 3} is written as "AQID".
                    jsonWriter.value(Base64.encodeToString(bytes, 2));
                } else {
                    jsonWriter.beginArray();
                    if (obj instanceof int[]) {
                        int[] ints = (int[]) obj;
                        int length = ints.length;
                        while (index < length) {
                            jsonWriter.value(ints[index]);
                            index++;
                        }
                    } else if (obj instanceof long[]) {
                        long[] longs = (long[]) obj;
                        int length2 = longs.length;
                        while (index < length2) {
                            long value = longs[index];
                            checkOpen();
                            jsonWriter.value(value);
                            index++;
                        }
                    } else if (obj instanceof double[]) {
                        double[] doubles = (double[]) obj;
                        int length3 = doubles.length;
                        while (index < length3) {
                            jsonWriter.value(doubles[index]);
                            index++;
                        }
                    } else if (obj instanceof boolean[]) {
                        boolean[] booleans = (boolean[]) obj;
                        int length4 = booleans.length;
                        while (index < length4) {
                            jsonWriter.value(booleans[index]);
                            index++;
                        }
                    } else if (obj instanceof Number[]) {
                        Number[] numbers = (Number[]) obj;
                        int length5 = numbers.length;
                        while (index < length5) {
                            // Boxed numbers recurse so that a null element is written as null.
                            writeValue(numbers[index]);
                            index++;
                        }
                    } else {
                        // Any other array, such as strings or nested arrays, recurses element by
                        // element through writeValue.
                        Object[] objects = (Object[]) obj;
                        int length6 = objects.length;
                        while (index < length6) {
                            writeValue(objects[index]);
                            index++;
                        }
                    }
                    jsonWriter.endArray();
                }
                return this;
            }
            if (obj instanceof Collection) {
                Collection collection = (Collection) obj;
                jsonWriter.beginArray();
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    writeValue(it.next());
                }
                jsonWriter.endArray();
                return this;
            }
            if (obj instanceof Map) {
                Map map = (Map) obj;
                jsonWriter.beginObject();
                // Each entry becomes a field through writeField, so skipNulls also drops entries
                // whose value is null.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    Object key = entry.getKey();
                    try {
                        writeField(entry.getValue(), (String) key);
                    } catch (ClassCastException exception) {
                        // A non-String key fails the cast; for key 5 the message ends "got 5 of
                        // type class java.lang.Integer instead."
                        throw new b_2(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), exception);
                    }
                }
                jsonWriter.endObject();
                return this;
            }
            d_2 objectEncoder = (d_2) this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                jsonWriter.beginObject();
                // The encoder writes its fields between the begin and end calls made here, using
                // this writer as its field context.
                objectEncoder.a(obj, this);
                jsonWriter.endObject();
                return this;
            }
            f_2 valueEncoder = (f_2) this.valueEncoders.get(obj.getClass());
            if (valueEncoder != null) {
                valueEncoder.a(obj, this);
                return this;
            }
            // Enums without a registered encoder become their number when they implement
            // IntEncodable, otherwise their constant name, so a constant RED is written as "RED".
            if (obj instanceof Enum) {
                if (obj instanceof IntEncodable) {
                    int number = ((IntEncodable) obj).a();
                    checkOpen();
                    jsonWriter.value(number);
                    return this;
                }
                String name = ((Enum) obj).name();
                checkOpen();
                jsonWriter.value(name);
                return this;
            }
            // Last resort for any other type: an object is opened and the value is handed to
            // fallbackSerializer.
            jsonWriter.beginObject();
            this.fallbackSerializer.a(obj, this);
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final JsonObjectWriter writeField(Object obj, String str) throws IOException {
        // With skipNulls the name is written only after the null test, so a skipped field leaves
        // no dangling name in the output.
        if (this.skipNulls) {
            if (obj == null) {
                return this;
            }
            checkOpen();
            this.writer.name(str);
            writeValue(obj);
            return this;
        }
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        writeValue(obj);
        return this;
    }

    /**
     * Throws IllegalStateException whenever active is false, before anything reaches the
     * JsonWriter.
     */
    public final void checkOpen() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so the original throwable is
        // thrown as is; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
