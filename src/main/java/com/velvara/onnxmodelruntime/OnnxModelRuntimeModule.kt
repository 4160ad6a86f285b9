/*
 * Decrypts AES-CTR encrypted model containers into a temporary cache file, loads each as an ONNX
 * Runtime session, and returns an integer handle for it to the Expo JavaScript side. One lazily
 * created environment, the handle-to-session map and the handle counter are shared under a single
 * lock. A session stays open until disposeSession or module destruction closes it. The decrypted
 * file is deleted once the session is built or its creation fails. A file's SHA-256 can also be
 * computed as lowercase hex.
 */
package com.velvara.onnxmodelruntime

import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.util.Base64
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Leading bytes of every valid `.bvm` file.
 */
internal val BVM_MAGIC: ByteArray = "BVM1".toByteArray(Charsets.US_ASCII)

/**
 * Total header length in bytes.
 */
private const val BVM_HEADER_LENGTH = 20

/**
 * Chunk size for streaming decryption (4 MB).
 */
private const val DECRYPT_CHUNK_BYTES = 4_194_304

class OnnxModelRuntimeModule : Module() {
  private var ortEnv: OrtEnvironment? = null
  private val sessions = mutableMapOf<Int, OrtSession>()
  /**
   * Handles start at 1 and only increase, so a disposed handle is never reused.
   */
  private var nextHandle = 1
  private val lock = Any()

  override fun definition() = ModuleDefinition {
    Name("OnnxModelRuntime")

    OnDestroy {
      // Sessions are detached under the lock but closed outside it, and close failures are
      // swallowed so every session still gets a close attempt.
      val detached = synchronized(lock) {
        val copy = sessions.values.toList()
        sessions.clear()
        copy
      }
      for (s in detached) {
        runCatching { s.close() }
      }
    }

    AsyncFunction("createSessionFromEncrypted") { path: String, keyBase64: String ->
      val key = Base64.decode(keyBase64, Base64.DEFAULT)
      // A key of any other length fails here with IllegalArgumentException, before the file is
      // opened.
      require(key.size == 32) { "Expected a base64 AES-256 key (32 bytes)" }
      val src = File(path)
      val tempFile = decryptToTemporaryFile(src, key)
      // The plaintext file is deleted whether or not the session is created.
      try {
        makeSession(tempFile.absolutePath)
      } finally {
        tempFile.delete()
      }
    }

    AsyncFunction("disposeSession") { handle: Int ->
      synchronized(lock) { sessions.remove(handle) }?.let { runCatching { it.close() } }
      Unit
    }

    AsyncFunction("sha256File") { path: String ->
      val md = MessageDigest.getInstance("SHA-256")
      FileInputStream(File(path)).use { fis ->
        val buf = ByteArray(1024 * 1024)
        while (true) {
          val n = fis.read(buf)
          // End of stream gives -1; zero is treated the same.
          if (n <= 0) break
          md.update(buf, 0, n)
        }
      }
      // Each byte becomes two lowercase hex digits, so byte -1 gives "ff".
      md.digest().joinToString("") { "%02x".format(it) }
    }

    AsyncFunction("setExcludedFromBackup") { path: String -> }
  }

  private fun makeSession(path: String): Int {
    val env = synchronized(lock) {
      ortEnv ?: OrtEnvironment.getEnvironment().also { ortEnv = it }
    }
    val opts = OrtSession.SessionOptions()
    // Built outside the lock so concurrent loads do not wait on each other; the options are freed
    // once the session is built or fails.
    val sess = opts.use { env.createSession(path, it) }
    synchronized(lock) {
      // The handle is taken under the same lock as the map write, so concurrent loads never get
      // the same handle.
      val h = nextHandle++
      sessions[h] = sess
      return h
    }
  }

  private fun decryptToTemporaryFile(container: File, key: ByteArray): File {
    // A random name keeps concurrent decryptions from sharing an output file.
    val output = File(appContext.cacheDirectory, "bvm-${UUID.randomUUID()}.tmp")
    try {
      DataInputStream(FileInputStream(container)).use { input ->
        // Header: 4-byte magic followed by a 16-byte IV.
        val header = ByteArray(BVM_HEADER_LENGTH)
        // A container shorter than 20 bytes fails here with EOFException.
        input.readFully(header)
        require(header.copyOfRange(0, BVM_MAGIC.size).contentEquals(BVM_MAGIC)) {
          "Model artifact is not a BVM1 container"
        }

        // CTR needs no padding, so output length equals ciphertext length; a 1,000-byte container
        // must yield 980 bytes, which the check below enforces.
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(
          Cipher.DECRYPT_MODE,
          SecretKeySpec(key, "AES"),
          IvParameterSpec(header.copyOfRange(BVM_MAGIC.size, BVM_HEADER_LENGTH)),
        )

        FileOutputStream(output).use { out ->
          val buffer = ByteArray(DECRYPT_CHUNK_BYTES)
          while (true) {
            val read = input.read(buffer)
            if (read <= 0) break
            cipher.update(buffer, 0, read)?.let { out.write(it) }
          }
          cipher.doFinal()?.takeIf { it.isNotEmpty() }?.let { out.write(it) }
        }
      }

      val expectedLength = container.length() - BVM_HEADER_LENGTH
      check(output.length() == expectedLength) {
        "Decrypted ${output.length()} bytes from a ${container.length()}-byte container; expected $expectedLength"
      }
      return output
    } catch (error: Throwable) {
      output.delete()
      throw error
    }
  }
}
