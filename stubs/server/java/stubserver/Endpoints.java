// Part of the stand-in backend server (real work): one area's group of endpoints.
package stubserver;

public interface Endpoints {
    /** Adds this area's paths to routes; the group keeps its data in state. */
    void register(Routes routes, State state);
}
