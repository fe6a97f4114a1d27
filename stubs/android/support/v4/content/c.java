// Stand-in for the Android support library's local broadcast manager (obfuscated name); the app
// only declares a field of this type.
package android.support.v4.content;

public class c {
}
