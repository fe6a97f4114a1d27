// Stand-in for the Android support library's LocalBroadcastManager; the app only declares a field
// of this type.
package android.support.v4.content;

public class LocalBroadcastManager {
}
