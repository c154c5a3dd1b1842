/*
 * Stand-in for the device vendor's serial-port library (android_serialport_api.SerialPort).
 * A port is a plain file. device(File) is the one rule every device stand-in uses: the path under
 * the folder named by the system property device.root when that is set, else the path as given;
 * require(File) also insists that this is a regular file (so a host's own /dev/ttyS* never counts).
 * getOutputStream() appends to the file. getInputStream() reads the file from its start, skipping
 * what this port wrote itself (a serial line does not echo); at its end a read waits and retries,
 * so a reader thread sees what a run appends later, until the stream or the port is closed, when
 * read gives -1. Baud rate and flags are ignored.
 */
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayDeque;

public class SerialPort {
    private final FileChannel in;
    private final FileOutputStream out;
    /** The file ranges {start, end} this port wrote and the reader has not passed yet. */
    private final ArrayDeque<long[]> own = new ArrayDeque<long[]>();
    private long position;
    private volatile boolean closed;

    private final InputStream input = new InputStream() {
        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) return 0;
            while (!closed) {
                int n = next(b, off, len);
                if (n > 0) return n;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("read interrupted");
                }
            }
            return -1;
        }

        @Override
        public void close() throws IOException {
            closed = true;
            in.close();
        }
    };

    private final OutputStream output = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            synchronized (own) {
                long start = out.getChannel().size();
                out.write(b, off, len);
                own.add(new long[] {start, start + len});
            }
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    };

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        File file = require(device);
        in = new FileInputStream(file).getChannel();
        out = new FileOutputStream(file, true);
    }

    /** The file that stands in for a device path (see the header). */
    public static File device(File path) {
        String root = System.getProperty("device.root");
        return root == null || root.isEmpty() ? path : new File(root, path.getPath());
    }

    /** device(path) when it is a regular file; IOException otherwise, as without the device. */
    public static File require(File path) throws IOException {
        File file = device(path);
        if (!file.isFile()) throw new IOException("no device " + file);
        return file;
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void close() {
        closed = true;
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads what is there at the reader's position, past this port's own writes; -1 or 0 when none. */
    private int next(byte[] b, int off, int len) throws IOException {
        synchronized (own) {
            for (long[] r = own.peek(); r != null && r[0] <= position; own.poll(), r = own.peek()) {
                position = Math.max(position, r[1]);
            }
            long[] r = own.peek();
            if (r != null) len = (int) Math.min(len, r[0] - position);
            int n = in.read(ByteBuffer.wrap(b, off, len), position);
            if (n > 0) position += n;
            return n;
        }
    }
}
