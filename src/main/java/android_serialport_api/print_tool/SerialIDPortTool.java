/*
 * Routes the print tool's output to the printer reached through SerialPrinter. openPort opens that
 * printer on /dev/ttyS1 at 115200 baud with a main-looper Handler, then sets mOutputStream to a
 * stream whose writes and close are forwarded to it, so code that writes to mOutputStream reaches
 * this printer.
 */
package android_serialport_api.print_tool;

import android.os.Handler;
import android.os.Looper;

import com.hdx.lib.printer.SerialPrinter;
import com.hdx.lib.serial.SerialParam;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 身份证POS（老安卓主板）：打印机是DevicTool.isIdPosPrint探测的SerialPrinter（/dev/ttyS1），
 * 小票与新POS相同。
 */
public class SerialIDPortTool extends SerialNewPortTool {

	/**
	 * The ticket's bytes go to the SerialPrinter; it reports no status, so no reader starts.
	 */
	@Override
	protected void openPort() throws IOException {
		final SerialPrinter printer = SerialPrinter.GetSerialPrinter();
		printer.OpenPrinter(new SerialParam(115200, "/dev/ttyS1", 0), new Handler(Looper.getMainLooper()), null);
		mOutputStream = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				printer.WriteData(new byte[] { (byte) b });
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Sends just the off..off+len slice, so a caller may pass a larger, reused buffer.
				printer.WriteData(Arrays.copyOfRange(b, off, off + len));
			}

			@Override
			public void close() {
				printer.ClosePrinter();
			}
		};
	}
}
