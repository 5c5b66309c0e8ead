package ingen.oasis.specialization.valmont;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IBoot;

/**
 * Register the Valmont specialization class on boot, the registration 
 * provides the features of the extension.
 * 
 * @see istad.chs.supervisor.Specialization 
 */
public class Boot implements IBoot {
    /**
     * Runs during boot; registering here is what makes the Valmont features available to the
     * supervisor.
     */
    public void registerFeatures(BootSequence bs) {
        System.out.println("Valmont specializations ....");
        istad.chs.supervisor.Specialization.register(new Specialization());
    }
}
