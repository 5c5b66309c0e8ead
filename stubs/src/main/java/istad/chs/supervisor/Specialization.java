// Stand-in for the host application: base of the specializations (plug-ins) the host registers.
package istad.chs.supervisor;

import java.awt.Component;
import java.util.ArrayList;

public abstract class Specialization {
    private static ArrayList<Specialization> alRegistered = new ArrayList<Specialization>();

    /**
     * Keep a specialization among the registered ones and let it register its features.
     * @param spec
     * Specialization to register
     */
    public static void register(Specialization spec) {
        alRegistered.add(spec);
        spec.register();
    }

    /**
     * @return
     * Registered specializations
     */
    public static ArrayList<Specialization> getRegistered() {
        return alRegistered;
    }

    public abstract void register();

    public abstract String getName();

    public abstract String getReleaseTag();

    public abstract void configure(Component cmp, CHSC_MANUFACTURERS mfg);
}
