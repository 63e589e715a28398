/*
 * Converts PackageInfo to and from a JSON object of 24 keys, any of which may be absent. fromJson
 * reads each known key into a typed local and clears that key's bit in mask0. It then uses the
 * primary constructor when every key arrived, or else a reflectively found constructor that takes
 * mask0 and fills each still-set position with the declared default of PackageInfo. That
 * constructor is looked up once and cached in constructorRef. toJson always writes all 24 keys in
 * declaration order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PackageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PackageInfo>() {
    /**
     * The position of each name is both the index selectName returns and the mask0 bit its branch
     * clears. This list, the when branches and the bit constants must therefore stay in the order
     * of the PackageInfo constructor parameters.
     */
    private val options = JsonReader.Options.of(
        "id",
        "name",
        "deviceCount",
        "availableDays",
        "currency",
        "listPrice",
        "price",
        "unitPrice",
        "discount",
        "sku",
        "timeUnit",
        "timeQuantity",
        "isRecommended",
        "rank",
        "isLimitTimeDiscount",
        "discountEndTime",
        "discountTitle",
        "discountImageUrl",
        "hemisphere",
        "customPackage",
        "firstPurchaseAward",
        "firstPurchaseAwardDays",
        "isSubscription",
        "googlePlay",
    )
    /**
     * Each property type gets one adapter, shared by every property of that type; the name passed
     * in is that of the first property using it.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "deviceCount")
    /**
     * listPrice, price and unitPrice all share this adapter.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "listPrice")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isRecommended")

    @Volatile
    private var constructorRef: Constructor<PackageInfo>? = null

    /**
     * Throws on an explicit JSON null for any key that is present, but never for an absent key,
     * since absent keys fall back to defaults.
     */
    override fun fromJson(reader: JsonReader): PackageInfo {
        // Primitive locals start at zero and string locals at null; these are only placeholders,
        // since the constructor replaces any unread key with its default.
        var id: Long = 0L
        var name: String? = null
        var deviceCount: Int = 0
        var availableDays: Int = 0
        var currency: String? = null
        var listPrice: Float = 0f
        var price: Float = 0f
        var unitPrice: Float = 0f
        var discount: String? = null
        var sku: String? = null
        var timeUnit: String? = null
        var timeQuantity: Int = 0
        var isRecommended: Boolean = false
        var rank: Int = 0
        var isLimitTimeDiscount: Boolean = false
        var discountEndTime: String? = null
        var discountTitle: String? = null
        var discountImageUrl: String? = null
        var hemisphere: String? = null
        var customPackage: Boolean = false
        var firstPurchaseAward: Boolean = false
        var firstPurchaseAwardDays: Int = 0
        var isSubscription: Boolean = false
        var googlePlay: Boolean = false
        // Bit i stays set while the key at options index i is unread; starting from -1 sets all 32
        // bits, and no branch ever clears bits 24 to 31.
        var mask0 = -1
        reader.beginObject()
        // A repeated key is read again and overwrites the earlier value; clearing its bit a second
        // time changes nothing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so the name
                    // and then its value, however nested, are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                // Each branch reads one value, rejects an explicit null and clears its own bit.
                // For id at index 0, the constant 0xfffffffe clears bit 0, so after reading id
                // alone, mask0 is 0xfffffffe.
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                // deviceCount shares the Int adapter with availableDays, timeQuantity, rank and
                // firstPurchaseAwardDays, and a value that does not fit an Int makes that adapter
                // throw.
                2 -> {
                    deviceCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceCount", "deviceCount", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    availableDays = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("availableDays", "availableDays", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                // Index 5 clears bit 5 with 0xffffffdf; prices are held as Float, so a JSON number
                // with more precision is rounded to the nearest Float.
                5 -> {
                    listPrice = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listPrice", "listPrice", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    price = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    unitPrice = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitPrice", "unitPrice", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    discount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discount", "discount", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    sku = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sku", "sku", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                // Reading timeUnit clears bit 10. If the key is missing, the bit stays set and the
                // constructor puts "DAY" in place of the null placeholder.
                10 -> {
                    timeUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeUnit", "timeUnit", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    timeQuantity = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timeQuantity", "timeQuantity", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                // Boolean keys take only JSON true or false; a quoted string such as "true" is not
                // converted.
                12 -> {
                    isRecommended = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isRecommended", "isRecommended", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                // Keys may arrive in any order. Reading rank alone from a fresh start leaves mask0
                // at 0xffffdfff, so the defaults path is taken.
                13 -> {
                    rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    isLimitTimeDiscount = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLimitTimeDiscount", "isLimitTimeDiscount", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                // discountEndTime is kept as the raw string from the JSON; no date parsing happens
                // here.
                15 -> {
                    discountEndTime = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("discountEndTime", "discountEndTime", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    discountTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("discountTitle", "discountTitle", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    discountImageUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("discountImageUrl", "discountImageUrl", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }

                18 -> {
                    hemisphere = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hemisphere", "hemisphere", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }

                // customPackage and the other flags default to false, so once built, an absent
                // flag cannot be told apart from one sent as false.
                19 -> {
                    customPackage = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("customPackage", "customPackage", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }

                20 -> {
                    firstPurchaseAward = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("firstPurchaseAward", "firstPurchaseAward", reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }

                21 -> {
                    firstPurchaseAwardDays = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("firstPurchaseAwardDays", "firstPurchaseAwardDays", reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }

                22 -> {
                    isSubscription = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isSubscription", "isSubscription", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }

                // googlePlay is the last key, at index 23, so 0xff7fffff clears bit 23, the
                // highest bit any branch touches.
                23 -> {
                    googlePlay = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("googlePlay", "googlePlay", reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
            }
        }
        // The whole object is consumed before a constructor is chosen, because which keys are
        // present is known only once every key has been seen.
        reader.endObject()
        // The 24 properties use bits 0 to 23. Once all of those are cleared, only bits 24 to 31
        // remain set, giving 0xff000000. The String casts cannot fail here because every string
        // was assigned.
        if (mask0 == 0xff000000.toInt()) {
            // Every property was present, so the primary constructor can be called directly
            return PackageInfo(
                id = id,
                name = name as String,
                deviceCount = deviceCount,
                availableDays = availableDays,
                currency = currency as String,
                listPrice = listPrice,
                price = price,
                unitPrice = unitPrice,
                discount = discount as String,
                sku = sku as String,
                timeUnit = timeUnit as String,
                timeQuantity = timeQuantity,
                isRecommended = isRecommended,
                rank = rank,
                isLimitTimeDiscount = isLimitTimeDiscount,
                discountEndTime = discountEndTime as String,
                discountTitle = discountTitle as String,
                discountImageUrl = discountImageUrl as String,
                hemisphere = hemisphere as String,
                customPackage = customPackage,
                firstPurchaseAward = firstPurchaseAward,
                firstPurchaseAwardDays = firstPurchaseAwardDays,
                isSubscription = isSubscription,
                googlePlay = googlePlay,
            )
        } else {
            // Copying the volatile field to a local reads it once, so the null check and the call
            // below see the same value.
            var localConstructor = constructorRef
            // Only the first call with a missing key pays for the reflective lookup; later calls
            // reuse the cached constructor.
            if (localConstructor == null) {
                // The parameters are the 24 property types in declaration order, then an Int
                // bitmask of parameters to default, then the marker type. The list must match
                // PackageInfo exactly, or the lookup throws NoSuchMethodException.
                localConstructor = PackageInfo::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    constructorRef = it
                }
            }
            // If only id and name arrived, mask0 is 0xfffffffc. Bits 2 to 23 then tell the
            // constructor to replace the zero and null placeholders with declared defaults, so
            // timeUnit becomes "DAY". The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                id,
                name,
                deviceCount,
                availableDays,
                currency,
                listPrice,
                price,
                unitPrice,
                discount,
                sku,
                timeUnit,
                timeQuantity,
                isRecommended,
                rank,
                isLimitTimeDiscount,
                discountEndTime,
                discountTitle,
                discountImageUrl,
                hemisphere,
                customPackage,
                firstPurchaseAward,
                firstPurchaseAwardDays,
                isSubscription,
                googlePlay,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws, so nullable values need nullSafe(). All 24 keys are always written,
     * including those still holding defaults.
     */
    override fun toJson(writer: JsonWriter, value: PackageInfo?) {
        // Rejects null before writing anything, so no partial object reaches the writer.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as the options list, and empty strings and zero values are
        // written as they stand rather than left out.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("deviceCount")
        intAdapter.toJson(writer, value.deviceCount)
        writer.name("availableDays")
        intAdapter.toJson(writer, value.availableDays)
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("listPrice")
        floatAdapter.toJson(writer, value.listPrice)
        writer.name("price")
        floatAdapter.toJson(writer, value.price)
        writer.name("unitPrice")
        floatAdapter.toJson(writer, value.unitPrice)
        writer.name("discount")
        stringAdapter.toJson(writer, value.discount)
        writer.name("sku")
        stringAdapter.toJson(writer, value.sku)
        writer.name("timeUnit")
        stringAdapter.toJson(writer, value.timeUnit)
        writer.name("timeQuantity")
        intAdapter.toJson(writer, value.timeQuantity)
        writer.name("isRecommended")
        booleanAdapter.toJson(writer, value.isRecommended)
        writer.name("rank")
        intAdapter.toJson(writer, value.rank)
        writer.name("isLimitTimeDiscount")
        booleanAdapter.toJson(writer, value.isLimitTimeDiscount)
        writer.name("discountEndTime")
        stringAdapter.toJson(writer, value.discountEndTime)
        writer.name("discountTitle")
        stringAdapter.toJson(writer, value.discountTitle)
        writer.name("discountImageUrl")
        stringAdapter.toJson(writer, value.discountImageUrl)
        writer.name("hemisphere")
        stringAdapter.toJson(writer, value.hemisphere)
        writer.name("customPackage")
        booleanAdapter.toJson(writer, value.customPackage)
        writer.name("firstPurchaseAward")
        booleanAdapter.toJson(writer, value.firstPurchaseAward)
        writer.name("firstPurchaseAwardDays")
        intAdapter.toJson(writer, value.firstPurchaseAwardDays)
        writer.name("isSubscription")
        booleanAdapter.toJson(writer, value.isSubscription)
        writer.name("googlePlay")
        booleanAdapter.toJson(writer, value.googlePlay)
        writer.endObject()
    }

    /**
     * Gives the adapter a readable name when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(PackageInfo)"
}
