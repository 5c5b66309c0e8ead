// Stand-in for the host application: a feature that registers itself when the host boots.
package ingen.oasis.core;

public interface IBoot {
    /**
     * Register the features of the extension.
     * @param bs
     * Boot sequence running
     */
    void registerFeatures(BootSequence bs);
}
