// Stand-in for Google Play services (play-services-base/location), which no registry reachable here serves.
// There are no Play services on this host: the API reports SERVICE_MISSING and never connects.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
