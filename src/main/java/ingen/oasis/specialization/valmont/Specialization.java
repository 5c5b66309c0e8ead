package ingen.oasis.specialization.valmont;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;

/**
 * Extension specialization for Valmont.
 * <p>Registration in this class provides
 *   the feature extension access.</p>
 */
public class Specialization 
        extends istad.chs.supervisor.Specialization {
    /**
     * Manufacturer's name (mostly a local identification)
     */
    String strName = "Valmont";
    /**
     * Release tag
     */
    String strVersion = "1.0";
    
    /**
     * Register init for Valmont (Oasis) extension
     */
    public void register() {
        System.out.println("Registering "+strName+" plugin version "+strVersion);
        // Attaches the Valmont pricing lookup to this specialization, so price list updates for
        // this manufacturer go through it.
        ingen.oasis.interapp.plu.Specialization.add(this,
                new ingen.oasis.specialization.valmont.pricing.Specialization());
    }
    
    /**
     * Get the name of the plugin
     * @return
     * Plugin name
     */
    public String getName() {
        return strName;
    }
    
    /**
     * Get the current version
     * @return
     * Release tag
     */
    public String getReleaseTag() {
        return strVersion;
    }
    
    /**
     * Configure the plu
     * @param cmp
     * Component requesting the configuration
     * @param mfg
     * Manufacturer
     */
    public void configure(Component cmp,
            CHSC_MANUFACTURERS mfg) {
        // Configuration goes to Configure with the requesting component and the manufacturer being
        // set up.
        Configure.activate(cmp,
                mfg);
    }
}
