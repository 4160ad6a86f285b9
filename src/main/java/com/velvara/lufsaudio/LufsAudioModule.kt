package com.velvara.lufsaudio

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class LufsAudioModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("LufsAudio")

    // Returns a linear amplitude gain; 1.0 means no measurable loudness.
    Function("computeLUFSGain") { bytes: ByteArray, sampleRate: Double, targetLUFS: Double, numChannels: Int ->
      computeGain(bytes, sampleRate, targetLUFS, numChannels)
    }
  }
}
