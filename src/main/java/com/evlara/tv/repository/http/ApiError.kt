/*
 * Error body with a code, a message and per-field messages that default to an empty list.
 */
package com.evlara.tv.repository.http

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiError(
  val code: String,
  val message: String,
  val errorFields: List<ErrorField> = emptyList()
) {
  @JsonClass(generateAdapter = true)
  data class ErrorField(
    val field: String,
    val message: String,
  )
}
