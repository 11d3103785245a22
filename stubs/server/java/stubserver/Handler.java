// Part of the stand-in backend server (real work): answers one path.
package stubserver;

public interface Handler {
    /** Returns the reply's result (a bean-shaped object, list or string); throws Reply.Fail for a refusal. */
    Object handle(Req req) throws Exception;
}
