/*
 * Checks OnnxModelRuntime's encrypted model loading, session disposal, file hashing and backup
 * exclusion through the host. container writes the bundled model as a four-byte magic, a random
 * 16-byte IV and the AES-CTR ciphertext under a random 32-byte key. open hands that path and the
 * Base64 key to createSessionFromEncrypted. sessions reads the module's private sessions map by
 * reflection. leftovers lists the cache files prefixed bvm-, which must be gone after both
 * successful and failed opens.
 */
package com.velvara.onnxmodelruntime

import ai.onnxruntime.OrtSession
import com.ralvirio.android.await
import com.ralvirio.android.host
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnnxModelRuntimeModuleTest {
  /**
   * Containers and hashed files live here and are deleted after each test.
   */
  @get:Rule val folder = TemporaryFolder()
  private val app = RuntimeEnvironment.getApplication()
  private val host = host(OnnxModelRuntimeModule::class.java)
  /**
   * JUnit makes a new instance per test, so each test encrypts under its own key.
   */
  private val key = Random.nextBytes(32)
  private val model = app.assets.open("silero_vad.onnx").use { it.readBytes() }

  private fun container(plain: ByteArray, magic: String = "BVM1"): String {
    val iv = Random.nextBytes(16)
    // CTR mode without padding makes the ciphertext exactly as long as the model.
    val cipher = Cipher.getInstance("AES/CTR/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
    return folder.newFile().apply { writeBytes(magic.toByteArray() + iv + cipher.doFinal(plain)) }.path
  }

  private fun open(path: String, key: ByteArray = this.key) =
    host.call("OnnxModelRuntime", "createSessionFromEncrypted", path, Base64.getEncoder().encodeToString(key)).await()

  private fun leftovers() = app.cacheDir.listFiles()!!.filter { it.name.startsWith("bvm-") }

  /**
   * Reflection ties these tests to a private field named sessions holding handle-to-session
   * entries; renaming it breaks them.
   */
  @Suppress("UNCHECKED_CAST")
  private fun sessions() = OnnxModelRuntimeModule::class.java.getDeclaredField("sessions")
    .apply { isAccessible = true }.get(host.module("OnnxModelRuntime")) as Map<Int, OrtSession>

  @Test
  fun `an encrypted model opens a session with a new handle and leaves no plaintext`() {
    val path = container(model)
    // Handles start at 1 per module instance and the same file opened twice gets a fresh one each
    // time.
    assertEquals(1, open(path))
    assertEquals(2, open(path))
    assertTrue(sessions().getValue(1).inputNames.contains("input"))
    assertEquals(emptyList<File>(), leftovers())
  }

  @Test
  fun `a short key, a missing magic and a wrong key reject without leftovers`() {
    // The short key and the wrong magic must fail as IllegalArgumentException. A wrong 32-byte key
    // still decrypts, only to bytes that are not a model, so any exception type is accepted there.
    assertThrows(IllegalArgumentException::class.java) { open(container(model), Random.nextBytes(16)) }
    assertThrows(IllegalArgumentException::class.java) { open(container(model, magic = "ONNX")) }
    assertThrows(Exception::class.java) { open(container(model), Random.nextBytes(32)) }
    assertEquals(emptyList<File>(), leftovers())
    assertTrue(sessions().isEmpty())
  }

  @Test
  fun `disposeSession closes one session, OnDestroy the rest`() {
    val path = container(model)
    open(path)
    open(path)
    // Destructuring takes the map's values in iteration order, so first is taken as handle 1's
    // session.
    val (first, second) = sessions().values.toList()
    assertNull(host.call("OnnxModelRuntime", "disposeSession", 1).await())
    // A closed OrtSession throws IllegalStateException on inputInfo, which is how closing is
    // observed.
    assertThrows(IllegalStateException::class.java) { first.inputInfo }
    assertEquals(setOf(2), sessions().keys)
    // Disposing a handle that was never issued must still resolve, since await would rethrow a
    // rejection.
    host.call("OnnxModelRuntime", "disposeSession", 7).await()
    host.destroy()
    assertThrows(IllegalStateException::class.java) { second.inputInfo }
    assertTrue(sessions().isEmpty())
  }

  @Test
  fun `sha256File hashes a file of several read buffers`() {
    // 2 MiB plus 123 bytes needs several reads and ends on a partial buffer.
    val bytes = Random.nextBytes(2 * 1024 * 1024 + 123)
    val file = folder.newFile().apply { writeBytes(bytes) }
    val expected = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
    assertEquals(expected, host.call("OnnxModelRuntime", "sha256File", file.path).await())
  }

  @Test
  fun `setExcludedFromBackup resolves`() {
    // The function's Unit result reaches JavaScript as null.
    assertNull(host.call("OnnxModelRuntime", "setExcludedFromBackup", folder.root.path).await())
  }
}
