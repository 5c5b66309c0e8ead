// Stand-in for the host application: its debug log, on standard error.
package istad.util;

public class Debug {
    public static void log(Exception ex) {
        ex.printStackTrace();
    }
}
