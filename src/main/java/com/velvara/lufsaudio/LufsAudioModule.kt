/*
 * Computes a linear gain that moves 16-bit little-endian interleaved PCM to a target loudness, and
 * exposes it to JavaScript as an Expo module function. computeGain filters each channel through a
 * shelf biquad and then a high-pass biquad, keeping each channel's history in its own BiquadState,
 * then sums energy over overlapping 400 ms blocks. Blocks pass an absolute gate and then a
 * relative gate, and the mean power of the blocks that remain gives the measured loudness.
 * Degenerate input returns 1.0.
 */
package com.velvara.lufsaudio

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class LufsAudioModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("LufsAudio")

    // Called synchronously from JavaScript and returns the gain directly.
    Function("computeLUFSGain") { bytes: ByteArray, sampleRate: Double, targetLUFS: Double, numChannels: Int ->
      computeGain(bytes, sampleRate, targetLUFS, numChannels)
    }
  }
}

/**
 * The 1e-20 offset keeps silent blocks finite, near -200, so the -70 gate drops them.
 */
private fun meanSqToLufs(ms: Double) = -0.691 + 10.0 * log10(ms + 1e-20)

private fun lufsToMeanSq(lufs: Double) = 10.0.pow((lufs + 0.691) / 10.0)

internal fun computeGain(bytes: ByteArray, sampleRate: Double, targetLUFS: Double, numChannels: Int): Double {
  val totalShorts = bytes.size / 2
  if (totalShorts == 0 || numChannels < 1) return 1.0
  // Leftover shorts that do not fill a whole frame are ignored.
  val totalFrames = totalShorts / numChannels
  if (totalFrames == 0) return 1.0

  // K-weighting stage 1: high-shelf biquad
  val g = 10.0.pow(0.09999609634933368)
  val f0Shelf = 1681.974450955533
  val qShelf = 0.7071752369554196
  val wShelf = 2.0 * PI * f0Shelf / sampleRate
  val alphaShelf = sin(wShelf) / (2.0 * qShelf)
  val cosWShelf = cos(wShelf)
  val twoSqrtGAlphaShelf = 2.0 * sqrt(g) * alphaShelf

  val shelfA0 = (g + 1.0) - (g - 1.0) * cosWShelf + twoSqrtGAlphaShelf
  val shelfA1 = 2.0 * ((g - 1.0) - (g + 1.0) * cosWShelf) / shelfA0
  val shelfB0 = g * ((g + 1.0) + (g - 1.0) * cosWShelf + twoSqrtGAlphaShelf) / shelfA0
  val shelfB1 = -2.0 * g * ((g - 1.0) + (g + 1.0) * cosWShelf) / shelfA0
  val shelfB2 = g * ((g + 1.0) + (g - 1.0) * cosWShelf - twoSqrtGAlphaShelf) / shelfA0
  val shelfA2 = ((g + 1.0) - (g - 1.0) * cosWShelf - twoSqrtGAlphaShelf) / shelfA0

  // K-weighting stage 2: high-pass biquad
  val f0Hp = 38.13547087602444
  val qHp = 0.5003270373238773
  val wHp = 2.0 * PI * f0Hp / sampleRate
  val alphaHp = sin(wHp) / (2.0 * qHp)
  val cosWHp = cos(wHp)

  val hpA0 = 1.0 + alphaHp
  val hpB0 = (1.0 + cosWHp) / 2.0 / hpA0
  val hpB1 = -(1.0 + cosWHp) / hpA0
  val hpA1 = -2.0 * cosWHp / hpA0
  val hpA2 = (1.0 - alphaHp) / hpA0

  // Separate state per channel keeps filter history from mixing across channels.
  val states = Array(numChannels) { BiquadState() }

  // 400 ms blocks with 75% overlap
  val blockSize = (sampleRate * 0.4).toInt()
  // At 48000 Hz this gives 19200-frame blocks that step 4800 frames.
  val stepSize = blockSize / 4

  val filtered = FloatArray(totalShorts)
  val shortBuf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()

  for (frame in 0 until totalFrames) {
    for (ch in 0 until numChannels) {
      val s = states[ch]
      // The interleaved sample is scaled from the 16-bit range to about -1..1.
      val x0 = shortBuf.get(frame * numChannels + ch) / 32768.0

      val t0 = shelfB0 * x0 + shelfB1 * s.s1x1 + shelfB2 * s.s1x2 - shelfA1 * s.s1y1 - shelfA2 * s.s1y2
      s.s1x2 = s.s1x1; s.s1x1 = x0; s.s1y2 = s.s1y1; s.s1y1 = t0

      // The high-pass b2 coefficient equals b0, so hpB0 is reused.
      val t1 = hpB0 * t0 + hpB1 * s.s2x1 + hpB0 * s.s2x2 - hpA1 * s.s2y1 - hpA2 * s.s2y2
      s.s2x2 = s.s2x1; s.s2x1 = t0; s.s2y2 = s.s2y1; s.s2y1 = t1

      filtered[frame * numChannels + ch] = t1.toFloat()
    }
  }

  val blockLoudness = mutableListOf<Double>()
  var b = 0
  while (b + blockSize <= totalFrames) {
    var meanSq = 0.0
    for (frame in b until b + blockSize) {
      for (ch in 0 until numChannels) {
        val v = filtered[frame * numChannels + ch].toDouble()
        meanSq += v * v
      }
    }
    // Dividing by frames only means channel energies add rather than average.
    meanSq /= blockSize.toDouble()
    blockLoudness.add(meanSqToLufs(meanSq))
    b += stepSize
  }

  // Audio shorter than one block gives unity gain.
  if (blockLoudness.isEmpty()) return 1.0

  // Absolute gate at -70 LUFS
  val absGated = blockLoudness.filter { it > -70.0 }
  if (absGated.isEmpty()) return 1.0

  var absGateMeanSq = 0.0
  // Blocks are averaged as power, not in LUFS.
  for (l in absGated) absGateMeanSq += lufsToMeanSq(l)
  absGateMeanSq /= absGated.size.toDouble()

  // Relative gate 10 LU below the absolute-gated loudness
  val relThreshold = meanSqToLufs(absGateMeanSq) - 10.0
  val relGated = absGated.filter { it > relThreshold }
  if (relGated.isEmpty()) return 1.0

  var finalMeanSq = 0.0
  for (l in relGated) finalMeanSq += lufsToMeanSq(l)
  finalMeanSq /= relGated.size.toDouble()

  val measured = meanSqToLufs(finalMeanSq)
  // Amplitude ratio for the dB gap, capped at 20 but not floored: measured -23 with target -14
  // gives 10^(9/20), about 2.82.
  return min(10.0.pow((targetLUFS - measured) / 20.0), 20.0)
}
