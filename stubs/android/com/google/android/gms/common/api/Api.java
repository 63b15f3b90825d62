// Stand-in for Google Play services' Api: the real library needs Google's services app, which
// can't be had here. Names an API added to a GoogleApiClient (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
