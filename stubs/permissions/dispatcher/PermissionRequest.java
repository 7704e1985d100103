package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher 3.x (permissions.dispatcher), whose served 4.x lacks getTargetSdkVersion and needs AndroidX: a permission request that a rationale goes on with or cancels.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
