// Stand-in for Google Play services' ConnectionResult: the real library needs Google's services
// app, which can't be had here. The app only receives it in onConnectionFailed.
package com.google.android.gms.common;

public class ConnectionResult {
}
