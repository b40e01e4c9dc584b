package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Guards a ".lck" file in the given directory with a per-path lock shared between threads
 * of this process and, optionally, with a file lock on it.
 */
public class FileLockGuard {
    /**
     * Entries are only ever added, never removed. Every access must hold the map's monitor,
     * because HashMap is not thread-safe.
     */
    public static final Map<String, Lock> LOCKS = new HashMap<>();
    public FileChannel copyChannel;
    public final File lockFile;
    public final Lock threadLock;
    public final boolean copyLockEnabled;

    public FileLockGuard(String filename, File directory, boolean copyLockEnabled) {
        this.lockFile = new File(directory, filename + ".lck");
        // Keying by absolute path makes every guard on the same file share one lock, whatever
        // relative path was used.
        this.threadLock = lockFor(lockFile.getAbsolutePath());
        this.copyLockEnabled = copyLockEnabled;
    }

    public static Lock lockFor(String absolutePath) {
        synchronized (LOCKS) {
            Lock lock = LOCKS.get(absolutePath);
            if (lock == null) {
                lock = new ReentrantLock();
                LOCKS.put(absolutePath, lock);
            }
            return lock;
        }
    }

    public void acquire() {
        // Taken before the file lock. A JVM cannot hold two overlapping locks on one file, so this
        // lock is what orders threads within the process.
        threadLock.lock();

        if (copyLockEnabled) {
            try {
                // Opening a FileOutputStream creates or truncates the ".lck" file. The lock() call
                // then blocks until no other process holds it.
                copyChannel = new FileOutputStream(lockFile).getChannel();
                // Lock the file itself as well, not only the in-process lock.
                copyChannel.lock();
            } catch (IOException e) {
                throw new IllegalStateException("Unable to grab copy lock.", e);
            }
        }
    }

    public void release() {
        // Closing the channel also releases its file lock.
        if (copyChannel != null) {
            try {
                copyChannel.close();
            } catch (IOException e) {
                // Ignore.
            }
        }

        // Must run on the thread that called acquire(), since ReentrantLock rejects unlock by any
        // other thread.
        threadLock.unlock();
    }
}
