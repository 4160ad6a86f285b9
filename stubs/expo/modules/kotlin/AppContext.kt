// Stand-in for expo-modules-core's AppContext: what a module reads of the app it runs in.
package expo.modules.kotlin

import android.content.Context
import java.io.File

class AppContext(val reactContext: Context?) {
  val cacheDirectory: File
    get() = reactContext!!.cacheDir
}
