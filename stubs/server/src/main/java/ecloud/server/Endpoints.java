package ecloud.server;

/** Every module's endpoints, registered on one server. Each module adds one line here. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(EcloudServer server) {
        LoginEndpoints.register(server);
        UpdateEndpoints.register(server);
        ContactsEndpoints.register(server);
        MeEndpoints.register(server);
        WorkbenchEndpoints.register(server);
        ClockInEndpoints.register(server);
        SigninEndpoints.register(server);
        TornezoEndpoints.register(server);
        NoticeEndpoints.register(server);
        LogEndpoints.register(server);
        RecoveryEndpoints.register(server);
        PatrolEndpoints.register(server);
        CallEndpoints.register(server);
        HomeEndpoints.register(server);
        YtInspectEndpoints.register(server);
    }
}
