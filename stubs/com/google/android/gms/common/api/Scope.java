// Stand-in for Google Play services (com.google.android.gms.common.api): an OAuth scope token for GoogleApiClient.Builder.
package com.google.android.gms.common.api;

public final class Scope
{
}
