// Stand-in for the Android support library's Fragment, on the framework's.
package android.support.v4.app;

/**
 * Unlike the library's Fragment, this one is a framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
