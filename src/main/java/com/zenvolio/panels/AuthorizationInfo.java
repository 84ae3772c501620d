package com.zenvolio.panels;

import java.util.ResourceBundle;

/**
 * How the codes are authorized, and whether the wizard finished its work or is exiting.
 */
public class AuthorizationInfo {
    /**
     * resetAccessOptions maps choice positions to these constants by ordinal, so reordering them
     * changes which method a choice selects.
     */
    public enum AuthMethod { INTERNET, EMAIL, PHONE }

    /** The closing message; lines are broken with "&lt;br&gt;". */
    public static final String EXIT_MESSAGE = ResourceBundle.getBundle("com.zenvolio.panels.panel").getString("exitMessage");

    /**
     * activateCode sets this once any code succeeds, including on a partial result.
     */
    private boolean done;
    private boolean exit;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isExit() {
        return exit;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }
}
