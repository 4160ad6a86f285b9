// Stand-in for expo-modules-core's Promise: the handle an AsyncFunction body settles itself when its
// last parameter is a Promise. ModuleHost completes the JavaScript call's result from it.
package expo.modules.kotlin

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, cause: Throwable?)
}
