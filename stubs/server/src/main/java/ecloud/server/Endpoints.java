package ecloud.server;

/** Every module's endpoints, registered on one server. Each module adds one line here. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(EcloudServer server) {
    }
}
