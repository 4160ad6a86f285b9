/*
 * Exercises the ExponentAV streaming upload through the host, with Microphone as the recording
 * source and MockWebServer as the upload endpoint. start merges extra options over a url and a 16
 * kHz rate, and rejection awaits a call and returns its PromiseRejection code. The tests check the
 * request and multipart body of a completed upload, cancellation of a pending stop, each rejection
 * path, and that an upload still works after OnDestroy.
 */
package expo.modules.av

import com.ralvirio.android.Microphone
import com.ralvirio.android.await
import com.ralvirio.android.host
import expo.modules.kotlin.PromiseRejection
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class StreamingUploadModuleTest {
  @get:Rule val folder = TemporaryFolder()
  private val host = host(StreamingUploadModule::class.java)
  private val mic = Microphone()
  private val server = MockWebServer()

  @After
  fun tearDown() {
    host.destroy()
    ShadowAudioRecord.clearSource()
    server.shutdown()
  }

  private fun call(function: String, vararg args: Any?) = host.call("ExponentAV", function, *args)

  /**
   * Map plus lets options override the default url or sampleRate; an entry mapped to 0 replaces
   * the rate.
   */
  private fun start(options: Map<String, Any?> = emptyMap()) =
    call("startStreamingUpload", mapOf("url" to server.url("/upload").toString(), "sampleRate" to 16000) + options)

  /**
   * assertThrows fails the test if the call resolves instead.
   */
  private fun rejection(result: Any?) = assertThrows(PromiseRejection::class.java) { result.await() }.code

  @Test
  fun `the microphone goes up as a multipart POST and stop resolves the response`() {
    // The two X-Test values come back joined as "a, b" under the lowercase name.
    server.enqueue(MockResponse().setBody("ok").addHeader("X-Test", "a").addHeader("X-Test", "b"))
    // 8000 samples, half a second at 16 kHz, ramping from -1000 to 999. They are expected as 16000
    // little-endian bytes.
    val samples = ShortArray(8000) { (it % 2000 - 1000).toShort() }
    val pcm = ByteBuffer.allocate(16000).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(samples) }.array()
    mic.feed(samples)
    val tee = folder.root.resolve("tee.pcm")
    val options = mapOf(
      "formFields" to mapOf("language" to "en", "final" to true, "nested" to mapOf("x" to 1)),
      "authorization" to "Bearer token",
      "clientSentAtMs" to 1234.0,
      "teeFilePath" to tee.path,
    )
    // Start resolves with the sample rate in use.
    assertEquals(mapOf("sampleRate" to 16000), start(options).await())
    val request = server.takeRequest()
    assertEquals("POST", request.method)
    // Stop resolves with the response's status, body and headers.
    val stopped = call("stopStreamingUpload").await() as Map<*, *>
    assertEquals(200, stopped["status"])
    assertEquals("ok", stopped["body"])
    assertEquals("a, b", (stopped["headers"] as Map<*, *>)["x-test"])

    assertEquals("Bearer token", request.getHeader("Authorization"))
    // The double 1234.0 is sent as the integer text 1234.
    assertEquals("1234", request.getHeader("x-client-sent-at-ms"))
    val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
    val parts = MultipartReader(request.body, boundary).use { reader ->
      generateSequence { reader.nextPart() }.map { it.headers["Content-Disposition"] to it.body.readByteArray() }.toList()
    }
    // Form fields keep their order and are sent as text, so true becomes "true". The nested map is
    // left out, and pcm_sample_rate is appended.
    assertEquals(
      listOf("language" to "en", "final" to "true", "pcm_sample_rate" to "16000"),
      parts.dropLast(1).map { (disposition, body) -> disposition!!.substringAfter("name=\"").substringBefore('"') to String(body) },
    )
    assertEquals("form-data; name=\"user_audio_file\"; filename=\"stream.pcm\"", parts.last().first)
    // The audio part and the tee file both hold exactly the bytes fed to the microphone.
    assertArrayEquals(pcm, parts.last().second)
    assertArrayEquals(pcm, tee.readBytes())
  }

  @Test
  fun `cancel resolves and rejects a pending stop`() {
    // With no response, the server reads the request but never answers, so the stop stays pending.
    server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
    start().await()
    server.takeRequest()
    val stop = call("stopStreamingUpload")
    // Cancel itself resolves with null while the earlier stop is rejected.
    assertNull(call("cancelStreamingUpload").await())
    assertEquals("E_AUDIO_STREAMING_UPLOAD_CANCELLED", rejection(stop))
  }

  @Test
  fun `bad options, a second start, a stop without a start and a failed request reject`() {
    // A missing url and a zero rate both reject with the generic code.
    assertEquals("E_AUDIO_STREAMING_UPLOAD", rejection(call("startStreamingUpload", mapOf("sampleRate" to 16000))))
    assertEquals("E_AUDIO_STREAMING_UPLOAD", rejection(start(mapOf("sampleRate" to 0))))
    assertEquals("E_AUDIO_STREAMING_UPLOAD_NOT_ACTIVE", rejection(call("stopStreamingUpload")))
    // A malformed url fails after recording started: the start rejects and lets go of the tee file.
    val tee = folder.root.resolve("tee.pcm")
    assertEquals("E_AUDIO_STREAMING_UPLOAD", rejection(start(mapOf("url" to "not a url", "teeFilePath" to tee.path))))
    // Scans this process's open descriptors on Linux: no descriptor may resolve to the tee file.
    assertFalse(File("/proc/self/fd").listFiles()!!.any { runCatching { it.canonicalFile == tee.canonicalFile }.getOrDefault(false) })
    // The server drops the connection after reading the request, which surfaces at stop as a
    // failure.
    server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
    start().await()
    // A second start while one is active is rejected, and the first one keeps running.
    assertEquals("E_AUDIO_STREAMING_UPLOAD_ALREADY_ACTIVE", rejection(start()))
    assertEquals("E_AUDIO_STREAMING_UPLOAD_FAILED", rejection(call("stopStreamingUpload")))
  }

  @Test
  fun `OnDestroy ends an active upload, and a new one works afterwards`() {
    server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
    start().await()
    server.takeRequest()
    val stop = call("stopStreamingUpload")
    host.destroy()
    // Destroy rejects the pending stop with the generic code, not the cancel code.
    assertEquals("E_AUDIO_STREAMING_UPLOAD", rejection(stop))
    server.enqueue(MockResponse().setBody("again"))
    // After shutdown the same module instance accepts a new upload.
    start().await()
    assertEquals("again", (call("stopStreamingUpload").await() as Map<*, *>)["body"])
  }
}
