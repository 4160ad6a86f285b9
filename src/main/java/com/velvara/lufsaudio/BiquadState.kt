/*
 * Holds one channel's previous inputs and outputs for two cascaded biquad stages.
 */
package com.velvara.lufsaudio

internal class BiquadState {
  var s1x1 = 0.0
  var s1x2 = 0.0
  var s1y1 = 0.0
  var s1y2 = 0.0
  var s2x1 = 0.0
  var s2x2 = 0.0
  var s2y1 = 0.0
  var s2y2 = 0.0
}
