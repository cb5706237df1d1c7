// Stand-in for androidx.core.content.ContextCompat (AndroidX, name kept in the obfuscated package); inherits the served class's static members.
package b.i.d;

public class ContextCompat extends androidx.core.content.ContextCompat {

    protected ContextCompat() {
    }
}
