package android_serialport_api.print_tool;

import com.tormerix.services.ServiceManager;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SDK厂商的POS：小票与新POS相同，文字交给厂商服务ServiceManager.printText打印。
 */
public class TormerixRebPosPortTool extends SerialNewPortTool {

	@Override
	protected void openPort() {
		final ServiceManager service = ServiceManager.getInstence();
		mOutputStream = new OutputStream() {
			// Single bytes are the serial printer's ESC/GS commands; the service takes text only.
			@Override
			public void write(int b) {
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				service.printText(new String(b, off, len, "cp936"));
			}
		};
	}
}
