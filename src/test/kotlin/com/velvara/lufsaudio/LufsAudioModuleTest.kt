package com.velvara.lufsaudio

import com.ralvirio.android.host
import com.ralvirio.android.pcm16
import com.ralvirio.android.tone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LufsAudioModuleTest {
  private val host = host(LufsAudioModule::class.java)

  private fun gain(pcm: ByteArray, target: Double = -16.0, channels: Int = 1) =
    host.call("LufsAudio", "computeLUFSGain", pcm, 48000, target, channels) as Double

  @Test
  fun `gain brings a 1 kHz tone to the target loudness`() {
    // A 1 kHz sine at -20 dBFS reads about -23 LUFS, so -16 needs about +7 dB (2.24); this
    // K-weighting reads 1 kHz a quarter dB low.
    val gain = gain(pcm16(tone(1000.0, 0.1, 48000, 2.0)))
    assertEquals(2.24, gain, 0.1)
    // The tone with that gain applied is at the target.
    assertEquals(1.0, gain(pcm16(tone(1000.0, 0.1 * gain, 48000, 2.0))), 0.005)
  }

  @Test
  fun `silence, short input, the cap and stereo`() {
    assertEquals(1.0, gain(ByteArray(48000 * 2)), 0.0)
    assertEquals(1.0, gain(pcm16(tone(1000.0, 0.1, 48000, 0.3))), 0.0)
    assertEquals(20.0, gain(pcm16(tone(1000.0, 0.001, 48000, 2.0))), 0.0)
    // Identical channels add their energy: 3 dB louder than mono, so less gain.
    val mono = gain(pcm16(tone(1000.0, 0.1, 48000, 2.0)))
    val stereo = gain(pcm16(tone(1000.0, 0.1, 48000, 2.0), channels = 2), channels = 2)
    assertEquals(mono / 1.413, stereo, 0.01)
  }
}
