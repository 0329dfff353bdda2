/*
 * Stand-in for the permission helper permission.auron.com.marshmallowpermissionhelper, which no
 * registry here serves: written from the editor's calls, with only the members it uses.
 */
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
