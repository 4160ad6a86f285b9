package com.ralvirio.android

import com.velvara.lufsaudio.LufsAudioModule
import com.velvara.onnxmodelruntime.OnnxModelRuntimeModule
import com.velvara.silerovad.SileroVadModule
import com.velvara.thermalstate.ThermalStateModule
import expo.modules.av.StreamingUploadModule
import expo.modules.kotlin.PromiseRejection
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start: loads every module through the stand-in host on the Robolectric application, calls
 * one function of each as JavaScript would, prints what comes back, and tears the modules down.
 * Run with `mvn -q test -Dtest=HostExample`; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
  @Test
  fun run() {
    val host = host(
      LufsAudioModule::class.java,
      OnnxModelRuntimeModule::class.java,
      SileroVadModule::class.java,
      ThermalStateModule::class.java,
      StreamingUploadModule::class.java,
    )
    val tone = tone(1000.0, 0.1, 16000, 1.0)
    println("LufsAudio.computeLUFSGain(1 kHz at -20 dBFS, 16000, -16, 1) = " +
      host.call("LufsAudio", "computeLUFSGain", pcm16(tone), 16000, -16, 1))
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "example.bin").apply { writeText("hello") }
    println("OnnxModelRuntime.sha256File(\"hello\") = " + host.call("OnnxModelRuntime", "sha256File", file.path).await())
    println("SileroVad.analyzePcm(1 s of 1 kHz tone, 16000) = " + host.call("SileroVad", "analyzePcm", float32(tone), 16000).await())
    println("ThermalState.getThermalState() = " + host.call("ThermalState", "getThermalState"))
    val stop = try {
      host.call("ExponentAV", "stopStreamingUpload").await()
    } catch (rejection: PromiseRejection) {
      "rejected with ${rejection.code}"
    }
    println("ExponentAV.stopStreamingUpload() with no upload: $stop")
    host.destroy()
  }
}
