package backend;

/**
 * One backend module (CMS, config, terms, ...): registers its "module/action" endpoints.
 */
public interface ApiModule {

    void register(BackendServer server);
}
