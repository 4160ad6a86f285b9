package com.ralvirio.android

import expo.modules.kotlin.ModuleHost
import expo.modules.kotlin.modules.Module
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.RuntimeEnvironment

fun host(vararg modules: Class<out Module>) = ModuleHost(RuntimeEnvironment.getApplication(), *modules)

/** What an AsyncFunction's promise settles to; a rejection is thrown as its cause. */
fun Any?.await(): Any? = try {
  (this as CompletableFuture<*>).get(20, TimeUnit.SECONDS)
} catch (e: ExecutionException) {
  throw e.cause!!
}

/** A sine wave of [seconds] at [amplitude] of full scale. */
fun tone(hz: Double, amplitude: Double, rate: Int, seconds: Double) =
  DoubleArray((rate * seconds).toInt()) { amplitude * sin(2 * PI * hz * it / rate) }

fun pcm16(samples: DoubleArray, channels: Int = 1): ByteArray {
  val buffer = ByteBuffer.allocate(samples.size * 2 * channels).order(ByteOrder.LITTLE_ENDIAN)
  for (s in samples) repeat(channels) { buffer.putShort((s * 32767).toInt().toShort()) }
  return buffer.array()
}

fun float32(samples: DoubleArray): ByteArray {
  val buffer = ByteBuffer.allocate(samples.size * 4).order(ByteOrder.LITTLE_ENDIAN)
  for (s in samples) buffer.putFloat(s.toFloat())
  return buffer.array()
}
