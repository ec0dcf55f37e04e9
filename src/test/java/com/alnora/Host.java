package com.alnora;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/** Runs the example host in a JVM of its own on a world folder, and feeds it typed lines. */
final class Host {

    private final Process process;
    private final PrintWriter in;
    private final StringBuffer out = new StringBuffer();
    private final Thread reader;

    Host(Path world) throws IOException {
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.ExampleHost", world.toString())
                .redirectErrorStream(true).start();
        in = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
        reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                lines.lines().forEach(line -> out.append(line).append('\n'));
            } catch (IOException ignored) {
            }
        });
        reader.start();
    }

    /** Starts the host, types the lines, then stop; returns all it printed. */
    static String run(Path world, String... lines) throws Exception {
        return new Host(world).type(lines).stop();
    }

    Host type(String... lines) {
        for (String line : lines) in.println(line);
        return this;
    }

    /** Waits until the host has printed the text. */
    Host await(String text) throws InterruptedException {
        for (int i = 0; i < 300 && out.indexOf(text) < 0; i++) Thread.sleep(100);
        return this;
    }

    String stop() throws Exception {
        in.println("stop");
        in.close();
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        reader.join();
        return out.toString();
    }
}
