/* Stand-in server: one site or backend area it answers (listed in Sites). */
package standin;

public interface Site {
    /** The reply to a request of this site, or null when the request is not its own. Calls are serialized. */
    Reply serve(Req req) throws Exception;

    /** Reloads the seed data; called at start and before each test. */
    default void reset() {}
}
