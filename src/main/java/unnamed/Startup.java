package unnamed;

/**
 * Created once by each grid's setup; its callers use nothing of it.
 */
public final class Startup {

    public Startup() {
    }
}
