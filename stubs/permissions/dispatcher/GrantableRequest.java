package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher 3.x (permissions.dispatcher), whose served 4.x lacks getTargetSdkVersion and needs AndroidX: a request that is finished once the permission is granted.
 */
public interface GrantableRequest extends PermissionRequest {
    void grant();
}
