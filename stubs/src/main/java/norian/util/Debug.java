// Stand-in for the host application's utility library: its debug log, on standard error.
package norian.util;

public class Debug {
    private static Debug debug = new Debug();

    public static Debug getInstance() {
        return debug;
    }

    public void log(Exception ex) {
        ex.printStackTrace();
    }
}
