/*
 * Helpers shared by the module tests for building a module host on the Robolectric application,
 * waiting on results and making audio. Test audio is either generated as a sine wave or
 * synthesized speech, then packed as 16-bit or float little-endian bytes. Once constructed,
 * Microphone becomes ShadowAudioRecord's source, so every AudioRecord created afterwards reads the
 * samples queued by feed until the queue runs dry. Tests build it before starting any capture and
 * call clearSource in teardown.
 */
package com.ralvirio.android

import android.media.AudioRecord
import expo.modules.kotlin.ModuleHost
import expo.modules.kotlin.modules.Module
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord

/**
 * Each module class is built with its no-argument constructor, and every OnCreate has run before
 * this returns.
 */
fun host(vararg modules: Class<out Module>) = ModuleHost(RuntimeEnvironment.getApplication(), *modules)

/** What an AsyncFunction's promise settles to; a rejection is thrown as its cause. */
fun Any?.await(): Any? = try {
  (this as CompletableFuture<*>).get(20, TimeUnit.SECONDS)
} catch (e: ExecutionException) {
  // The future fails with an ExecutionException that wraps the rejection, so rethrowing the cause
  // lets catch blocks and assertThrows match PromiseRejection or the module's own exception. A
  // non-future value, such as a plain Function's result, fails the cast instead.
  throw e.cause!!
}

/** A sine wave of [seconds] at [amplitude] of full scale. */
fun tone(hz: Double, amplitude: Double, rate: Int, seconds: Double) =
  DoubleArray((rate * seconds).toInt()) { amplitude * sin(2 * PI * hz * it / rate) }

/**
 * Each sample is written once per channel, so all channels carry the same signal. 1.0 maps to
 * 32767 and 0.1 maps to 3276. Values beyond ±1 wrap when narrowed to Short.
 */
fun pcm16(samples: DoubleArray, channels: Int = 1): ByteArray {
  val buffer = ByteBuffer.allocate(samples.size * 2 * channels).order(ByteOrder.LITTLE_ENDIAN)
  for (s in samples) repeat(channels) { buffer.putShort((s * 32767).toInt().toShort()) }
  return buffer.array()
}

/**
 * Four little-endian bytes per sample, the layout the tests pass to SileroVad's analyzePcm and
 * pushPcm.
 */
fun float32(samples: DoubleArray): ByteArray {
  val buffer = ByteBuffer.allocate(samples.size * 4).order(ByteOrder.LITTLE_ENDIAN)
  for (s in samples) buffer.putFloat(s.toFloat())
  return buffer.array()
}

/** Waits for [condition], failing after ten seconds. */
fun eventually(condition: () -> Boolean) {
  // The condition is checked before the deadline, so it always runs at least once, and it is then
  // polled every 5 ms.
  val deadline = System.currentTimeMillis() + 10_000
  while (!condition()) {
    check(System.currentTimeMillis() < deadline) { "condition not met in time" }
    Thread.sleep(5)
  }
}

/** Speech from Debian's espeak-ng: 16-bit mono samples at 22050 Hz. */
fun speech(text: String): ShortArray {
  // The command writes a WAV file to standard output, and the first 44 bytes are skipped as its
  // header. The remainder is read as little-endian 16-bit samples.
  val wav = ProcessBuilder("espeak-ng", "--stdout", text).start().inputStream.readBytes()
  val buffer = ByteBuffer.wrap(wav, 44, wav.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
  return ShortArray(buffer.remaining()).also { buffer.get(it) }
}

/**
 * The microphone for ShadowAudioRecord: reads hand out the samples fed to it, then nothing (0).
 * [records] holds every AudioRecord that read from it.
 */
class Microphone : ShadowAudioRecord.AudioRecordSourceProvider, ShadowAudioRecord.AudioRecordSource {
  /**
   * A concurrent set, since get may run on whatever thread builds an AudioRecord while tests read
   * the set.
   */
  val records: MutableSet<AudioRecord> = ConcurrentHashMap.newKeySet()
  private val samples = ArrayDeque<Short>()

  /**
   * From here on, every AudioRecord in the process reads from this instance until
   * ShadowAudioRecord.clearSource is called.
   */
  init { ShadowAudioRecord.setSourceProvider(this) }

  @Synchronized fun feed(pcm: ShortArray) { pcm.forEach(samples::addLast) }

  @Synchronized fun isEmpty() = samples.isEmpty()

  override fun get(record: AudioRecord) = this.also { records += record }

  /**
   * Takes up to size queued samples: with 100 queued and size 512 it returns 100. An empty queue
   * returns 0 after a 2 ms pause, which keeps a reading loop from spinning.
   */
  override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
    val count = synchronized(this) {
      val n = min(size, samples.size)
      repeat(n) { data[offset + it] = samples.removeFirst() }
      n
    }
    if (count == 0) Thread.sleep(2)
    return count
  }

  /**
   * size / 2 shorts are requested, so an odd trailing byte is left unused. The result is counted
   * in bytes: 300 shorts read gives 600.
   */
  override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
    val shorts = ShortArray(size / 2)
    val count = readInShortArray(shorts, 0, shorts.size, blocking)
    ByteBuffer.wrap(data, offset, count * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shorts, 0, count)
    return count * 2
  }
}
