/*
 * Starts a LawServer on the fixed port 8089 for a test, or, for a test that needs the server down,
 * holds that port with a socket that answers nothing. Both paths first take a machine-wide file
 * lock in the temp directory; it is never released here, so it lasts for the rest of the JVM and
 * other test JVMs wait until this one exits. start copies the stubs/lawserver/data tree into a
 * folder from newDataCopy and serves the copy, so a test's edits never reach the source data.
 */
package lawserver;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Starts the stand-in law-data server for a test: on the port that mirrors.json and the API base
 * URL name, over a fresh copy of its data folder that the test may change.
 */
public final class TestLawServer {
    public static final int PORT = 8089;

    /** Held by this test JVM from its first server on, so that test runs of other builds wait. */
    private static FileChannel machineLock;

    private TestLawServer() {
    }

    /**
     * Copies the data folder into dataCopy and serves that. Another build on this machine may hold
     * the port a while, so binding is retried for up to two minutes.
     */
    public static LawServer start(File dataCopy) throws Exception {
        // The lock comes before the copy and the bind, so a second test JVM blocks here and never
        // races this one for the port.
        lockPort();
        copy(new File("stubs/lawserver/data"), dataCopy);
        for (int attempt = 0; ; attempt++) {
            try {
                return LawServer.start(PORT, dataCopy);
            } catch (BindException e) {
                // Trace: attempts 0 to 239 each fail and sleep 500 ms, which makes about 120
                // seconds in all; the BindException of attempt 240 is rethrown.
                if (attempt >= 240)
                    throw e;
                Thread.sleep(500);
            }
        }
    }

    /**
     * The server down, after stop(): holds the port, so no other build's server takes it, and
     * hangs up on every connection without an answer. Closing the socket frees the port.
     */
    public static ServerSocket down() throws IOException {
        lockPort();
        ServerSocket socket = new ServerSocket();
        // Reuse lets the bind succeed while closed connections of an earlier server on this port
        // are still in TIME_WAIT.
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        // Each accepted connection is closed at once, so a client gets no response. Closing the
        // socket makes accept throw, and the loop then sees isClosed and ends.
        Thread hangUp = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    socket.accept().close();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // Daemon, so a socket left open at the end of the tests does not keep the JVM alive.
        hangUp.setDaemon(true);
        hangUp.start();
        return socket;
    }

    /** Other builds on this machine serve the same port: one test JVM at a time uses it. */
    private static synchronized void lockPort() throws IOException {
        // The synchronized null check opens the lock file only once per JVM, because a second
        // lock() on the same file from the same JVM would throw. lock() blocks until no other
        // process holds the lock.
        if (machineLock == null) {
            machineLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "lawserver-" + PORT + ".lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            machineLock.lock();
        }
    }

    public static File newDataCopy() throws IOException {
        return Files.createTempDirectory("lawdata").toFile();
    }

    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        // listFiles gives null when from is not a readable directory. Because the path is
        // relative, this happens when the working directory is not the project root.
        if (files == null)
            throw new IOException("No data folder " + from.getAbsolutePath());
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                copy(file, target);
            } else {
                // Files.copy without REPLACE_EXISTING throws if the target already exists, so
                // dataCopy must start empty, as newDataCopy makes it.
                Files.copy(file.toPath(), target.toPath());
            }
        }
    }
}
