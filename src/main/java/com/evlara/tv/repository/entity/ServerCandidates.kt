/*
 * Declares a Moshi qualifier, kept at runtime, so adapters can be chosen by it.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class ServerCandidates
