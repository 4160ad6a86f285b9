/*
 * Drives SileroVadModule through the host, with Microphone as the audio source and MockWebServer
 * as the WebSocket peer. Every event the module sends is collected as a name and body pair, and
 * frames and states filter them. Before asserting, tests call barrier to let earlier queued work
 * finish. serve queues one WebSocket upgrade whose listener greets with hello, records text,
 * binary and close codes in received, and answers a close with the same code. Teardown destroys
 * the module and waits until every AudioRecord handed out is released, then detaches the
 * microphone and stops the server.
 */
package com.velvara.silerovad

import android.media.AudioRecord
import com.ralvirio.android.Microphone
import com.ralvirio.android.await
import com.ralvirio.android.eventually
import com.ralvirio.android.float32
import com.ralvirio.android.host
import com.ralvirio.android.speech
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class SileroVadModuleTest {
  private val host = host(SileroVadModule::class.java)
  /**
   * Built with the test instance, before any capture starts, so the module's AudioRecords read
   * from it.
   */
  private val mic = Microphone()
  private val events = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()
  private val server = MockWebServer()
  /** What the server receives: text, binary PCM, and the close code. */
  private val received = LinkedBlockingQueue<Any>()

  init {
    // The first listener starts observation. body!! holds because the module's events carry a
    // body.
    host.addListener("SileroVad") { name, body -> events += name to body!! }
  }

  @After
  fun tearDown() {
    host.destroy()
    // Waiting for every record to be uninitialized makes each test also check that destroy
    // releases the tap.
    eventually { mic.records.all { it.state == AudioRecord.STATE_UNINITIALIZED } }
    ShadowAudioRecord.clearSource()
    server.shutdown()
  }

  private fun call(function: String, vararg args: Any?) = host.call("SileroVad", function, *args)

  // analyzePcm resolves on the module's executor, after the work queued before it.
  private fun barrier() = call("analyzePcm", ByteArray(0), 16000).await()

  private fun frames() = events.filter { it.first == "vadFrame" }.map { it.second }

  private fun states() = events.filter { it.first == "streamState" }.map { it.second["state"] }

  /**
   * A headers delay postpones the upgrade response and keeps the socket connecting, so audio piles
   * up first.
   */
  private fun serve(headersDelayMs: Long = 0) = server.enqueue(
    MockResponse().setHeadersDelay(headersDelayMs, MILLISECONDS).withWebSocketUpgrade(object : WebSocketListener() {
      override fun onOpen(webSocket: WebSocket, response: Response) { webSocket.send("hello") }

      override fun onMessage(webSocket: WebSocket, text: String) { received += text }

      override fun onMessage(webSocket: WebSocket, bytes: ByteString) { received += bytes }

      // The close code goes into received, and closing with the same code completes the handshake.
      override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        received += code
        webSocket.close(code, null)
      }
    }),
  )

  /**
   * Swapping the scheme turns http into ws. The two protocols, the start text, the output rate and
   * generation 5 are passed as JavaScript would.
   */
  private fun startStream(sampleRate: Int, generation: Int = 5) = call(
    "startStream", server.url("/").toString().replace("http", "ws"), listOf("vad", "v2"), "start", sampleRate, generation,
  ).await()

  /**
   * Binary frames are gathered until at least bytes have arrived. A timeout, or a text message in
   * between, fails the ByteString cast.
   */
  private fun receivePcm(bytes: Int) = Buffer().apply {
    while (size < bytes) write(received.poll(10, SECONDS) as ByteString)
  }

  @Test
  fun `the model loads on create and the tap is available`() {
    // Plain Functions return their value directly, with no future to await.
    assertEquals(true, call("isModelLoaded"))
    assertEquals(true, call("isTapAvailable"))
  }

  @Test
  fun `pushed PCM gives a vadFrame per 512 samples at 16 kHz, speech above silence`() {
    call("startCapture", "pushed", 7)
    // 1636 silent samples at 16 kHz make three 512-sample frames with 100 samples left over.
    call("pushPcm", float32(DoubleArray(3 * 512 + 100)), 16000)
    barrier()
    assertEquals(3, frames().size)
    // The 100 samples left over and 412 more make one frame.
    call("pushPcm", float32(DoubleArray(412)), 16000)
    barrier()
    assertEquals(4, frames().size)
    // The voice is scaled to ±1 and resampled from 22050 Hz. For example, 44100 samples become
    // 32000 and add 62 frames, which is what total computes.
    call("pushPcm", float32(DoubleArray(voice.size) { voice[it] / 32768.0 }), 22050)
    barrier()
    val total = 4 + (voice.size * 16000.0 / 22050).toInt() / 512
    assertEquals(total, frames().size)
    assertTrue(frames().all { it["generation"] == 7 })
    val probabilities = frames().map { it["probability"] as Double }
    // The first four frames are the silent ones.
    assertTrue(probabilities.take(4).max() < 0.1)
    assertTrue(probabilities.drop(4).average() > 0.5)
    // Once capture is stopped, pushed PCM yields no frames.
    call("stopCapture")
    call("pushPcm", float32(DoubleArray(1024)), 16000)
    barrier()
    assertEquals(total, frames().size)
  }

  @Test
  fun `the tap feeds the VAD until stopCapture releases it`() {
    // The samples are queued before capture starts. Ten frames from 5120 samples means the tap's
    // audio reaches the VAD at 16 kHz.
    mic.feed(ShortArray(10 * 512))
    call("startCapture", "tap", 3)
    eventually { frames().size == 10 }
    assertTrue(frames().all { it["generation"] == 3 })
    call("stopCapture")
    // single also asserts that the tap opened exactly one AudioRecord.
    val record = mic.records.single()
    eventually { record.state == AudioRecord.STATE_UNINITIALIZED }
  }

  @Test
  fun `analyzePcm gives one probability per frame, with fresh state each call`() {
    val bytes = float32(DoubleArray(voice.size) { voice[it] / 32768.0 })
    val first = call("analyzePcm", bytes, 22050).await() as List<*>
    assertEquals((voice.size * 16000.0 / 22050).toInt() / 512, first.size)
    // An identical second result shows no state carries over between calls.
    assertEquals(first, call("analyzePcm", bytes, 22050).await())
  }

  @Test
  fun `the stream sends the start message, the tap as 16-bit PCM at the asked rate, and the stop message`() {
    serve()
    mic.feed(ShortArray(20 * 512) { 16384 })
    startStream(8000)
    // The protocol list arrives joined with ", ".
    assertEquals("vad, v2", server.takeRequest().getHeader("Sec-WebSocket-Protocol"))
    assertEquals("start", received.poll(10, SECONDS))
    // 512 samples at 16 kHz are 256 at 8 kHz; 16384 is 0.5, which goes out as 16383.
    val pcm = receivePcm(20 * 512)
    assertEquals(20L * 512, pcm.size)
    while (!pcm.exhausted()) assertEquals(16383, pcm.readShortLe().toInt())
    // The server's hello comes back as a streamMessage tagged with the stream's generation.
    eventually { events.any { it.first == "streamMessage" } }
    assertEquals(mapOf("body" to "hello", "generation" to 5), events.first { it.first == "streamMessage" }.second)
    assertNull(call("stopStream", "stop").await())
    assertEquals("stop", received.poll(10, SECONDS))
    // Stopping ends with close code 1000.
    assertEquals(1000, received.poll(10, SECONDS))
    assertEquals("connecting", states().first())
    assertEquals(setOf("connecting", "open", "audio", "closed"), states().toSet())
  }

  @Test
  fun `an invalid stream url gives an error state`() {
    // A malformed url still resolves the call; the failure is reported only as an event.
    call("startStream", "not a url", emptyList<String>(), "start", 16000, 6).await()
    barrier()
    // Exactly one event is sent, an error state with the call's generation and no connecting
    // before it.
    assertEquals(listOf("error" to 6), events.map { it.second["state"] to it.second["generation"] })
  }

  @Test
  fun `restartStreamCapture reopens the tap only for the live stream's generation`() {
    serve()
    startStream(16000)
    eventually { "open" in states() && mic.records.size == 1 }
    // Generation 4 is not the live stream's 5, so the same single record keeps recording.
    call("restartStreamCapture", 4)
    barrier()
    assertEquals(AudioRecord.RECORDSTATE_RECORDING, mic.records.single().recordingState)
    call("restartStreamCapture", 5)
    eventually { mic.records.size == 2 }
    // Removes the queued start message so that receivePcm finds only binary frames.
    assertEquals("start", received.poll(10, SECONDS))
    mic.feed(ShortArray(512))
    // 512 samples at 16 kHz go out as 1024 bytes.
    assertEquals(1024L, receivePcm(1024).size)
  }

  @Test
  fun `audio before the socket opens is buffered up to ten seconds, newest kept`() {
    serve(headersDelayMs = 2000)
    // Chunk i of 512 samples holds i * 50.
    mic.feed(ShortArray(400 * 512) { (it / 512 * 50).toShort() })
    startStream(100)
    // The microphone drains through the tap, and barrier then waits for the module's queued work.
    eventually { mic.isEmpty() }
    barrier()
    assertEquals("start", received.poll(10, SECONDS))
    // A chunk is 3 samples at 100 Hz: 2400 bytes against the limit of 100 * 10 s * 2 = 2000, so the
    // first 200 samples (66 chunks and 2 samples) are dropped.
    val pcm = receivePcm(2000)
    assertEquals(2000L, pcm.size)
    // Mirrors the conversion: chunk 66 holds 3300, and 3300 / 32768 × 32767 truncates to 3299.
    fun sent(chunk: Int) = (chunk * 50 / 32768f * 32767).toInt()
    assertEquals(sent(66), pcm.readShortLe().toInt())
    // Skipping 998 samples lands on the 1000th, the last kept one, from chunk 399, the newest.
    pcm.skip(1996)
    assertEquals(sent(399), pcm.readShortLe().toInt())
  }

  @Test
  fun `stopCapture leaves the stream's tap running`() {
    serve()
    startStream(8000)
    assertEquals("start", received.poll(10, SECONDS))
    // Tap capture and the stream share one AudioRecord; stopping capture leaves the stream's
    // reader running.
    call("startCapture", "tap", 2)
    call("stopCapture")
    barrier()
    mic.feed(ShortArray(4 * 512))
    assertEquals(4L * 512, receivePcm(4 * 512).size)
    assertEquals(1, mic.records.size)
  }

  @Test
  fun `OnDestroy closes the stream and releases the tap`() {
    serve()
    startStream(16000)
    call("startCapture", "tap", 1)
    eventually { "open" in states() && mic.records.size == 1 }
    host.destroy()
    assertEquals("start", received.poll(10, SECONDS))
    // After start, destroy closes the socket with 1001.
    assertEquals(1001, received.poll(10, SECONDS))
    eventually { mic.records.single().state == AudioRecord.STATE_UNINITIALIZED }
  }

  companion object {
    /**
     * The speech is synthesized once per test class, and only when a test uses it.
     */
    val voice by lazy { speech("Hello there, this is a short test of voice activity detection, spoken by a machine.") }
  }
}
