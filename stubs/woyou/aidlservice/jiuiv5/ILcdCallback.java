// Stand-in for the AIDL callback of the built-in customer display service (woyou.aidlservice.jiuiv5),
// a system service of the device that no library serves.
package woyou.aidlservice.jiuiv5;

public interface ILcdCallback {
    /** Told whether the display showed what it was sent. */
    void onRunResult(boolean show);
}
