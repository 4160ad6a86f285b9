package expo.modules.av

import expo.modules.core.arguments.MapArguments
import expo.modules.core.toCorePromise
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Hands JavaScript's streaming upload calls to one StreamingUploadManager, as expo-av's module does
 * in the app.
 */
class StreamingUploadModule : Module() {
  private val manager = StreamingUploadManager()

  override fun definition() = ModuleDefinition {
    Name("ExponentAV")

    // Ends an active upload and rejects a pending stop.
    OnDestroy { manager.shutdown() }

    AsyncFunction("startStreamingUpload") { options: Map<String, Any?>, promise: Promise ->
      manager.startStreamingUpload(MapArguments(options), promise.toCorePromise())
    }

    AsyncFunction("stopStreamingUpload") { promise: Promise ->
      manager.stopStreamingUpload(promise.toCorePromise())
    }

    AsyncFunction("cancelStreamingUpload") { promise: Promise ->
      manager.cancelStreamingUpload(promise.toCorePromise())
    }
  }
}
