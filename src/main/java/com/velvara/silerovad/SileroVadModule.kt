package com.velvara.silerovad

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.LongBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

/**
 * Silero VAD inference with ONNX Runtime. pushPcm takes little-endian Float32 samples at any
 * input rate; analyzePcm runs an offline batch analysis.
 */
@Suppress("UNCHECKED_CAST")
class SileroVadModule : Module() {
  /**
   * Per-run recurrent state: `state` holds the model's (2,1,128) state flattened to 256 floats,
   * and `context` the last 64 samples of the previous frame, prepended to the next one.
   */
  private class InferenceState {
    var state = FloatArray(STATE_SIZE)
    var context = FloatArray(CONTEXT_SIZE)
  }

  private var ortEnv: OrtEnvironment? = null
  private var session: OrtSession? = null
  private var sessionCreateMs = -1.0

  /**
   * One thread owns all engine, tap-ref and stream fields, so they need no locks; every entry
   * point and callback hops onto it. Once OnDestroy shuts it down, work handed to it by a late
   * tap read or socket callback is dropped.
   */
  private val executor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), ThreadPoolExecutor.DiscardPolicy())
  @Volatile private var running = false  // written only on `executor`
  private var captureGeneration = 0  // touched only on `executor`; set by startCapture
  private var liveInference = InferenceState()
  private var pending = FloatArray(0)

  override fun definition() = ModuleDefinition {
    Name("SileroVad")
    Events("vadFrame", "streamMessage", "streamState")
    OnCreate { loadSession() }
    // Ref counts are zeroed before stopTap so that a late stopCapture or stream callback finds
    // nothing left to release. The session is closed on `executor`, after any queued inference, and
    // the executor's thread then ends.
    OnDestroy {
      executor.execute {
        teardownStream()
        vadUsesTap = false
        tapRefCount = 0
        stopTap()
        session?.close()
        session = null
      }
      executor.shutdown()
    }

    // The AudioRecord tap needs API 29+.
    Function("isTapAvailable") { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q }

    Function("isModelLoaded") { session != null }

    // generation rides every vadFrame.
    // `source`: "tap" feeds the VAD from this module's own AudioRecord tap; otherwise
    // PCM is pushed in via pushPcm.
    Function("startCapture") { source: String, generation: Int ->
      executor.execute {
        // Reset before the new generation is set, so no leftover samples or state from the
        // previous run reach frames tagged with it.
        resetEngine()
        captureGeneration = generation
        running = true
        if (source == "tap") {
          vadUsesTap = true
          acquireTap()
        }
      }
    }

    // Releases only the tap ref taken by startCapture("tap"), so a stream's own tap ref survives.
    Function("stopCapture") {
      executor.execute {
        running = false
        pending = FloatArray(0)
        if (vadUsesTap) {
          vadUsesTap = false
          releaseTap()
        }
      }
    }

    // Bytes are decoded on the calling thread; resampling and inference run on `executor`, in push
    // order.
    Function("pushPcm") { samplesData: ByteArray, sampleRate: Double ->
      val samples = floatSamples(samplesData)
      executor.execute {
        val resampled = if (sampleRate == SAMPLE_RATE_D) samples else resample(samples, sampleRate, SAMPLE_RATE_D)
        feed(resampled)
      }
    }

    // Offline batch analysis: fresh state per call, so it never touches the live inference
    // state. samplesData is Float32 little-endian.
    AsyncFunction("analyzePcm") { samplesData: ByteArray, sampleRate: Double, promise: Promise ->
      val samples = floatSamples(samplesData)
      executor.execute {
        promise.resolve(analyze(samples, sampleRate))
      }
    }

    // Resolves as soon as the work is queued, not when the socket connects; progress arrives only
    // through streamState events.
    AsyncFunction("startStream") { url: String, protocols: List<String>, startMessage: String, sampleRate: Double, generation: Int, promise: Promise ->
      executor.execute { beginStream(url, protocols, startMessage, sampleRate, generation) }
      promise.resolve(null)
    }

    Function("restartStreamCapture") { generation: Int ->
      executor.execute {
        // Acts only while this generation's stream is live and holds a tap ref. startTap then
        // waits up to TAP_RELEASE_TIMEOUT_MS for the old reader thread to exit.
        if (generation == streamGeneration && streamSocket != null && streamHasTap) {
          stopTap()
          if (tapRefCount > 0) startTap()
        }
      }
    }

    AsyncFunction("stopStream") { stopMessage: String?, promise: Promise ->
      executor.execute {
        // With no active socket the promise resolves at once; otherwise it resolves on close, on
        // error, on the stop timeout or on teardown.
        beginStopStream(stopMessage) {
          promise.resolve(null)
        }
      }
    }
  }

  // MARK: - Lifecycle

  private fun loadSession() {
    // ONNX Runtime SIGBUS-crashes loading the model on armeabi-v7a, so 32-bit processes
    // skip the load.
    if (!Process.is64Bit()) {
      Log.w(TAG, "skipping ONNX load in 32-bit process; ONNX Runtime SIGBUS-crashes on armeabi-v7a")
      return
    }

    try {
      val context = appContext.reactContext ?: throw IllegalStateException("no Android context")
      val modelData = context.assets.open("silero_vad.onnx").use { it.readBytes() }
      val env = OrtEnvironment.getEnvironment()
      // Any load failure leaves `session` null; inferFrame then returns NaN, so no vadFrame events
      // are sent and analyzePcm yields zeros.
      val options = OrtSession.SessionOptions().apply { setIntraOpNumThreads(1) }
      val started = System.nanoTime()
      val newSession = options.use { env.createSession(modelData, it) }
      sessionCreateMs = (System.nanoTime() - started) / 1_000_000.0
      ortEnv = env
      session = newSession
      Log.i(TAG, "session created in ${sessionCreateMs}ms ort=${ORT_VERSION}")
    } catch (error: Throwable) {
      Log.e(TAG, "session load failed", error)
    }
  }

  // MARK: - Inference

  private fun resetEngine() {
    liveInference = InferenceState()
    pending = FloatArray(0)
  }

  internal fun feed(samples: FloatArray) {
    if (!running) return
    // Leftover samples carry over: 100 pending plus 512 pushed gives one 512-sample frame and
    // keeps 100 for the next call.
    val data = if (pending.isEmpty()) samples else pending + samples
    var offset = 0
    while (data.size - offset >= FRAME_SIZE) {
      emit(inferFrame(data, offset, liveInference))
      offset += FRAME_SIZE
    }
    pending = if (offset < data.size) data.copyOfRange(offset, data.size) else FloatArray(0)
  }

  internal fun analyze(samples: FloatArray, sampleRate: Double): List<Double> {
    val data = if (sampleRate == SAMPLE_RATE_D) samples else resample(samples, sampleRate, SAMPLE_RATE_D)
    val inference = InferenceState()
    // Trailing samples shorter than a frame are dropped, and a NaN or infinite frame becomes 0.0
    // so index i still maps to frame i.
    return (0 until data.size / FRAME_SIZE).map { index ->
      val probability = inferFrame(data, index * FRAME_SIZE, inference).toDouble()
      if (probability.isInfinite() || probability.isNaN()) 0.0 else probability
    }
  }

  private fun emit(probability: Float) {
    // Failed frames are skipped, not sent as 0, so live listeners can see gaps.
    if (probability.isInfinite() || probability.isNaN()) return
    sendEvent("vadFrame", mapOf("probability" to probability.toDouble(), "generation" to captureGeneration))
  }

  private fun inferFrame(data: FloatArray, frameOffset: Int, inference: InferenceState): Float {
    val env = ortEnv ?: return Float.NaN
    val session = this.session ?: return Float.NaN
    return try {
      // Input is 576 floats: 64 context samples followed by the 512-sample frame.
      val input = FloatArray(INPUT_SIZE)
      System.arraycopy(inference.context, 0, input, 0, CONTEXT_SIZE)
      System.arraycopy(data, frameOffset, input, CONTEXT_SIZE, FRAME_SIZE)
      OnnxTensor.createTensor(env, FloatBuffer.wrap(input), longArrayOf(1, INPUT_SIZE.toLong())).use { inputTensor ->
        OnnxTensor.createTensor(env, FloatBuffer.wrap(inference.state), longArrayOf(2, 1, 128)).use { stateTensor ->
          OnnxTensor.createTensor(env, LongBuffer.wrap(longArrayOf(SR)), longArrayOf()).use { srTensor ->
            session.run(mapOf("input" to inputTensor, "state" to stateTensor, "sr" to srTensor)).use { results ->
              val output = results["output"].get().value as Array<FloatArray>
              val stateN = results["stateN"].get().value as Array<Array<FloatArray>>
              // (2,1,128) -> (256): the two state rows concatenated.
              inference.state = stateN[0][0] + stateN[1][0]
              // The new context is the last 64 samples of this frame, starting at frameOffset +
              // 448.
              System.arraycopy(data, frameOffset + FRAME_SIZE - CONTEXT_SIZE, inference.context, 0, CONTEXT_SIZE)
              output[0][0]
            }
          }
        }
      }
    } catch (error: Exception) {
      Log.e(TAG, "inferFrame error", error)
      Float.NaN
    }
  }

  private fun floatSamples(data: ByteArray): FloatArray {
    // Decoding is little-endian whatever the device order; trailing bytes that do not fill a
    // 4-byte float are ignored.
    val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer()
    return FloatArray(buffer.remaining()).also { buffer.get(it) }
  }

  // MARK: - Resampling (linear)

  internal fun resample(samples: FloatArray, fromRate: Double, toRate: Double): FloatArray {
    // Rates that are not positive, equal rates, and inputs under two samples come back unchanged.
    if (fromRate <= 0 || toRate <= 0 || fromRate == toRate || samples.size < 2) return samples
    val ratio = toRate / fromRate
    // Example: 1536 samples at 48000 -> 16000 gives ratio 1/3 and 512 outputs; output i reads
    // input position 3i.
    val count = (samples.size * ratio).toInt()
    if (count <= 0) return FloatArray(0)
    val output = FloatArray(count)
    for (i in output.indices) {
      val position = i / ratio
      val index = position.toInt()
      val frac = (position - index).toFloat()
      val a = samples[min(index, samples.size - 1)]
      // The index is clamped so the last outputs repeat the final sample rather than read past the
      // end.
      val b = samples[min(index + 1, samples.size - 1)]
      output[i] = a + (b - a) * frac
    }
    return output
  }

  // MARK: - Audio Tap

  @Volatile private var audioRecord: AudioRecord? = null
  // startTap refuses to open another AudioRecord until the previous reader has really exited.
  private var tapThread: Thread? = null
  private var tapRefCount = 0
  // Whether startCapture("tap") currently holds a tap ref; stopCapture releases only that ref.
  private var vadUsesTap = false
  // Whether the stream currently holds a tap ref.
  private var streamHasTap = false

  private fun acquireTap() {
    // Ref counted: the first holder opens the AudioRecord and later holders share it.
    tapRefCount++
    if (audioRecord == null) {
      startTap()
    }
  }

  private fun releaseTap() {
    // An extra release at zero is ignored, so the count never goes negative.
    if (tapRefCount <= 0) return
    tapRefCount--
    if (tapRefCount == 0) {
      stopTap()
    }
  }

  private fun startTap() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      Log.w(TAG, "tap unavailable below API 29")
      return
    }
    // Wait briefly for a previous reader thread to exit.
    tapThread?.let { previous ->
      try {
        previous.join(TAP_RELEASE_TIMEOUT_MS)
      } catch (interrupted: InterruptedException) {
        // Fail closed: an interrupt is not proof that the previous microphone reader stopped.
        Log.w(TAG, "tap: interrupted awaiting previous reader thread", interrupted)
        Thread.currentThread().interrupt()
      }
      // Opening a second AudioRecord while the old reader may still hold the mic is refused; the
      // tap stays off.
      if (previous.isAlive) {
        Log.e(TAG, "tap: previous reader thread still running, not opening another AudioRecord")
        return
      }
    }
    tapThread = null
    val rate = SAMPLE_RATE
    val channel = AudioFormat.CHANNEL_IN_MONO
    val format = AudioFormat.ENCODING_PCM_16BIT
    val minBuf = AudioRecord.getMinBufferSize(rate, channel, format)
    // 4096 bytes is 2048 16-bit samples, 128 ms at 16 kHz; getMinBufferSize returns negative error
    // codes, which this floor also covers.
    val bufSize = max(minBuf, 4096)
    val record = try {
      AudioRecord(MediaRecorder.AudioSource.MIC, rate, channel, format, bufSize)
    } catch (securityException: SecurityException) {
      Log.e(TAG, "tap: RECORD_AUDIO not granted", securityException)
      return
    }
    if (record.state != AudioRecord.STATE_INITIALIZED) {
      Log.e(TAG, "tap: AudioRecord init failed")
      record.release()
      return
    }
    try {
      record.startRecording()
    } catch (recordingError: Exception) {
      Log.e(TAG, "tap: startRecording failed", recordingError)
      record.release()
      return
    }
    audioRecord = record
    val thread = Thread {
      // 512 samples is 32 ms at 16 kHz; reads may come back shorter, and feed() builds full frames
      // from them.
      val chunkSize = FRAME_SIZE
      val shortBuffer = ShortArray(chunkSize)
      // Runs until stopTap clears `audioRecord` or stops the recording; release happens here,
      // after the last read, so read() never runs on a released record.
      while (audioRecord != null && record.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
        val read = record.read(shortBuffer, 0, chunkSize)
        if (read <= 0) continue
        // Scaling by 32768 maps int16 into [-1, 1).
        val samples = FloatArray(read) { shortBuffer[it] / 32768.0f }
        // Samples are handed to `executor` so inference and stream state are only touched on that
        // thread.
        executor.execute { handleTapSamples(samples) }
      }
      record.release()
    }
    thread.isDaemon = true
    thread.start()
    tapThread = thread
  }

  private fun stopTap() {
    val record = audioRecord
    audioRecord = null
    // Ask the read loop to exit; it owns release() after its final read returns.
    record?.let {
      try {
        it.stop()
      } catch (error: Exception) {
        Log.w(TAG, "tap: AudioRecord.stop() failed", error)
      }
    }
  }

  // Runs on `executor` (see startTap).
  private fun handleTapSamples(samples: FloatArray) {
    if (running) {
      feed(samples)
    }
    feedStream(samples)
  }

  // MARK: - WebSocket Stream
  //
  // Sends tap audio as 16-bit PCM over a WebSocket. The client has no read timeout.

  private val streamTimeoutHandler = Handler(Looper.getMainLooper())

  private val streamClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
      .connectTimeout(10, TimeUnit.SECONDS)
      .readTimeout(0, TimeUnit.SECONDS)
      .build()
  }

  private var streamSocket: WebSocket? = null
  private var streamGeneration = 0
  private var streamOpen = false
  private var streamHasAudio = false
  private var streamSampleRate = SAMPLE_RATE_D
  private var streamStartMessage: String? = null
  private val streamBuffer = ByteArrayOutputStream()
  private var streamStopTimeout: Runnable? = null
  private var streamStopCompletion: (() -> Unit)? = null

  private fun beginStream(
    url: String,
    protocols: List<String>,
    startMessage: String?,
    sampleRate: Double,
    generation: Int,
  ) {
    teardownStream()
    streamGeneration = generation
    // A rate that is not positive falls back to 16000.
    streamSampleRate = if (sampleRate > 0) sampleRate else SAMPLE_RATE_D
    streamStartMessage = startMessage
    streamBuffer.reset()
    streamOpen = false
    streamHasAudio = false
    // The tap is acquired before the handshake, so audio is buffered until the socket
    // opens; an invalid URL releases it again and reports an error.
    acquireTap()
    streamHasTap = true
    val request = try {
      Request.Builder().url(url).apply {
        if (protocols.isNotEmpty()) addHeader("Sec-WebSocket-Protocol", protocols.joinToString(", "))
      }.build()
    } catch (error: IllegalArgumentException) {
      streamHasTap = false
      releaseTap()
      emitStreamState(generation, "error", error.message ?: "invalid stream url")
      return
    }
    emitStreamState(generation, "connecting")
    // The listener holds the module weakly and carries its generation, so callbacks from an old
    // socket are dropped.
    streamSocket = streamClient.newWebSocket(request, StreamListener(WeakReference(this), generation))
  }

  private fun handleStreamOpen(generation: Int) {
    executor.execute {
      if (generation != streamGeneration) return@execute
      streamOpen = true
      emitStreamState(generation, "open")
      // The start message goes out before the buffered audio is flushed, so the server sees it
      // first.
      streamStartMessage?.let { streamSocket?.send(it) }
      flushStreamBuffer()
    }
  }

  private fun handleStreamMessage(generation: Int, text: String) {
    executor.execute {
      if (generation != streamGeneration) return@execute
      // The body is relayed verbatim; JavaScript parses it.
      sendEvent("streamMessage", mapOf("body" to text, "generation" to generation))
    }
  }

  private fun handleStreamClosed(generation: Int) {
    executor.execute {
      // A null socket means this stream was already finished or torn down, so duplicate close or
      // error callbacks do nothing.
      if (generation != streamGeneration || streamSocket == null) return@execute
      emitStreamState(generation, "closed")
      finishStreamSession()
    }
  }

  private fun handleStreamError(generation: Int, error: Throwable) {
    executor.execute {
      if (generation != streamGeneration || streamSocket == null) return@execute
      emitStreamState(generation, "error", error.message ?: error.toString())
      finishStreamSession()
    }
  }

  private fun beginStopStream(stopMessage: String?, completion: () -> Unit) {
    val socket = streamSocket ?: return completion()
    // Runs on `executor`; the stream gives up its tap ref before the stop handshake.
    if (streamHasTap) {
      streamHasTap = false
      releaseTap()
    }
    stopMessage?.let { socket.send(it) }
    streamStopCompletion = completion
    // Captured so an older stream's timeout cannot finish a newer stream.
    val generation = streamGeneration
    // Posted on the main looper, then hops back to `executor` to touch stream state.
    val timeout = Runnable {
      executor.execute {
        if (generation != streamGeneration) return@execute
        finishStreamSession()
      }
    }
    streamStopTimeout = timeout
    streamTimeoutHandler.postDelayed(timeout, STREAM_STOP_TIMEOUT_MS)
    // The promise resolves when onClosed or onFailure arrives, or after STREAM_STOP_TIMEOUT_MS.
    socket.close(STREAM_NORMAL_CLOSURE, null)
  }

  private fun finishStreamSession() {
    streamStopTimeout?.let(streamTimeoutHandler::removeCallbacks)
    streamStopTimeout = null
    streamOpen = false
    streamHasAudio = false
    // Cleared so later callbacks for this socket are ignored.
    streamSocket = null
    streamBuffer.reset()
    if (streamHasTap) {
      streamHasTap = false
      releaseTap()
    }
    val completion = streamStopCompletion
    streamStopCompletion = null
    completion?.invoke()
  }

  private fun teardownStream() {
    streamStopTimeout?.let(streamTimeoutHandler::removeCallbacks)
    streamStopTimeout = null
    // A pending stopStream promise is resolved when the stream is torn down.
    streamStopCompletion?.invoke()
    streamStopCompletion = null
    val socket = streamSocket
    // Reference dropped before close, as in finishStreamSession.
    streamSocket = null
    socket?.close(STREAM_GOING_AWAY, null)
    streamOpen = false
    streamHasAudio = false
    if (streamHasTap) {
      streamHasTap = false
      releaseTap()
    }
  }

  // Only ever called from handleTapSamples, which runs on `executor` — so feed() and
  // feedStream() are safe to call on the same audio burst without coordinating locks: they
  // never overlap, only one after the other.
  private fun feedStream(samples: FloatArray) {
    if (streamSocket == null) return
    if (!streamHasAudio) {
      streamHasAudio = true
      // Sent once per stream, on the first tap chunk after the stream starts.
      emitStreamState(streamGeneration, "audio")
    }
    val resampled = if (streamSampleRate == SAMPLE_RATE_D) samples else resample(samples, SAMPLE_RATE_D, streamSampleRate)
    val bytes = int16LittleEndianBytes(resampled)
    if (streamOpen) {
      streamSocket?.send(bytes.toByteString())
    } else {
      bufferStreamBytes(bytes)
    }
  }

  private fun flushStreamBuffer() {
    if (streamBuffer.size() == 0) return
    streamSocket?.send(streamBuffer.toByteArray().toByteString())
    streamBuffer.reset()
  }

  private fun bufferStreamBytes(bytes: ByteArray) {
    streamBuffer.write(bytes)
    // Limit is rate * 10 s * 2 bytes: at 16000 Hz that is 320000 bytes.
    val maxBytes = (streamSampleRate * STREAM_MAX_BUFFER_SECONDS).toInt() * 2
    if (streamBuffer.size() > maxBytes) {
      val trimmed = streamBuffer.toByteArray()
      streamBuffer.reset()
      // The oldest bytes are dropped and the newest maxBytes kept; maxBytes is even, so sample
      // pairs stay aligned.
      streamBuffer.write(trimmed, trimmed.size - maxBytes, maxBytes)
    }
  }

  private fun int16LittleEndianBytes(samples: FloatArray): ByteArray {
    val bytes = ByteArray(samples.size * 2)
    var index = 0
    for (sample in samples) {
      // Clamped, then scaled by 32767: 1.0 -> 32767, -1.0 -> -32767, 0.5 -> 16383.
      val value = (sample.coerceIn(-1f, 1f) * Short.MAX_VALUE).toInt().toShort()
      bytes[index++] = (value.toInt() and 0xFF).toByte()
      bytes[index++] = (value.toInt() shr 8 and 0xFF).toByte()
    }
    return bytes
  }

  private fun emitStreamState(generation: Int, state: String, error: String? = null) {
    val body = mutableMapOf<String, Any>("state" to state, "generation" to generation)
    error?.let { body["error"] = it }
    sendEvent("streamState", body)
  }

  private class StreamListener(
    private val module: WeakReference<SileroVadModule>,
    private val generation: Int,
  ) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
      module.get()?.handleStreamOpen(generation)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
      module.get()?.handleStreamMessage(generation, text)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
      // Echoing the server's close completes the close handshake, which leads to onClosed.
      webSocket.close(code, reason)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
      module.get()?.handleStreamClosed(generation)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
      module.get()?.handleStreamError(generation, t)
    }
  }

  companion object {
    private const val STREAM_GOING_AWAY = 1001
    private const val STREAM_NORMAL_CLOSURE = 1000
    private const val STREAM_MAX_BUFFER_SECONDS: Double = 10.0
    private const val STREAM_STOP_TIMEOUT_MS = 3000L
    private const val TAP_RELEASE_TIMEOUT_MS = 500L

    private const val TAG = "silero-vad"
    private const val SAMPLE_RATE = 16000
    private const val FRAME_SIZE = 512
    private const val CONTEXT_SIZE = 64
    private const val INPUT_SIZE = 576
    private const val STATE_SIZE = 256
    private const val SR = 16000L
    private const val SAMPLE_RATE_D = SAMPLE_RATE.toDouble()
    private const val ORT_VERSION = "1.24.3"
  }
}
