package com.zenvolio.panels;

import java.io.Console;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Makes System.out write in the console's character set when the program runs in a console.
 */
public class ConsoleText {
    public ConsoleText() {
        Console console = System.console();
        if (console != null) {
            // Autoflush pushes each println out at once; with no console, System.out stays
            // unchanged.
            System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, console.charset()));
        }
    }
}
