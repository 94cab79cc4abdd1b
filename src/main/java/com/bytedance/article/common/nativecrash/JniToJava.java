/*
 * Writes a Java stack trace into a crash file when given a thread name and a file path, then
 * passes the file's leading text to registered listeners. getJavaStack picks which stack to dump.
 * For the name "main" in any letter case it uses the main looper's thread. Otherwise it uses the
 * first live thread whose name matches exactly, and if none matches it falls back to the main
 * thread under a header saying no Java thread was found. Each branch appends the formatted stack
 * with appendToFile, logs it, and then calls notifyCallBacks, which reads the same file back
 * through readCrashFile. The static callback list is shared by all calls and only grows.
 */
package com.bytedance.article.common.nativecrash;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JniToJava {

    /**
     * Private and only added to through registerCallBack; listeners are called in the order they
     * were registered.
     */
    private static final List<CrashCallback> callbacks = new ArrayList<>();

    public static void registerCallBack(CrashCallback callBack) {
        // A null callback or one already present by equals is ignored, so registering the same
        // instance twice still gives one onCrash call per dump.
        if (callBack != null && !callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    /**
     * c++层调用获取java层堆栈
     */
    public static void getJavaStack(String threadName, String filePath) {
        if (TextUtils.isEmpty(threadName) || TextUtils.isEmpty(filePath)) {
            return;
        }
        // Because the match ignores case, "Main" or "MAIN" also take this branch; the main thread
        // is found through the main Looper, not by a name lookup.
        if ("main".equalsIgnoreCase(threadName)) {
            StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("below is native thread corresponding java thread stack:\n");
            for (StackTraceElement stackTraceElement : stackTrace) {
                stringBuilder.append("at  " + stackTraceElement.toString() + "\n");
            }
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                try {
                    appendToFile(file, stringBuilder.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("womendejiamain", stringBuilder.toString());
            }
            notifyCallBacks(filePath);
            return;
        }
        Set<Thread> allThread = Thread.getAllStackTraces().keySet();
        Thread[] threads = allThread.toArray(new Thread[allThread.size()]);
        // The name match is exact and case-sensitive. If several live threads share the name, only
        // the first one met in the set's iteration order is dumped, and the method returns right
        // after it.
        for (Thread thread : threads) {
            if (thread.getName().equals(threadName)) {
                StackTraceElement[] stackTrace = thread.getStackTrace();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("below is native thread corresponding java thread stack:\n");
                for (StackTraceElement stackTraceElement : stackTrace) {
                    stringBuilder.append("at  " + stackTraceElement.toString() + "\n");
                }
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    try {
                        appendToFile(file, stringBuilder.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.e("womendejia", stringBuilder.toString());
                }
                notifyCallBacks(filePath);
                return;
            }
        }
        // This runs only when no live Java thread has the given name. The main thread stack is
        // then written, and this header, like the others, contains "below is", the stop marker
        // readCrashFile looks for.
        StackTraceElement[] mainThreadStackTrace =
                Looper.getMainLooper().getThread().getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("native thread has no java thread below is the main thread stack when native crash:\n");
        for (StackTraceElement stackTraceElement : mainThreadStackTrace) {
            stringBuilder.append("at  " + stackTraceElement.toString() + "\n");
        }
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            try {
                appendToFile(file, stringBuilder.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("womendejiamain", stringBuilder.toString());
        }
        notifyCallBacks(filePath);
    }

    /**
     * Does nothing without listeners or without a path. Otherwise it reads the whole file again
     * and gives every non-null listener the same string, but only when that string is non-empty.
     * An IOException while reading is printed and swallowed, so no listener is called.
     */
    private static void notifyCallBacks(String filePath) {
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        try {
            String result = readCrashFile(file);
            if (!TextUtils.isEmpty(result)) {
                for (CrashCallback callBack : callbacks) {
                    if (callBack != null) {
                        callBack.onCrash(result);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //写到文件中
    private static void appendToFile(File file, String content) throws IOException {
        if (file == null || TextUtils.isEmpty(content)) {
            return;
        }
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write((content + "\n").getBytes());
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Collects lines up to, but not including, the first line containing "below is". Every header
     * getJavaStack writes contains that phrase, so the stack it just appended is not passed on.
     * Lines containing "ttnativecrash" are dropped, and kept lines are joined with no separator
     * because readLine strips line ends: "a", "ttnativecrash x", "b", "below is …" give "ab". A
     * missing file throws IllegalArgumentException.
     */
    private static String readCrashFile(File file) throws IOException, IllegalArgumentException {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("file is not exit");
        }

        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("below is")) {
                    break;
                }
                if (line.contains("ttnativecrash")) {
                    continue;
                }
                sb.append(line);
            }
            return sb.toString();
        } finally {
            bufferedReader.close();
        }
    }

    /**
     * Receives the text readCrashFile extracted, on whichever thread called getJavaStack.
     */
    public interface CrashCallback {

        void onCrash(String crashInfo);
    }
}
