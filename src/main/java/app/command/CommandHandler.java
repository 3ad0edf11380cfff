/*
 * Defines a command callback taking a connection string, an output writer and split words, plus a
 * holder for one shared handler.
 */
package app.command;

import java.io.PrintWriter;

public interface CommandHandler {
    public static final HandlerHolder holder = HandlerHolder.INSTANCE;
    public abstract boolean handle(String connection, PrintWriter writer, String[] wordList);
    static final class HandlerHolder {
        static final HandlerHolder INSTANCE = new HandlerHolder();
        private static CommandHandler instance = null;

        private HandlerHolder() {
        }
        public final CommandHandler getInstance() {
            // Null until the static field is assigned.
            return this.instance;
        }
    }
}
