// Stand-in server console: java -jar server-1.0.jar <plug-in jar> [stand-in ...], then one line at a time from standard input.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Unlike CraftBukkit's Main, which parses server options and boots a full server, this loads the
 * plug-in given as the first argument and then ticks 20 times a second, taking at most one queued
 * console line per tick; end of input queues stop.
 */
public final class Main {
    private Main() {}

    /** Runs 20 ticks a second on this thread; each tick takes at most one input line, "wait" holds the input back in real time. */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: java [-Dstubs.dir=<folder>] [-Dstubs.plugins=<folder>] -jar server-1.0.jar <plug-in jar or classes folder> [stand-in name or jar ...]");
            System.exit(2);
        }
        String dir = System.getProperty("stubs.dir");
        TestServer s = dir != null ? new TestServer(new File(dir)) : new TestServer();
        for (int i = 1; i < args.length; i++) s.install(args[i]);
        s.load(new File(args[0]), null);
        s.enable();
        System.out.println("Server ready (folder " + s.dir + "); type a line, e.g. 'join alice', or 'help'");

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = r.readLine()) != null; ) input.add(l);
            } catch (IOException ignored) {
                // end of input
            }
            input.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        long resumeTick = 0, next = System.nanoTime();
        while (!s.isStopped()) {
            s.tick();
            String line = s.server.scheduler.getCurrentTick() >= resumeTick ? input.poll() : null;
            if (line != null) {
                System.out.println("> " + line);
                String[] w = line.trim().split("\\s+");
                try {
                    if (w[0].equals("wait")) resumeTick = s.server.scheduler.getCurrentTick() + Math.round(Double.parseDouble(w[1]) * 20);
                    else {
                        String out = s.line(line);
                        if (out != null) System.out.println(out);
                    }
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
        }
        System.exit(0);
    }
}
