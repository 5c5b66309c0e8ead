// Stand-in for the host application's sign-in: there is one session, already signed in.
package istad.chs;

import java.awt.Component;

public class UserLogin {
    private static UserContext context = new UserContext();

    /**
     * @return
     * The session's context
     */
    public static UserContext getContext() {
        return context;
    }

    /**
     * Sign the user in for a task; the stand-in asks nothing.
     * @param cmp
     * Component asking
     * @param nRole
     * Role required
     * @param nRight
     * Right required
     * @return
     * The session's context
     */
    public static UserContext getContext(Component cmp, int nRole, int nRight) {
        return context;
    }
}
