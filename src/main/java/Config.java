/**
 * The world view that the client now acts in: scene changes, location animations and map loads
 * apply to it.
 */
public class Config {

    static Actor scene;

    Config() throws Throwable {
        throw new Error();
    }
}
