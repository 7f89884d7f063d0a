// Stand-in for the Baidu location SDK (com.baidu.location), which no registry reachable here serves. A plain
// stand-in: the client keeps its listeners and options, and without the Baidu service it delivers no fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
