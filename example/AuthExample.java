// Runs either authorization service from the command line:
//   AuthExample native|java USER NAME...
// A NAME that begins with '/' is a command, any other a permission.

import com.sun.management.viper.VPermission;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ExecAttributes;
import com.sun.management.viperimpl.services.authorization.AuthServiceJavaImpl;
import com.sun.management.viperimpl.services.authorization.AuthServiceNativeImpl;
import com.sun.security.auth.UserPrincipal;

public class AuthExample {

    public static void main (String [] args) throws Exception {

        // Exactly "native" selects the native service; any other word, not only "java", selects
        // the Java one. With fewer than two arguments this throws before anything is printed.
        Authorization auth = args [0].equals("native")
            ? new AuthServiceNativeImpl() : new AuthServiceJavaImpl();
        UserPrincipal user = new UserPrincipal(args [1]);

        System.out.println("permissions: " + auth.readUserPermissions(user));

        for (int i=2; i<args.length; ++i) {
            // A null perm marks a command, and it also skips the closing "within" line further
            // down.
            VPermission perm = args [i].startsWith("/") ? null : new VPermission(args [i]);
            try {
                if (perm == null) {
                    ExecAttributes ea = auth.checkCommandExec(user, args [i]);
                    // This line is reached only when the command is allowed, since a refusal
                    // throws into the catch below.
                    System.out.println(args [i] + ": euid=" + ea.getEuid() + " uid=" + ea.getUid()
                        + " egid=" + ea.getEgid() + " gid=" + ea.getGid());
                } else {
                    auth.checkPermission(user, perm);
                    System.out.println(args [i] + ": granted");
                }
            } catch (AuthorizationException e) {
                // A refusal for one name does not stop the loop, so the remaining names are still
                // checked.
                System.out.println(args [i] + ": " + e.getMessage());
            }
            // This runs even after a refused permission, so the output still shows what the user
            // holds within that name.
            if (perm != null)
                System.out.println(args [i] + " within: " + auth.readUserPermissions(user, perm));
        }
    }
}
