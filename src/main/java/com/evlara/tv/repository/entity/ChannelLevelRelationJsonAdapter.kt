/*
 * Converts ChannelLevelRelation objects to and from JSON with Moshi. Nested levels entries go
 * through the ChannelLevelInfo list adapter, and channels through the ChannelSummary list adapter.
 * fromJson requires id, name, level and rank, rejects JSON null for every field, ignores unknown
 * names, and lets levels and relationChannels fall back to empty lists when absent. A bit mask
 * records whether those two lists were present and picks between a direct constructor call and a
 * reflective call to the default-filling constructor, whose lookup is cached.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChannelLevelRelationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelLevelRelation>() {
  /**
   * Indexes 0 to 5 returned by selectName follow this order and must stay aligned with the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "level", "rank",
      "levels", "relationChannels")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Each element is parsed by the adapter Moshi supplies for ChannelLevelInfo, so an exception
   * from one nested level propagates and aborts the whole relation.
   */
  private val listOfChannelLevelInfoAdapter: JsonAdapter<List<ChannelLevelInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelLevelInfo::class.java),
      emptySet(), "levels")

  private val listOfChannelSummaryAdapter: JsonAdapter<List<ChannelSummary>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelSummary::class.java),
      emptySet(), "relationChannels")

  /**
   * Set after the first lookup so later reads reuse the constructor without reflection.
   */
  @Volatile
  private var constructorRef: Constructor<ChannelLevelRelation>? = null

  override fun fromJson(reader: JsonReader): ChannelLevelRelation {
    var id: Int? = null
    var name: String? = null
    var level: Int? = null
    var rank: Int? = null
    var levels: List<ChannelLevelInfo>? = null
    var relationChannels: List<ChannelSummary>? = null
    // A set bit tells the synthetic constructor to use that parameter's default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        2 -> level = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("level", "level", reader)
        3 -> rank = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("rank", "rank", reader)
        4 -> {
          levels = listOfChannelLevelInfoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("levels", "levels", reader)
          // Bit 4 (0x10) is the position of the levels parameter; relationChannels at position 5
          // clears 0x20 below.
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          relationChannels = listOfChannelSummaryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("relationChannels", "relationChannels", reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -0x31 equals -1 - 16 - 32 = -49, the mask after both lists were read; a payload with levels
    // but no relationChannels leaves mask0 at -17 and takes the else branch.
    if(mask0 == -0x31) {
      return ChannelLevelRelation(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name",
        reader),
          level = level ?: throw Util.missingProperty("level", "level",
        reader),
          rank = rank ?: throw Util.missingProperty("rank", "rank",
        reader),
          levels = levels as List<ChannelLevelInfo>,
          relationChannels = relationChannels as List<ChannelSummary>,
      )
    } else {
      // Signature: id, name, level, rank, the two lists, the int mask, then the
      // DefaultConstructorMarker.
      val localConstructor: Constructor<ChannelLevelRelation> = this.constructorRef ?:
          ChannelLevelRelation::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // A missing list arrives here as null with its bit still set, and the emptyList() default of
      // ChannelLevelRelation replaces it.
      return localConstructor.newInstance(id ?:
          throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          level ?: throw Util.missingProperty("level", "level", reader),
          rank ?: throw Util.missingProperty("rank", "rank", reader),
          levels,
          relationChannels,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null value throws unless the adapter is wrapped with nullSafe, and both lists are written
   * even when empty.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelLevelRelation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("rank")
    intAdapter.toJson(writer, value_.rank)
    writer.name("levels")
    listOfChannelLevelInfoAdapter.toJson(writer, value_.levels)
    writer.name("relationChannels")
    listOfChannelSummaryAdapter.toJson(writer, value_.relationChannels)
    writer.endObject()
  }

  /**
   * 42 = 21 + 20 + 1, the length of "GeneratedJsonAdapter(ChannelLevelRelation)".
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ChannelLevelRelation").append(')') }
}
