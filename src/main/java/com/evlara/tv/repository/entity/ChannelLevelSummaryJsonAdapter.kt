/*
 * Converts ChannelLevelSummary objects to and from JSON with Moshi and is the outermost of the
 * three adapters here: levelRelationshipList elements go through the ChannelLevelRelation list
 * adapter, which in turn parses ChannelLevelInfo lists. Only groupType is required. Each of the
 * four lists clears a mask bit when present; absent ones take their empty-list defaults through
 * the reflective default-filling constructor. Any field given as JSON null throws, unknown names
 * are skipped, and toJson writes all five fields.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChannelLevelSummaryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelLevelSummary>() {
  /**
   * The when branches in fromJson use these positions, from groupType at 0 to recommendChannels at
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groupType", "favoriteChannels",
      "independentChannels", "levelRelationshipList", "recommendChannels")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "groupType")

  /**
   * One instance serves favoriteChannels, independentChannels and recommendChannels;
   * "favoriteChannels" is only the label passed for error reporting.
   */
  private val listOfChannelSummaryAdapter: JsonAdapter<List<ChannelSummary>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelSummary::class.java),
      emptySet(), "favoriteChannels")

  private val listOfChannelLevelRelationAdapter: JsonAdapter<List<ChannelLevelRelation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelLevelRelation::class.java),
      emptySet(), "levelRelationshipList")

  /**
   * Holds the default-filling constructor once found, so only the first read with an absent list
   * pays for reflection.
   */
  @Volatile
  private var constructorRef: Constructor<ChannelLevelSummary>? = null

  override fun fromJson(reader: JsonReader): ChannelLevelSummary {
    // groupType is the only local whose absence makes fromJson throw.
    var groupType: String? = null
    var favoriteChannels: List<ChannelSummary>? = null
    var independentChannels: List<ChannelSummary>? = null
    var levelRelationshipList: List<ChannelLevelRelation>? = null
    var recommendChannels: List<ChannelSummary>? = null
    // A set bit tells the synthetic constructor to use that parameter's default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> groupType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("groupType", "groupType", reader)
        1 -> {
          favoriteChannels = listOfChannelSummaryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("favoriteChannels", "favoriteChannels", reader)
          // Bits 1 through 4 (0x2, 0x4, 0x8, 0x10) match the positions of the four list
          // parameters; groupType at position 0 never clears a bit because it has no default.
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          independentChannels = listOfChannelSummaryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("independentChannels", "independentChannels", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          levelRelationshipList = listOfChannelLevelRelationAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("levelRelationshipList", "levelRelationshipList", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          recommendChannels = listOfChannelSummaryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("recommendChannels", "recommendChannels", reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -0x1f = -1 - 2 - 4 - 8 - 16 = -31, reached only when all four lists appeared; a payload with
    // just groupType leaves mask0 at -1, and every list defaults.
    if(mask0 == -0x1f) {
      return ChannelLevelSummary(
          groupType = groupType ?: throw Util.missingProperty("groupType", "groupType", reader),
          favoriteChannels = favoriteChannels as List<ChannelSummary>,
          independentChannels = independentChannels as List<ChannelSummary>,
          levelRelationshipList = levelRelationshipList as List<ChannelLevelRelation>,
          recommendChannels = recommendChannels as List<ChannelSummary>,
      )
    } else {
      // Signature: groupType, the four lists, the int mask and the DefaultConstructorMarker.
      val localConstructor: Constructor<ChannelLevelSummary> = this.constructorRef ?:
          ChannelLevelSummary::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // Absent lists are passed as null with their bits still set, so the constructor fills in
      // emptyList().
      return localConstructor.newInstance(groupType ?:
          throw Util.missingProperty("groupType", "groupType", reader),
          favoriteChannels,
          independentChannels,
          levelRelationshipList,
          recommendChannels,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Writes the lists in declaration order; an empty list is written as an empty array rather than
   * omitted.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelLevelSummary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupType")
    stringAdapter.toJson(writer, value_.groupType)
    writer.name("favoriteChannels")
    listOfChannelSummaryAdapter.toJson(writer, value_.favoriteChannels)
    writer.name("independentChannels")
    listOfChannelSummaryAdapter.toJson(writer, value_.independentChannels)
    writer.name("levelRelationshipList")
    listOfChannelLevelRelationAdapter.toJson(writer, value_.levelRelationshipList)
    writer.name("recommendChannels")
    listOfChannelSummaryAdapter.toJson(writer, value_.recommendChannels)
    writer.endObject()
  }

  /**
   * 41 = 21 + 19 + 1 characters for "GeneratedJsonAdapter(ChannelLevelSummary)".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ChannelLevelSummary").append(')') }
}
