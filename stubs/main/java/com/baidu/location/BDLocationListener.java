// Stand-in for the Baidu location SDK (com.baidu.location), which no registry reachable here serves: the
// older listener interface.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
