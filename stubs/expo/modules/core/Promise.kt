// Stand-in for expo-modules-core's legacy Promise (expo.modules.core), which StreamingUploadManager
// settles, and the runtime's bridge that hands a module function's Promise on as one.
package expo.modules.core

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, e: Throwable?)

  fun reject(code: String, message: String?) = reject(code, message, null)
}

fun expo.modules.kotlin.Promise.toCorePromise(): Promise {
  val target = this
  return object : Promise {
    override fun resolve(value: Any?) = target.resolve(value)

    override fun reject(code: String, message: String?, e: Throwable?) = target.reject(code, message, e)
  }
}
