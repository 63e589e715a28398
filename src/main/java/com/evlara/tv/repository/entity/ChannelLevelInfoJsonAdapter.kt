/*
 * Converts ChannelLevelInfo objects to and from JSON with Moshi, handing each value to shared int,
 * string and ChannelSummary-list adapters. fromJson reads names in any order into nullable locals
 * and skips unknown names. It requires id, name, code, level and rank, rejects JSON null for every
 * field, and records in a bit mask which of countryFlag, internalName and relationChannels were
 * present. When all three were read it calls the constructor directly; otherwise it calls the
 * reflective default-filling constructor, whose lookup is cached in constructorRef. toJson writes
 * all eight fields in a fixed order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds only sub-adapters fixed at construction plus a lazily filled constructor cache, so one
 * instance can serve repeated reads and writes.
 */
class ChannelLevelInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelLevelInfo>() {
  /**
   * Position in this list is the index selectName returns, so the when branches in fromJson depend
   * on this order: id is 0 and relationChannels is 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "code",
      "countryFlag", "internalName", "level", "rank", "relationChannels")

  /**
   * Also used for level and rank; the "id" argument is only passed to Moshi for error reporting.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared by name, code, countryFlag and internalName.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val listOfChannelSummaryAdapter: JsonAdapter<List<ChannelSummary>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelSummary::class.java),
      emptySet(), "relationChannels")

  /**
   * Set after the first lookup so later reads skip the reflection; volatile makes a stored
   * reference visible to other threads, though concurrent first reads may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ChannelLevelInfo>? = null

  override fun fromJson(reader: JsonReader): ChannelLevelInfo {
    // Null in these locals means the name was never seen, because a JSON null for any field throws
    // at once rather than being stored.
    var id: Int? = null
    var name: String? = null
    var code: String? = null
    var countryFlag: String? = null
    var internalName: String? = null
    var level: Int? = null
    var rank: Int? = null
    var relationChannels: List<ChannelSummary>? = null
    // A set bit tells the synthetic constructor to use that parameter's default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        3 -> {
          countryFlag = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("countryFlag", "countryFlag", reader)
          // Clearing bit 3 (0x8) marks the fourth constructor parameter as supplied; internalName
          // and relationChannels clear bits 4 (0x10) and 7 (0x80) the same way.
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          internalName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("internalName", "internalName", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
            reader)
        6 -> rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank",
            reader)
        7 -> {
          relationChannels = listOfChannelSummaryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("relationChannels", "relationChannels", reader)
          mask0 = mask0 and 0x80.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -0x99 is -1 with bits 0x8, 0x10 and 0x80 cleared (-1 - 8 - 16 - 128 = -153), so this branch
    // runs only when all three tracked fields were read, which keeps the casts below from meeting
    // null.
    if(mask0 == -0x99) {
      return ChannelLevelInfo(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          code = code ?: throw Util.missingProperty("code", "code", reader),
          countryFlag = countryFlag as String,
          internalName = internalName as String,
          level = level ?: throw Util.missingProperty("level", "level", reader),
          rank = rank ?: throw Util.missingProperty("rank", "rank", reader),
          relationChannels = relationChannels as List<ChannelSummary>,
      )
    } else {
      // The looked-up signature is the eight properties followed by the int mask and the
      // DefaultConstructorMarker, the shape Kotlin gives its default-argument constructor.
      val localConstructor: Constructor<ChannelLevelInfo> = this.constructorRef ?:
          ChannelLevelInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // Unread tracked fields are passed as null with their mask bit still set, so the constructor
      // substitutes its default; required fields still throw if missing.
      return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          code ?: throw Util.missingProperty("code", "code", reader),
          countryFlag,
          internalName,
          level ?: throw Util.missingProperty("level", "level", reader),
          rank ?: throw Util.missingProperty("rank", "rank", reader),
          relationChannels,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Writes every property, including the ones fromJson treats as optional, so output read back by
   * fromJson takes the direct-constructor branch.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelLevelInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("countryFlag")
    stringAdapter.toJson(writer, value_.countryFlag)
    writer.name("internalName")
    stringAdapter.toJson(writer, value_.internalName)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("rank")
    intAdapter.toJson(writer, value_.rank)
    writer.name("relationChannels")
    listOfChannelSummaryAdapter.toJson(writer, value_.relationChannels)
    writer.endObject()
  }

  /**
   * 38 is the exact length of "GeneratedJsonAdapter(ChannelLevelInfo)": 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ChannelLevelInfo").append(')') }
}
