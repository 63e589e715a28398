package app.channel;

import app.json.ClassJsonAdapterFactory;
import com.evlara.tv.repository.entity.ServerCandidatesAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

/**
 * Builds the shared JSON instance that ErrorMapper parses error bodies with.
 */
public abstract class MoshiFactory {
    public static final i4.G_2 moshi;

    static {
        final M2.n_2 builder = new M2.n_2(1);
        final ClassJsonAdapterFactory classJsonAdapterFactory = new ClassJsonAdapterFactory();
        final ArrayList factories = i4.G_2.d;
        final i4.D_2 binding = new i4.D_2(classJsonAdapterFactory);
        ArrayList factories2 = builder.a;
        // Inserts at builder.b and advances it, so factories stay in the order added; the class
        // factory lands ahead of the adapter-method one.
        factories2.add(builder.b++, binding);
        final ArrayList toAdapters = new ArrayList();
        final ArrayList fromAdapters = new ArrayList();
        // Collects the @ToJson and @FromJson methods of the adapter and its superclasses.
        for (Class c = ServerCandidatesAdapter.class;
             c != Object.class;
             c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                boolean toJsonPresent = method.isAnnotationPresent(i4.M_2.class);
                Class<Void> void1 = void.class;
                if (toJsonPresent) {
                    method.setAccessible(true);
                    Type genericReturnType = method.getGenericReturnType();
                    Type[] array = method.getGenericParameterTypes();
                    Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                    i4.d_2 adapterMethod;
                    toJson:
                    {
                        // Void form with two or more arguments: every argument past the second
                        // must be a parameterized delegate adapter, or the check falls through.
                        if (array.length >= 2 && array[0] == i4.y_2.class && genericReturnType == void1) {
                            int j = 2;
                            while (true) {
                                if (j >= array.length) {
                                    final Set a2 = j4.e_2.e(parameterAnnotations[1]);
                                    adapterMethod = new i4.b_2(array[1], a2, method, array.length, 2, true, 0);
                                    break toJson;
                                }
                                final Type type = array[j];
                                if (!(type instanceof ParameterizedType)
                                        || ((ParameterizedType) type).getRawType() != i4.r_2.class) {
                                    break;
                                }
                                j++;
                            }
                        }
                        // Anything not matching the delegate form must take one argument and
                        // return a value, or it fails with the forms listed in the message.
                        if (array.length != 1 || genericReturnType == void1) {
                            throw new IllegalArgumentException("Unexpected signature for " + method + ".\n@ToJson method signatures may have one of the following structures:\n    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R toJson(T value) throws <any>;\n");
                        }
                        final Set a3 = j4.e_2.a;
                        final Set e = j4.e_2.e(method.getAnnotations());
                        Set e2 = j4.e_2.e(parameterAnnotations[0]);
                        boolean nullable = false;
                        for (Annotation annotation : parameterAnnotations[0]) {
                            // Any annotation whose simple name is Nullable counts, whatever its
                            // package.
                            if (annotation.annotationType().getSimpleName().equals("Nullable")) {
                                nullable = true;
                                break;
                            }
                        }
                        adapterMethod = new i4.c_2(array[0], e2, method, array.length, nullable, array, genericReturnType, e2, e, 0);
                    }
                    // A second method for the same type and qualifier set throws.
                    i4.d_2 conflict = i4.e_2.b(toAdapters, adapterMethod.a, adapterMethod.b);
                    if (conflict != null) {
                        throw new IllegalArgumentException("Conflicting @ToJson methods:\n    " + conflict.d + "\n    " + adapterMethod.d);
                    }
                    toAdapters.add(adapterMethod);
                }
                if (method.isAnnotationPresent(i4.n_2.class)) {
                    method.setAccessible(true);
                    final Type genericReturnType2 = method.getGenericReturnType();
                    final Set a4 = j4.e_2.a;
                    final Set e3 = j4.e_2.e(method.getAnnotations());
                    final Type[] genericParameterTypes2 = method.getGenericParameterTypes();
                    final Annotation[][] parameterAnnotations2 = method.getParameterAnnotations();
                    i4.d_2 adapterMethod;
                    fromJson:
                    {
                        // The delegate form needs a non-void return and only parameterized
                        // delegate adapters after the first argument.
                        if (genericParameterTypes2.length >= 1 && genericParameterTypes2[0] == i4.v_2.class && genericReturnType2 != void1) {
                            int k = 1;
                            while (true) {
                                if (k >= genericParameterTypes2.length) {
                                    adapterMethod = new i4.b_2(genericReturnType2, e3, method, genericParameterTypes2.length, 1, true, 1);
                                    break fromJson;
                                }
                                final Type type2 = genericParameterTypes2[k];
                                if (!(type2 instanceof ParameterizedType)
                                        || ((ParameterizedType) type2).getRawType() != i4.r_2.class) {
                                    break;
                                }
                                k++;
                            }
                        }
                        if (genericParameterTypes2.length != 1 || genericReturnType2 == void1) {
                            throw new IllegalArgumentException("Unexpected signature for " + method + ".\n@FromJson method signatures may have one of the following structures:\n    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R fromJson(T value) throws <any>;\n");
                        }
                        final Set e4 = j4.e_2.e(parameterAnnotations2[0]);
                        boolean nullable = false;
                        for (Annotation annotation : parameterAnnotations2[0]) {
                            if (annotation.annotationType().getSimpleName().equals("Nullable")) {
                                nullable = true;
                                break;
                            }
                        }
                        adapterMethod = new i4.c_2(genericReturnType2, e3, method, genericParameterTypes2.length, nullable, genericParameterTypes2, genericReturnType2, e4, e3, 1);
                    }
                    i4.d_2 conflict = i4.e_2.b(fromAdapters, adapterMethod.a, adapterMethod.b);
                    if (conflict != null) {
                        throw new IllegalArgumentException("Conflicting @FromJson methods:\n    " + conflict.d + "\n    " + adapterMethod.d);
                    }
                    fromAdapters.add(adapterMethod);
                }
            }
        }
        // An adapter with no annotated methods fails class initialization, which leaves
        // MoshiFactory unusable.
        if (toAdapters.isEmpty() && fromAdapters.isEmpty()) {
            throw new IllegalArgumentException("Expected at least one @ToJson or @FromJson method on " + ServerCandidatesAdapter.class.getName());
        }
        final i4.e_2 adapterMethodsFactory = new i4.e_2(toAdapters, fromAdapters);
        ArrayList factories3 = builder.a;
        factories3.add(builder.b++, adapterMethodsFactory);
        moshi = new i4.G_2(builder);
    }

}
