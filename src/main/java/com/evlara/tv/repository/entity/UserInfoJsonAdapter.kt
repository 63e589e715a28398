/*
 * Converts UserInfo to and from JSON objects with Moshi, keyed by the eighteen property names.
 * Reading matches each name against a fixed options table and decodes it with one of five shared
 * per-type adapters. Each name read also clears that field's bit in a mask. The mask then decides
 * whether the primary constructor can be called or whether a default-filling constructor must be
 * found by reflection and cached. Writing emits every property in the same fixed order.
 */
package com.evlara.tv.repository.entity

import java.lang.reflect.Constructor

class UserInfoJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.evlara.tv.repository.entity.UserInfo>() {

    /**
     * Positions in this table are the numbers that the when-branches in fromJson match, so
     * inserting or reordering a name shifts every branch after it.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("id",
        "userNumber", "emailChecked", "email", "role", "registerAt", "accessToken",
        "expireAt", "dueTime", "invitationLink", "maxDeviceCount", "webAccessToken",
        "expireRemindType", "leftDays", "resetPassword", "unreadMessageCount",
        "bindInvitationCode", "bindInvitationCodeSwitch")

    /**
     * Shared by every Long property: id, userNumber and bindInvitationCode.
     */
    private val longAdapter: com.squareup.moshi.JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Shared by emailChecked, resetPassword and bindInvitationCodeSwitch.
     */
    private val booleanAdapter: com.squareup.moshi.JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "emailChecked")

    /**
     * Only email uses this nullable adapter, so it is the one field where a JSON null is accepted
     * and kept as null.
     */
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Used for the eight non-null String properties. A JSON null for any of them is rejected by
     * the unexpectedNull checks in fromJson.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "role")

    /**
     * Shared by maxDeviceCount, leftDays and unreadMessageCount.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "maxDeviceCount")

    /**
     * Caches the default-filling constructor after the first lookup. Volatile makes a stored
     * reference visible to other threads. Concurrent first calls may each look it up and store an
     * equivalent reference.
     */
    @Volatile
    private var constructorRef: Constructor<com.evlara.tv.repository.entity.UserInfo>? = null

    override fun fromJson(
        reader: com.squareup.moshi.JsonReader
    ): com.evlara.tv.repository.entity.UserInfo {
        // Locals start at zero or null. The non-null strings are held as nullable here so that an
        // absent value can stay null until the mask check decides which constructor to use.
        var id: Long = 0L
        var userNumber: Long = 0L
        var emailChecked: Boolean = false
        var email: String? = null
        var role: String? = null
        var registerAt: String? = null
        var accessToken: String? = null
        var expireAt: String? = null
        var dueTime: String? = null
        var invitationLink: String? = null
        var maxDeviceCount: Int = 0
        var webAccessToken: String? = null
        var expireRemindType: String? = null
        var leftDays: Int = 0
        var resetPassword: Boolean = false
        var unreadMessageCount: Int = 0
        var bindInvitationCode: Long = 0L
        var bindInvitationCodeSwitch: Boolean = false

        // Starts with all 32 bits set. Each of the low 18 bits stands for one property in
        // declaration order and is cleared when that name is read; the upper 14 bits stay set.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for a name not in
            // the table.
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null for a non-null property throws the exception built by
                    // unexpectedNull rather than falling back to the default.
                    id = this.longAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                    // Each branch clears the bit whose position equals its options index. Here id
                    // at index 0 clears 0x1, and role at index 4 clears 0x10.
                    mask = mask and 0x0000001.inv()
                }
                1 -> {
                    userNumber = this.longAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("userNumber", "userNumber", reader)
                    mask = mask and 0x0000002.inv()
                }
                2 -> {
                    emailChecked = this.booleanAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("emailChecked", "emailChecked", reader)
                    mask = mask and 0x0000004.inv()
                }
                3 -> {
                    // There is no null check here, so an explicit JSON null is stored as is and
                    // still counts as present.
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000008.inv()
                }
                4 -> {
                    role = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("role", "role", reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    registerAt = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("registerAt", "registerAt", reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    accessToken = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("accessToken", "accessToken", reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    expireAt = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("expireAt", "expireAt", reader)
                    mask = mask and 0x00000080.inv()
                }
                8 -> {
                    dueTime = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("dueTime", "dueTime", reader)
                    mask = mask and 0x00000100.inv()
                }
                9 -> {
                    invitationLink = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("invitationLink", "invitationLink", reader)
                    mask = mask and 0x00000200.inv()
                }
                10 -> {
                    maxDeviceCount = this. intAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("maxDeviceCount", "maxDeviceCount", reader)
                    mask = mask and 0x00000400.inv()
                }
                11 -> {
                    webAccessToken = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("webAccessToken", "webAccessToken", reader)
                    mask = mask and 0x00000800.inv()
                }
                12 -> {
                    expireRemindType = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("expireRemindType", "expireRemindType", reader)
                    mask = mask and 0x00001000.inv()
                }
                13 -> {
                    leftDays = this.intAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("leftDays", "leftDays", reader)
                    mask = mask and 0x00002000.inv()
                }
                14 -> {
                    resetPassword = this.booleanAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("resetPassword", "resetPassword", reader)
                    mask = mask and 0x00004000.inv()
                }
                15 -> {
                    unreadMessageCount = this.intAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("unreadMessageCount", "unreadMessageCount", reader)
                    mask = mask and 0x00008000.inv()
                }
                16 -> {
                    bindInvitationCode = this.longAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("bindInvitationCode", "bindInvitationCode", reader)
                    mask = mask and 0x00010000.inv()
                }
                17 -> {
                    bindInvitationCodeSwitch = this.booleanAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("bindInvitationCodeSwitch", "bindInvitationCodeSwitch", reader)
                    mask = mask and 0x00020000.inv()
                }

                -1 -> {
                    // Unknown names and their values, however deeply nested, are skipped, so extra
                    // fields do not fail decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFC0000 is the mask with all 18 low bits cleared, meaning every property appeared. In
        // that case the primary constructor is called directly, and the !! casts cannot fail
        // because every non-null branch threw on null.
        if (mask == 0xFFFC0000.toInt()) {
            return com.evlara.tv.repository.entity.UserInfo(
                id = id,
                userNumber = userNumber,
                emailChecked = emailChecked,
                email = email,
                role = role!!,
                registerAt = registerAt!!,
                accessToken = accessToken!!,
                expireAt = expireAt!!,
                dueTime = dueTime!!,
                invitationLink = invitationLink!!,
                maxDeviceCount = maxDeviceCount,
                webAccessToken = webAccessToken!!,
                expireRemindType = expireRemindType!!,
                leftDays = leftDays,
                resetPassword = resetPassword,
                unreadMessageCount = unreadMessageCount,
                bindInvitationCode = bindInvitationCode,
                bindInvitationCodeSwitch = bindInvitationCodeSwitch
            )
        } else {

            // Otherwise some defaults are needed. The defaults constructor takes the 18 values
            // plus the mask and a marker, and substitutes the declared default for each property
            // whose bit is still set. For example, JSON without email and role leaves bits 3 and 4
            // set, giving mask 0xFFFC0018, a null email and the role TRIER.
            val localConstructor: Constructor<com.evlara.tv.repository.entity.UserInfo>? =
                this.constructorRef
            // The parameter list must match the constructor's signature exactly, primitive types
            // included. getDeclaredConstructor throws if UserInfo gains or changes a property
            // without this list being updated.
            val constructor: Constructor<com.evlara.tv.repository.entity.UserInfo> =
                localConstructor
                    ?: com.evlara.tv.repository.entity.UserInfo::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }

            // Null locals for absent strings are passed through as is, because their set mask bits
            // make the constructor ignore them.
            return constructor.newInstance(
                id, userNumber, emailChecked, email,
                role, registerAt, accessToken, expireAt,
                dueTime, invitationLink, maxDeviceCount, webAccessToken,
                expireRemindType, leftDays, resetPassword, unreadMessageCount,
                bindInvitationCode, bindInvitationCodeSwitch,  mask, null
            )
        }
    }

    /**
     * Writes every property name in declaration order with the matching per-type adapter. A null
     * UserInfo is refused with NullPointerException, so callers that may pass null need the
     * nullSafe wrapper named in the message.
     */
    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value: com.evlara.tv.repository.entity.UserInfo?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("userNumber")
        this.longAdapter.toJson(writer, value.userNumber)
        writer.name("emailChecked")
        this.booleanAdapter.toJson(writer, value.emailChecked)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value.email)
        writer.name("role")
        this.stringAdapter.toJson(writer, value.role)
        writer.name("registerAt")
        this.stringAdapter.toJson(writer, value.registerAt)
        writer.name("accessToken")
        this.stringAdapter.toJson(writer, value.accessToken)
        writer.name("expireAt")
        this.stringAdapter.toJson(writer, value.expireAt)
        writer.name("dueTime")
        this.stringAdapter.toJson(writer, value.dueTime)
        writer.name("invitationLink")
        this.stringAdapter.toJson(writer, value.invitationLink)
        writer.name("maxDeviceCount")
        this.intAdapter.toJson(writer, value.maxDeviceCount)
        writer.name("webAccessToken")
        this.stringAdapter.toJson(writer, value.webAccessToken)
        writer.name("expireRemindType")
        this.stringAdapter.toJson(writer, value.expireRemindType)
        writer.name("leftDays")
        this.intAdapter.toJson(writer, value.leftDays)
        writer.name("resetPassword")
        this.booleanAdapter.toJson(writer, value.resetPassword)
        writer.name("unreadMessageCount")
        this.intAdapter.toJson(writer, value.unreadMessageCount)
        writer.name("bindInvitationCode")
        this.longAdapter.toJson(writer, value.bindInvitationCode)
        writer.name("bindInvitationCodeSwitch")
        this.booleanAdapter.toJson(writer, value.bindInvitationCodeSwitch)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming UserInfo, built in a buffer with an initial capacity of 30.
     */
    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(")
            append("UserInfo")
            append(')')
        }
}
