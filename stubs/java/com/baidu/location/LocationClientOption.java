package com.baidu.location;

/**
 * Stand-in for the second location SDK's client options (not served by any registry), written from
 * its one caller (TrailUtils.locateByBaidu), under the names it calls. The stand-in client
 * (com.baidu.location.g) reads only the mode: Hight_Accuracy locates with GPS and network, the
 * others with one of them. The coordinate type and the seven flags are kept and not read: the
 * one-letter names do not tell which flag is which, and the stand-in answers one fix with its
 * coordinates, as the caller uses it.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coordinateType;
    final boolean[] flags = new boolean[7];

    public void a(LocationMode mode) {
        this.mode = mode;
    }

    public void a(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void a(boolean flag) {
        flags[0] = flag;
    }

    public void b(boolean flag) {
        flags[1] = flag;
    }

    public void c(boolean flag) {
        flags[2] = flag;
    }

    public void d(boolean flag) {
        flags[3] = flag;
    }

    public void e(boolean flag) {
        flags[4] = flag;
    }

    public void f(boolean flag) {
        flags[5] = flag;
    }

    public void g(boolean flag) {
        flags[6] = flag;
    }
}
