/*
 * Stand-in for the JClips binding of the CLIPS rule engine, which no registry serves. It drives
 * Debian's clips program (CLIPS 6.30) as a child process: each call writes one command to the
 * CLIPS console and reads what CLIPS prints until its next "CLIPS> " prompt. Only run hands the
 * printed lines to the observers; the answers to the other commands go to the console.
 */
package jclips;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Observable;

public class JClips extends Observable {
    private static final String PROMPT = "CLIPS> ";
    private static JClips instance;
    private Process clips;
    private Writer commands;
    private BufferedReader answers;

    public static String getVersion() {
        return "JClips stand-in driving the clips program";
    }

    public static synchronized JClips getInstance() {
        if (instance == null) {
            instance = new JClips();
        }
        return instance;
    }

    /** Starts clips in the program's working directory; it ends with the JVM at the latest. */
    public void init() {
        try {
            clips = new ProcessBuilder("clips").redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(clips::destroy));
        commands = new OutputStreamWriter(clips.getOutputStream());
        answers = new BufferedReader(new InputStreamReader(clips.getInputStream()));
        readAnswer(false);
    }

    public void load(String path) {
        send("(load \"" + path + "\")", false);
    }

    public void reset() {
        send("(reset)", false);
    }

    public void executeCommand(String command) {
        send(command, false);
    }

    /** Fires the rules; each line that they print reaches the observers as soon as it is read. */
    public void run() {
        send("(run)", true);
    }

    public void deallocate() {
        try {
            commands.write("(exit)\n");
            commands.close();
            clips.waitFor();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void send(String command, boolean toObservers) {
        try {
            commands.write(command + "\n");
            commands.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        readAnswer(toObservers);
    }

    /** Passes on each line up to the next prompt; text left in front of the prompt is a line too. */
    private void readAnswer(boolean toObservers) {
        StringBuilder line = new StringBuilder();
        try {
            int c;
            while ((c = answers.read()) != -1) {
                if (c == '\n') {
                    pass(line.toString(), toObservers);
                    line.setLength(0);
                    continue;
                }
                line.append((char) c);
                if (line.toString().endsWith(PROMPT)) {
                    line.setLength(line.length() - PROMPT.length());
                    break;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (line.length() > 0) {
            pass(line.toString(), toObservers);
        }
    }

    private void pass(String line, boolean toObservers) {
        if (toObservers) {
            setChanged();
            notifyObservers(line);
        } else {
            System.out.println(line);
        }
    }
}
