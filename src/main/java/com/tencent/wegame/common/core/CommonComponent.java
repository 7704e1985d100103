package com.tencent.wegame.common.core;

/** Records the steps of a piece of work with their times. */
public interface CommonComponent {
    /** Logs a message with the time since the start. */
    void log(String message);

    /** Remembers a named point in time. */
    void mark(String name);

    /** Logs a step with the time since the last mark or step. */
    void trace(String step);

    /** Starts again from now, forgetting the marks. */
    void reset();

    /** Records nothing more. */
    void stop();

    /** Logs all marks. */
    void dump();
}
