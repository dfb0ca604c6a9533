// Stand-in for the AIDL interface of the built-in printer / customer display service
// (woyou.aidlservice.jiuiv5), a system service of the device that no library serves.
package woyou.aidlservice.jiuiv5;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IWoyouService {

    /** Shows one line of text on the customer display. */
    void sendLCDString(String text, ILcdCallback callback) throws RemoteException;

    /** Shows two lines of text on the customer display. */
    void sendLCDDoubleString(String topText, String bottomText, ILcdCallback callback) throws RemoteException;

    abstract class Stub {
        /** The service behind a bound binder: here a Recorder, as there is no device service. */
        public static IWoyouService asInterface(IBinder binder) {
            // Ignores the binder, unlike AIDL's proxy over it; each call gives a fresh, empty
            // Recorder.
            return binder == null ? null : new Recorder();
        }
    }

    /** Keeps what the display is sent, one entry a call (lines joined with "\n"), for a run or test to read. */
    class Recorder implements IWoyouService {
        public final List<String> shown = new ArrayList<>();

        @Override
        public void sendLCDString(String text, ILcdCallback callback) {
            shown.add(text);
            if (callback != null) callback.onRunResult(true);
        }

        @Override
        public void sendLCDDoubleString(String topText, String bottomText, ILcdCallback callback) {
            shown.add(topText + "\n" + bottomText);
            if (callback != null) callback.onRunResult(true);
        }
    }
}
