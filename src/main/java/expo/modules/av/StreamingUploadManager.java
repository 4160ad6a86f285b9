package expo.modules.av;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import expo.modules.core.Promise;
import expo.modules.core.arguments.ReadableArguments;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

/**
 * Thread-safe owner of the live microphone-to-multipart streaming upload.
 *
 * Three threads collaborate for the lifetime of one streaming upload session:
 * <ul>
 *   <li><b>Session thread</b> — the thread calling {@code start}/{@code stop}/{@code cancel}/
 *       {@code shutdown}. Acquires the instance monitor, so the public mutators
 *       serialize against each other.</li>
 *   <li><b>OkHttp body writer</b> — the thread OkHttp invokes {@code RequestBody.writeTo}
 *       on, which drains {@code pcmQueue} into a chunked multipart body.</li>
 *   <li><b>Capture thread</b> — {@code EXAVStreamingUploadCapture}. Owns the {@link AudioRecord}
 *       and produces PCM chunks into {@code pcmQueue}.</li>
 * </ul>
 *
 * Synchronization model: a single {@linkplain StreamingUploadManager instance monitor}
 * protects all mutable session fields. The monitor lock is held only for short critical
 * sections (state cleanup, promise completion); blocking I/O — {@code AudioRecord.read},
 * {@link OutputStream#write}, {@link BufferedSink#flush}, {@link LinkedBlockingQueue#take},
 * and OkHttp dispatcher I/O — happens outside the monitor so a stuck upload cannot block
 * a concurrent {@code stopStreamingUpload} or {@code cancelStreamingUpload} from taking
 * the lock to cancel the call.
 */
public class StreamingUploadManager {
  private static final String TAG = "StreamingUpload";

  /**
   * Compared by reference, never by contents, so it cannot collide with a captured chunk. Capture
   * always allocates a fresh array, even a zero-length one.
   */
  private static final byte[] STOP_SENTINEL = new byte[0];
  /**
   * 16 MiB is 16,777,216 bytes. At 16 kHz 16-bit mono (32,000 bytes/s) that is roughly 524 s of
   * audio waiting for the network.
   */
  private static final long MAX_PENDING_QUEUE_BYTES = 16L * 1024 * 1024;
  private static final long RESPONSE_TIMEOUT_SECONDS = 30;
  private static final int READ_CHUNK_MILLIS = 50;
  // Rates tried in order when the requested rate cannot be initialized.
  private static final int[] FALLBACK_SAMPLE_RATES = {16000, 44100, 48000};

  /**
   * Retries and redirects stay off because the body can only be written once: writeTo drains the
   * queue, so a second attempt would resend the preamble and then wait on an empty queue.
   */
  private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
      .connectTimeout(15, TimeUnit.SECONDS)
      // writeTimeout applies to the streaming multipart body too — OkHttp aborts a write whose
      // body stalls this long.
      .writeTimeout(30, TimeUnit.SECONDS)
      .readTimeout(120, TimeUnit.SECONDS)
      .retryOnConnectionFailure(false)
      .followRedirects(false)
      .followSslRedirects(false)
      .build();

  // Single-thread scheduler that fires a deadline-based timeout for stop() when the upload
  // response never arrives. Per-stop() call; each scheduled task is idempotent against the
  // session generation, so a stale task from a completed upload is a no-op.
  private ScheduledExecutorService timeoutScheduler = Executors.newSingleThreadScheduledExecutor();

  private LinkedBlockingQueue<byte[]> pcmQueue;
  private Call uploadCall;
  private Promise stopPromise;
  private final AtomicLong pendingQueueBytes = new AtomicLong(0);

  // Bumped on every startStreamingUpload. The capture thread captures its owning generation at
  // startup and exits as soon as that stops matching, and the per-stop() timeout task uses the
  // same value to drop stale fires.
  private volatile long generation = 0;

  // Set by start/stop/cancel/shutdown while holding the monitor; read by the capture thread
  // outside the monitor. volatile guarantees the read sees a write that happened in another
  // thread without having to reacquire the monitor on every iteration.
  private volatile boolean capturing = false;

  private boolean responseCompleted = false;
  private int responseStatus = 0;
  private String responseBody = null;
  private Bundle responseHeaders = null;
  private Exception responseError = null;

  public synchronized void startStreamingUpload(ReadableArguments args, Promise promise) {
    // shutdown() calls shutdownNow() on the scheduler, so a start after shutdown needs a fresh one
    // before stop can schedule its timeout.
    if (timeoutScheduler.isShutdown()) {
      timeoutScheduler = Executors.newSingleThreadScheduledExecutor();
    }

    // A non-null uploadCall marks a session as active. Only resetStreamingState clears it.
    if (uploadCall != null) {
      promise.reject(
          "E_AUDIO_STREAMING_UPLOAD_ALREADY_ACTIVE",
          "A streaming upload is already in progress. Call stopStreamingUpload first.");
      return;
    }

    String url = args.getString("url");
    String tee = args.getString("teeFilePath");
    // The cast truncates toward zero, so 16000.9 becomes 16000.
    int preferredRate = (int) args.getDouble("sampleRate");
    if (url == null || url.isEmpty() || preferredRate <= 0) {
      promise.reject("E_AUDIO_STREAMING_UPLOAD", "startStreamingUpload requires a valid url and sampleRate.");
      return;
    }

    // Claim a new generation so any capture thread or timeout task of an earlier session
    // stops matching.
    ++generation;
    int negotiatedRate = preferredRate;
    AudioRecord microphone = createAudioRecord(preferredRate);
    if (microphone == null) {
      // Try the fallback rates, skipping the preferred rate that just failed.
      for (int candidate : FALLBACK_SAMPLE_RATES) {
        if (candidate == preferredRate) {
          continue;
        }
        microphone = createAudioRecord(candidate);
        if (microphone != null) {
          negotiatedRate = candidate;
          break;
        }
      }
    }
    if (microphone == null) {
      promise.reject("E_AUDIO_STREAMING_UPLOAD", "Failed to initialize AudioRecord for the streaming upload.");
      return;
    }

    OutputStream teeStream = null;
    if (tee != null && !tee.isEmpty()) {
      try {
        // Opening truncates any existing file at this path.
        teeStream = new FileOutputStream(tee);
      } catch (IOException e) {
        // Until startCaptureThread runs, every failure path here must release the AudioRecord
        // itself.
        microphone.release();
        promise.reject("E_AUDIO_STREAMING_UPLOAD", "Failed to open tee file: " + e.getMessage(), e);
        return;
      }
    }

    try {
      microphone.startRecording();
    } catch (IllegalStateException e) {
      microphone.release();
      closeQuietly(teeStream);
      promise.reject("E_AUDIO_STREAMING_UPLOAD", "AudioRecord failed to start recording (microphone unavailable?).", e);
      return;
    }

    // startRecording can return without throwing yet leave the recorder stopped, so the state is
    // checked as well.
    if (microphone.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
      microphone.release();
      closeQuietly(teeStream);
      promise.reject("E_AUDIO_STREAMING_UPLOAD", "AudioRecord failed to start recording (microphone unavailable?).");
      return;
    }

    String boundary = UUID.randomUUID().toString();
    final byte[] preamble = buildMultipartPreamble(args.getMap("formFields"), negotiatedRate, boundary);
    // The leading CRLF ends the PCM file part before the final delimiter.
    final byte[] closingBoundary = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    RequestBody body = new RequestBody() {
      @Override
      public MediaType contentType() {
        return MediaType.parse("multipart/form-data; boundary=" + boundary);
      }

      @Override
      public long contentLength() {
        return -1; // streaming body — OkHttp uses chunked transfer encoding
      }

      @Override
      public void writeTo(BufferedSink sink) throws IOException {
        sink.write(preamble);
        sink.flush();
        try {
          while (true) {
            byte[] chunk = queue.take();
            if (chunk == STOP_SENTINEL) {
              break;
            }
            // Decremented as soon as the chunk leaves the queue, so the counter measures only
            // bytes still waiting in the queue.
            pendingQueueBytes.addAndGet(-chunk.length);
            sink.write(chunk);
            sink.flush();
          }
        } catch (InterruptedException e) {
          // Restore the interrupt flag before translating so callers that honour it
          // see the interruption state.
          Thread.currentThread().interrupt();
          // Surface as IOException so OkHttp converts it into the response callback failure.
          throw new IOException("Streaming upload body interrupted.", e);
        }
        // Reached only via the sentinel. A normal stop therefore ends the body with a well-formed
        // closing boundary.
        sink.write(closingBoundary);
        sink.flush();
      }
    };

    Request.Builder request;
    try {
      request = new Request.Builder().url(url).post(body);
      String auth = args.getString("authorization");
      if (auth != null && !auth.isEmpty()) {
        request.header("Authorization", auth);
      }
    } catch (IllegalArgumentException e) {
      // A malformed url or authorization value: recording has started, so the AudioRecord and the
      // tee file are released here.
      microphone.release();
      closeQuietly(teeStream);
      promise.reject("E_AUDIO_STREAMING_UPLOAD", "Invalid url or authorization: " + e.getMessage(), e);
      return;
    }
    if (args.containsKey("clientSentAtMs")) {
      request.header("x-client-sent-at-ms", String.valueOf((long) args.getDouble("clientSentAtMs")));
    }

    Call call = HTTP_CLIENT.newCall(request.build());
    // These fields are set before enqueue. The callbacks synchronize on this monitor, which start
    // still holds, so they always see uploadCall equal to their call.
    this.pcmQueue = queue;
    uploadCall = call;
    stopPromise = null;
    responseCompleted = false;
    responseStatus = 0;
    responseBody = null;
    responseHeaders = null;
    responseError = null;

    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call failedCall, IOException e) {
        handleUploadCompletion(failedCall, 0, null, null, e);
      }

      @Override
      public void onResponse(Call completedCall, Response response) {
        int status = response.code();
        Bundle headers = new Bundle();
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
          // Repeated header names are joined with ", ". For example, two values "a" and "b" become
          // "a, b".
          String name = responseHeaders.name(i).toLowerCase();
          String value = responseHeaders.value(i);
          if (headers.containsKey(name)) {
            headers.putString(name, headers.getString(name) + ", " + value);
          } else {
            headers.putString(name, value);
          }
        }

        String responseText = null;
        IOException responseException = null;
        try {
          ResponseBody responseBodyObject = response.body();
          // A missing body is reported as an empty string, never null.
          responseText = responseBodyObject != null ? responseBodyObject.string() : "";
        } catch (IOException e) {
          // ResponseBody.string() can throw on a dropped socket mid-body; the stop promise
          // is then rejected with this exception.
          responseException = e;
        }

        handleUploadCompletion(completedCall, status, headers, responseText, responseException);
      }
    });

    // Reset the backpressure counter to zero for the new session.
    pendingQueueBytes.set(0);

    startCaptureThread(microphone, teeStream, tee, queue, negotiatedRate, call);

    Bundle data = new Bundle();
    data.putInt("sampleRate", negotiatedRate);
    // This may differ from the requested rate when a fallback rate was used.
    promise.resolve(data);
  }

  public synchronized void stopStreamingUpload(Promise promise) {
    if (uploadCall == null) {
      promise.reject("E_AUDIO_STREAMING_UPLOAD_NOT_ACTIVE", "Streaming upload is not active. Call startStreamingUpload first.");
      return;
    }

    if (stopPromise != null) {
      promise.reject("E_AUDIO_STREAMING_UPLOAD_STOPPING", "A streaming upload stop is already pending.");
      return;
    }

    // Stop capturing; the capture thread exits its loop and pushes the STOP_SENTINEL.
    capturing = false;
    // stopPromise is assigned before the fast-path check so that settleStreamingStop can take and
    // clear it.
    stopPromise = promise;

    // Fast path: the upload response already landed while this stop() was racing in, so
    // settle the promise immediately rather than waiting for a completion callback that
    // has already fired and will not fire again.
    if (responseCompleted) {
      settleStreamingStop();
      return;
    }

    // Deadline-based timeout for the queued callback. Idempotent against generation so a
    // stale task from a previously completed upload cannot resolve a new stopPromise, and
    // against stopPromise so a task that fires concurrently with handleUploadCompletion
    // cannot reject after the callback has already resolved the promise.
    final long currentGen = generation;
    // After 30 s without a response the call is cancelled and stop rejects with
    // E_AUDIO_STREAMING_UPLOAD_TIMEOUT.
    timeoutScheduler.schedule(() -> {
      synchronized (StreamingUploadManager.this) {
        if (this.generation == currentGen && stopPromise != null) {
          Promise localPromise = stopPromise;
          stopPromise = null;
          Call localUploadCall = uploadCall;
          if (localUploadCall != null) {
            localUploadCall.cancel();
          }
          resetStreamingState();
          localPromise.reject(
              "E_AUDIO_STREAMING_UPLOAD_TIMEOUT",
              "Timed out waiting for the streaming upload response.");
        }
      }
    }, RESPONSE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
  }

  /**
   * Runs on the OkHttp dispatcher thread after {@link #uploadCall} completes or fails.
   * Settles {@link #stopPromise} inline when the caller of {@code stopStreamingUpload}
   * is already waiting; otherwise parks the result for it to collect directly.
   *
   * Held under the instance monitor so a concurrent {@code startStreamingUpload} on the
   * JS thread sees a quiescent manager before reusing the promise and upload slot.
   *
   * Stale callbacks (where {@code call} no longer matches {@code uploadCall}) are ignored
   * because a newer session has already been started.
   */
  private synchronized void handleUploadCompletion(
      Call call,
      int status,
      Bundle headers,
      String body,
      Exception error) {
    // Identity comparison. Callbacks from a call that has since been replaced or cleared are
    // dropped.
    if (call != uploadCall) {
      return;
    }
    responseStatus = status;
    responseHeaders = headers;
    responseBody = body;
    responseError = error;
    responseCompleted = true;
    settleStreamingStop();
  }

  /**
   * Settles a pending {@link #stopPromise} from the stored upload outcome. Must be called
   * holding the monitor; does nothing unless {@link #responseCompleted} is true and
   * {@link #stopPromise} is non-null.
   */
  private void settleStreamingStop() {
    // Both halves must be present: a stop caller waiting and an outcome recorded. Whichever
    // arrives second settles.
    if (stopPromise == null || !responseCompleted) {
      return;
    }
    Promise pending = stopPromise;
    stopPromise = null;
    // The outcome is copied into locals because resetStreamingState wipes these fields.
    Exception localError = responseError;
    int localStatus = responseStatus;
    Bundle localHeaders = responseHeaders;
    String localBody = responseBody;
    resetStreamingState();

    if (localError != null) {
      pending.reject("E_AUDIO_STREAMING_UPLOAD_FAILED", "Streaming upload failed: " + localError.getMessage(), localError);
      return;
    }

    Bundle data = new Bundle();
    data.putInt("status", localStatus);
    data.putString("body", localBody != null ? localBody : "");
    data.putBundle("headers", localHeaders != null ? localHeaders : new Bundle());
    pending.resolve(data);
  }

  /**
   * Resets every session-related field to its post-completion/cancellation state. Must be
   * called holding the monitor. Offers a {@link #STOP_SENTINEL} into {@link #pcmQueue}
   * BEFORE nulling it so a {@code RequestBody.writeTo} blocked in {@code queue.take()}
   * unblocks. Safe to call multiple times — the caller guards on {@link #uploadCall}
   * where needed.
   */
  private void resetStreamingState() {
    this.capturing = false;
    LinkedBlockingQueue<byte[]> queue = pcmQueue;
    if (queue != null) {
      // offer on this unbounded queue never blocks, so it is fine to call under the monitor.
      queue.offer(STOP_SENTINEL);
    }
    uploadCall = null;
    pcmQueue = null;
    pendingQueueBytes.set(0);
    responseCompleted = false;
    responseStatus = 0;
    responseBody = null;
    responseHeaders = null;
    responseError = null;
  }

  /**
   * Public cancel. Dispatches through {@link #abortStreamingUpload} so the cancel path
   * cancels the upload call, resets shared state, and settles any pending user promise
   * with {@code E_AUDIO_STREAMING_UPLOAD_CANCELLED}.
   */
  public synchronized void cancelStreamingUpload(Promise promise) {
    // The caller's promise always resolves, even when no session was active. Only a pending stop
    // promise is rejected.
    abortStreamingUpload("E_AUDIO_STREAMING_UPLOAD_CANCELLED", "Streaming upload cancelled.");
    promise.resolve(null);
  }

  /**
   * Host lifecycle teardown. Holds the monitor directly so the cancel + reset +
   * settle sequence runs atomically, then shuts down the timeout scheduler.
   */
  public synchronized void shutdown() {
    abortStreamingUpload("E_AUDIO_STREAMING_UPLOAD", "Host destroyed during streaming upload.");
    timeoutScheduler.shutdownNow();
  }

  /**
   * Tears down the current session and settles any pending {@link #stopPromise} with
   * {@code rejectionCode}. Must be called holding the monitor. {@link #resetStreamingState()}
   * clears the capturing flag and pushes the sentinel that unblocks a writeTo parked in
   * {@code queue.take()}.
   */
  private void abortStreamingUpload(String rejectionCode, String message) {
    // The pending stop promise is taken before the reset so it can still be rejected afterwards.
    Promise pendingStop = stopPromise;
    stopPromise = null;

    Call localUploadCall = uploadCall;
    if (localUploadCall != null) {
      localUploadCall.cancel();
    }
    resetStreamingState();
    if (pendingStop != null) {
      pendingStop.reject(rejectionCode, message);
    }
  }

  // --- Capture thread -----------------------------------------------------------------

  private void startCaptureThread(
      AudioRecord microphone,
      OutputStream teeStream,
      String teeFilePath,
      LinkedBlockingQueue<byte[]> queue,
      int sampleRate,
      Call activeCall) {
    // Set on the session thread before the thread starts, so the loop's first check sees true.
    capturing = true;
    final long gen = generation;
    // 16-bit mono bytes per READ_CHUNK_MILLIS, rounded down to an even count.
    final int bufferBytes = Math.max(2, sampleRate * 2 * READ_CHUNK_MILLIS / 1000) & ~1;
    // Hand-off holder so the capture thread can drop the tee handle on IOException while
    // capture keeps feeding the network upload.
    final OutputStream[] teeHolder = new OutputStream[] { teeStream };

    Thread captureThread = new Thread(
        () -> {
          byte[] buffer = new byte[bufferBytes];
          try {
            // The loop exits on stop, cancel, or when a newer start has bumped the generation.
            while (capturing && generation == gen) {
              int read = microphone.read(buffer, 0, buffer.length);
              // A zero read ends capture and the body still closes normally. A negative read also
              // cancels the HTTP call.
              if (read <= 0) {
                if (read < 0) {
                  Log.w(TAG, "AudioRecord.read returned error " + read + "; cancelling streaming upload");
                  activeCall.cancel();
                }
                break;
              }
              // AudioRecord can occasionally return an odd byte count. The PCM data must be
              // a multiple of two bytes, so drop a stray trailing byte instead of letting it corrupt the stream.
              if ((read & 1) == 1) {
                Log.w(TAG, "AudioRecord.read returned odd byte count " + read + "; dropping trailing byte");
              }
              // For example, 1601 bytes becomes 1600.
              int emitted = read & ~1;

              // A copy is needed because buffer is reused on the next read while the chunk waits
              // in the queue.
              byte[] chunk = new byte[emitted];
              System.arraycopy(buffer, 0, chunk, 0, emitted);

              OutputStream tee = teeHolder[0];
              if (tee != null) {
                try {
                  tee.write(chunk);
                } catch (IOException e) {
                  // A tee failure only drops the tee: its handle is closed and the file is
                  // deleted, while upload continues.
                  Log.w(TAG, "tee write failed; dropping tee file", e);
                  closeQuietly(teeHolder[0]);
                  teeHolder[0] = null;
                  if (teeFilePath != null) {
                    //noinspection ResultOfMethodCallIgnored
                    new File(teeFilePath).delete();
                  }
                }
              }

              long newQueued = pendingQueueBytes.addAndGet(emitted);
              // The chunk that crosses the limit is never queued. Cancelling the call fails the
              // upload through onFailure.
              if (newQueued > MAX_PENDING_QUEUE_BYTES) {
                // The upload is not keeping up; cancel it and stop capturing.
                activeCall.cancel();
                break;
              }
              queue.offer(chunk);
            }
          } finally {
            // Unblock the body writer, release hardware, close tee stream.
            queue.offer(STOP_SENTINEL);
            try {
              // stop throws IllegalStateException if the recorder never reached the recording
              // state. It is ignored so release still runs.
              microphone.stop();
            } catch (IllegalStateException ignored) {
            }
            microphone.release();
            closeQuietly(teeHolder[0]);
          }
        },
        "EXAVStreamingUploadCapture");
    captureThread.start();
  }

  // --- Internal helpers ----------------------------------------------------------------

  /**
   * Creates an {@link AudioRecord} for {@code sampleRate}, or returns {@code null} if the rate is
   * unsupported on this device (or recording is held off by another app). A returned instance is
   * already initialized and ready for {@link AudioRecord#startRecording()}.
   */
  private AudioRecord createAudioRecord(int sampleRate) {
    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    // getMinBufferSize returns a negative error code for parameters the device does not support.
    if (minBufferSize <= 0) {
      return null;
    }
    // The buffer is at least twice the minimum, or sampleRate bytes (half a second of 16-bit
    // mono). At 16 kHz that is 16000 bytes.
    int bufferBytes = Math.max(minBufferSize * 2, sampleRate * 2 / 2);
    try {
      AudioRecord record = new AudioRecord(
          MediaRecorder.AudioSource.MIC,
          sampleRate,
          AudioFormat.CHANNEL_IN_MONO,
          AudioFormat.ENCODING_PCM_16BIT,
          bufferBytes);
      if (record.getState() == AudioRecord.STATE_INITIALIZED) {
        return record;
      }
      record.release();
    } catch (IllegalArgumentException e) {
      // Rate unsupported on this device; caller falls back to another rate.
    }
    return null;
  }

  private byte[] buildMultipartPreamble(Map<?, ?> formFields, int sampleRate, String boundary) {
    StringBuilder builder = new StringBuilder();
    if (formFields != null) {
      for (Map.Entry<?, ?> entry : formFields.entrySet()) {
        String value = stringValue(entry.getValue());
        // Entries with a null key, or a value that is not a string, number or boolean, are
        // skipped.
        if (entry.getKey() == null || value == null) {
          continue;
        }
        appendMultipartField(builder, boundary, entry.getKey().toString(), value);
      }
    }
    // This carries the negotiated rate, which may not be the requested one, and is written after
    // the caller's fields.
    appendMultipartField(builder, boundary, "pcm_sample_rate", String.valueOf(sampleRate));
    // The file part header comes last and is left open. The PCM chunks follow it directly, and
    // writeTo appends the closing boundary.
    builder.append("--").append(boundary).append("\r\n");
    builder.append("Content-Disposition: form-data; name=\"user_audio_file\"; filename=\"stream.pcm\"\r\n");
    builder.append("Content-Type: application/octet-stream\r\n\r\n");
    return builder.toString().getBytes(StandardCharsets.UTF_8);
  }

  private void appendMultipartField(StringBuilder builder, String boundary, String name, String value) {
    builder.append("--").append(boundary).append("\r\n");
    builder.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n");
    builder.append(value).append("\r\n");
  }

  private String stringValue(Object value) {
    if (value instanceof String) {
      return (String) value;
    }
    if (value instanceof Number || value instanceof Boolean) {
      return value.toString();
    }
    return null;
  }

  // Null-safe close that swallows IOException.
  private void closeQuietly(OutputStream stream) {
    if (stream == null) {
      return;
    }
    try {
      stream.close();
    } catch (IOException ignored) {
    }
  }
}
